/*
 * Drives a rain of seven falling fireballs as a hero skill, stepped once per tick by run and drawn
 * by draw according to the inherited state (START, SHOUT, CAST, END). init, called from the
 * constructor, loads the portrait and animations, lines the balls up from the caster's x and
 * collects enemies within 600 once, clearing their hit flags. During CAST, fireBallRun releases
 * one more ball every five ticks; each ball falls until it nears the caster's height and then
 * plays an impact. Targets touched by any ball take triple attack once. END frees the loaded
 * resources and then calls changeState.
 */
package android.qjsg.ayx.skill;

import android.graphics.BitmapFactory;
import android.qjsg.ayx.character.Collision;
import android.qjsg.ayx.character.Hero;
import android.qjsg.ayx.character.Soldier;
import android.qjsg.ayx.data.Bit;
import android.qjsg.ayx.scene.DCharacter;
import android.qjsg.ayx.scene.ResManager;
import android.qjsg.ayx.utils.ImageCreat;
import android.qjsg.ayx.utils.Tools;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class Skill5 extends SkillFather {
	public Hero h;
	Vector target;
	/**
	 * Impact animations, one per ball; the index matches fireBall, x and y, and hit[6] finishing
	 * ends CAST.
	 */
	public DCharacter[] hit = new DCharacter[7];
	public DCharacter[] fireBall = new DCharacter[7];
	public int[] x = new int[7];
	public int[] y = new int[7];
	/**
	 * CAST tick counter, capped at 34 so that loop / 5 + 1 never exceeds 7.
	 */
	public int loop;

	public Skill5(Hero h) {
		this.h = h;
		king = new DCharacter(ResManager.getDAnimat("/shifang_1.role", 1));
		state = START;
		isRun = true;

		init();
	}

	public void draw(Graphics g) {
		switch (state) {
		case START:
			king.drawAnimation(g);
			break;
		case SHOUT:
			drawShout(g);
			break;
		case CAST:
			for (int i = 0; i < 7; i++) {
				fireBall[i].drawAnimation(g);
				hit[i].drawAnimation(g);
			}
			break;
		case END:

			break;
		}
	}

	public void init() {

		dc_head = new DCharacter(ResManager.getDAnimat("/by_05.role", 9));
		dc_head.setDire(h.hd.horde);
		head = BitmapFactory.decodeStream(ResManager
				.openFileStream("/head/by_05.png"));
		if (h.hd.horde == 0) {
			// For side 0 the portrait starts fully past the left edge; drawShout mirrors side 1 by
			// drawing at SCREEN_WIDTH - headX.
			headX = -head.getWidth();
		} else {
			headX = 0;
		}
		for (int i = 0; i < 7; i++) {
			fireBall[i] = new DCharacter(ResManager.getDAnimat(
					"/zhugeliang_2.role", 1));
			hit[i] = new DCharacter(ResManager.getDAnimat("/zhugeliang_3.role",
					1));
			// Balls start at y 0 in a row 30 apart: a caster x of 100 gives 100, 130, ..., 280.
			x[i] = h.hd.x + i * 30;
			y[i] = 0;
		}
		// Targets are fixed here, during construction, so an enemy that comes into range later is
		// never hit. Clearing hitBySkill lets each target be damaged once by this cast.
		target = getAllEnemyInRange(h, 600);

		if (target != null && target.size() != 0) {
			for (int i = 0; i < target.size(); i++) {
				if (target.elementAt(i) instanceof Hero) {
					((Hero) target.elementAt(i)).hd.setHitBySkill(false);
				}
				if (target.elementAt(i) instanceof Soldier) {
					((Soldier) target.elementAt(i)).sd
							.setHitBySkill(false);
				}
			}

		}
	}

	public void run() {
		switch (state) {
		case START:
			king(h.hd.x + Hero.offX, h.hd.y - 40);
			break;
		case SHOUT:
			break;
		case CAST:
			// The number of moving balls grows with time: loop 0-4 moves one ball, 5-9 moves two,
			// and 30-34 moves all seven.
			fireBallRun(loop / 5 + 1);
			if (loop < 34) {
				loop++;
			}
			// A target touched by several balls, in one tick or in later ones, still takes damage
			// only once, because the first hit sets its hitBySkill flag.
			if (target != null && target.size() != 0) {
				for (int i = 0; i < target.size(); i++) {
					for (int j = 0; j < 7; j++) {
						if (target.elementAt(i) instanceof Hero
								&& Collision.atkAndCol(fireBall[j],
										((Hero) target.elementAt(i)).character)
								&& !((Hero) target.elementAt(i)).hd
										.isHitBySkill()) {
							h.setHeroState((Hero) target.elementAt(i),
									h.hd.atk * 3, true, false, false);
							((Hero) target.elementAt(i)).hd
									.setHitBySkill(true);
						}
						if (target.elementAt(i) instanceof Soldier
								&& Collision.atkAndCol(fireBall[j],
										((Soldier) target.elementAt(i)).character)
								&& !((Soldier) target.elementAt(i)).sd
										.isHitBySkill()) {

							h.setSoldierState(((Soldier) target.elementAt(i)),
									h.hd.atk * 3, false, false);
							((Soldier) target.elementAt(i)).sd
									.setHitBySkill(true);
						}
					}
				}
			}

			// The last ball is released last, so its impact finishing means the volley is done.
			if (hit[6].isOver) {
				changeState();
			}
			break;
		case END:

			// Each ResManager release is paired with removeAllImage and a null, and the decoded
			// portrait bitmap is recycled, before the skill moves on.
			ResManager.remove("/shifang_1.role");
			king.removeAllImage();
			king = null;
			ResManager.remove("/zhugeliang_2.role");
			for (int i = 0; i < 7; i++) {
				fireBall[i].removeAllImage();
				fireBall[i] = null;
			}

			ResManager.remove("/zhugeliang_3.role");
			for (int i = 0; i < 7; i++) {
				hit[i].removeAllImage();
				hit[i] = null;
			}
			ImageCreat.removeImage("/head/by_05.png");
			if (head != null) {
				head.recycle();
				head = null;
			}
			ResManager.remove("/by_05.role");
			dc_head.removeAllImage();
			dc_head = null;
			changeState();
			break;
		}
	}

	public void fireBallRun(int num) {
		for (int i = 0; i < num; i++) {
			// Once a ball reaches 10 above the caster's y, it is moved to (-1000, -1000) and its
			// impact plays at its last spot. With a caster y of 200, a ball lands after nine
			// drops, at y 198.
			if (y[i] >= h.hd.y - 10) {
				fireBall[i].logicAnimation(-1000, -1000);
				hit[i].logicAnimation(x[i] + Hero.offX + 80, y[i]);
				if (hit[i].isOver) {
					// After the impact ends, the coordinates are pushed far away; y stays past the
					// threshold, so the ball never falls again.
					x[i] = 2000;
					y[i] = 1000;
				}

			} else {
				fireBall[i].logicAnimation(x[i] + Hero.offX + 80, y[i]);
				// Each falling tick moves the ball 5 to the right and 22 down.
				x[i] += 5;
				y[i] += 22;
			}
		}
	}

	public void drawShout(Graphics g) {
		// Nothing is drawn unless t_gd reports its cooldown as active. For side 1 the caption is
		// lifted a further 60 pixels.
		if (t_gd.isCD()) {
			if (h.hd.horde == 0) {
				dc_head.paint(g, headX, Bit.SCREEN_HEIGHT / 2);
				shout();
			} else if (h.hd.horde == 1) {
				dc_head.paint(g, Bit.SCREEN_WIDTH - headX, Bit.SCREEN_HEIGHT
						/ 2);
				shout1();
			}
			if (isShowWord) {
				Tools.drawString(g, h.hd.sayWord, head.getWidth() + 80,
						Bit.SCREEN_HEIGHT / 2 - head.getHeight() / 2
								- h.hd.horde * 60, 16777215, 0);
			}
		}

	}
}
