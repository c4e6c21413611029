/*
 * Moves one animated sprite in a straight line from a random point just outside a screen edge
 * toward the point (640, 500). The constructor's state picks the speed, getXY picks the edge and
 * the start point, and getSpeed turns the offset to the target into a per-frame velocity. run then
 * steps the position and swaps the sprite among the three animations in ViewEffectGroup.dc as it
 * crosses fixed bands. Those animations are shared by every effect.
 */
package android.qjsg.ayx.ui;

import android.qjsg.ayx.scene.DCharacter;
import android.qjsg.ayx.utils.Maths;

import javax.microedition.lcdui.Graphics;

public class ViewEffect {

	public int x;
	public int y;

	int random;
	/**
	 * Speeds in pixels per frame for states 0, 1 and 2; getSpeed splits the chosen speed between
	 * the two axes.
	 */
	double speed1 = 25;
	double speed2 = 30;
	double speed3 = 45;
	double speedX;
	double speedY;

	int temp = 0;

	int state;
	int randomDir;
	
	int[][] arrayXY = {
			{640, -50},
			{-50, 360},
			{1330, 360},
			{640, 770},
			{0, 0},
			{1280, 0},
			{0, 720},
			{1280, 720}};

	DCharacter dCharacter_leaf;

	public ViewEffect(int state) {
		this.state = state;
		init();
	}

	public void init() {
		random = Maths.nextInt(8);
		// Every effect starts on the same shared dc[0] object, so flags set on it are seen by all
		// effects.
		dCharacter_leaf = ViewEffectGroup.dc[0];

		getXY();
		getSpeed();
	}

	public void getXY() {
		// Direction 0 is the top edge, 1 is left, 2 is right and 3 is bottom; run uses the same
		// numbering for its bands.
		randomDir = Maths.nextInt(4);

		switch (randomDir) {
		case 0:
			x = Maths.nextInt(15 * 90) - 50;
			y = -50;
			break;

		case 1:
			x = -50;
			y = Maths.nextInt(10 * 80) - 50;
			break;

		case 2:
			x = 1300;
			y = Maths.nextInt(10 * 80) - 50;
			break;

		case 3:
			x = Maths.nextInt(15 * 90) - 50;
			y = 750;
			break;
		}
	}

	public int getDifferentSpeed() {
		return state == 0 ? 5 : state == 1 ? 7 : 10;
	}


	public void getSpeed() {
		// Every start point is at least 250 px from (640, 500), so length is never zero. Example:
		// start (-50, 200) in state 0 gives offsets 690 and 300, length 752 and speed about
		// (22.94, 9.97).
		int length = (int) Math.sqrt((x - 640) * (x - 640)
				+ (y - 500) * (y - 500));
		int x1x2 = Math.abs(x - 640);
		int y1y2 = Math.abs(y - 500);
		switch (state) {
		case 0:
			speedX = x1x2 * speed1 / length;
			speedY = y1y2 * speed1 / length;
			break;
		case 1:
			speedX = x1x2 * speed2 / length;
			speedY = y1y2 * speed2 / length;
			break;
		case 2:
			speedX = x1x2 * speed3 / length;
			speedY = y1y2 * speed3 / length;
			break;
		}

		// turn the velocity toward the centre

		switch (randomDir) {
		case 0:
			if (x > 640) {
				speedX = -speedX;
			}
			break;
		case 1:
			if (y > 500)
				speedY = -speedY;
			break;
		case 2:
			// From the right edge the target always lies to the left, so x is negated without a
			// test; the bottom case does the same for y.
			speedX = -speedX;
			if (y > 500)
				speedY = -speedY;
			break;
		case 3:
			speedY = -speedY;
			if (x > 640) {
				speedX = -speedX;
			}
			break;
		}
	}

	public void draw(Graphics g) {
		if (dCharacter_leaf != null) {
			dCharacter_leaf.drawAnimation(g);
		}
	}

	public void free() {
		if (dCharacter_leaf != null) {
			dCharacter_leaf.free();
			dCharacter_leaf = null;
		}
	}

	public void run() {
		if (dCharacter_leaf != null) {
			// Compound assignment casts the sum back to int, dropping the fraction each frame, so
			// while x is positive a speed of 22.94 moves it 22 px.
			x += speedX;
			y += speedY;

			switch (randomDir) {
			case 0:
				if (y >= 20 && y <= 350) {
					// The flag is read on the animation now held and set on the new one, so each
					// band switches only once; a sprite that jumps past the first band goes
					// straight to dc[2].
					if (!dCharacter_leaf.change1) {
						dCharacter_leaf = ViewEffectGroup.dc[1];
						dCharacter_leaf.change1 = true;
					}
				} else if (y > 350) {
					if (!dCharacter_leaf.change2) {
						dCharacter_leaf = ViewEffectGroup.dc[2];
						dCharacter_leaf.change2 = true;
					}
				}
				break;
			case 1:
				if (x >= 220 && x <= 430) {
					if (!dCharacter_leaf.change1) {
						dCharacter_leaf = ViewEffectGroup.dc[1];
						dCharacter_leaf.change1 = true;
					}
				} else if (x > 430) {
					if (!dCharacter_leaf.change2) {
						dCharacter_leaf = ViewEffectGroup.dc[2];
						dCharacter_leaf.change2 = true;
					}
				}
				break;
			case 2:
				if (x <= 1060 && x >= 850) {
					if (!dCharacter_leaf.change1) {
						dCharacter_leaf = ViewEffectGroup.dc[1];
						dCharacter_leaf.change1 = true;
					}
				} else if (x < 850) {
					if (!dCharacter_leaf.change2) {
						dCharacter_leaf = ViewEffectGroup.dc[2];
						dCharacter_leaf.change2 = true;
					}
				}
				break;
			case 3:
				if (y >= 560 && y <= 620) {
					if (!dCharacter_leaf.change1) {
						dCharacter_leaf = ViewEffectGroup.dc[1];
						dCharacter_leaf.change1 = true;
					}
				} else if (y < 560) {
					if (!dCharacter_leaf.change2) {
						dCharacter_leaf = ViewEffectGroup.dc[2];
						dCharacter_leaf.change2 = true;
					}
				}
				break;
			}
			dCharacter_leaf.logicAnimation(x, y);
		}
	}
}
