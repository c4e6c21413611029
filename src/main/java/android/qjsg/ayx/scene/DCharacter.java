package android.qjsg.ayx.scene;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One playing copy of a shared DAnimat. Every logicAnimation or paint call is one tick. The boxes
 * are in screen coordinates at the last position, and all 0 until the first tick.
 */
public class DCharacter {
	/** The images of the animation, shared with every copy of it. */
	public Image[] images;
	/** The current action; an index past the last action plays the last one. */
	public int direCur;
	/** Set once the current action has shown its last frame, and kept until the action changes. */
	public boolean isOver;
	/** Plays the action once and holds its last frame, instead of looping. */
	public boolean isCirculate;
	/** Freezes the frames; the position and the boxes still follow logicAnimation. */
	public boolean isStop;
	/** Restarts the current action at the next tick. */
	public boolean isBo;
	/** Free flags for the callers. */
	public boolean change1, change2;
	private DAnimat animat;
	/** tick is -1 until the first frame of the action has been shown. */
	private int frame, tick = -1, x, y;
	private int colX, colY, colW, colH, atkX, atkY, atkW, atkH;

	public DCharacter(DAnimat animat) {
		this.animat = animat;
		images = animat.images;
	}

	/**
	 * A new action starts at its first frame; the current one goes on.
	 */
	public void setDire(int dire) {
		if (dire != direCur) {
			direCur = dire;
			frame = 0;
			tick = -1;
			isOver = false;
		}
	}

	public boolean isOver() {
		return isOver;
	}

	private int[][] action() {
		if (animat == null || animat.actions.length == 0) {
			return null;
		}
		return animat.actions[Math.max(0, Math.min(direCur, animat.actions.length - 1))];
	}

	/**
	 * Places the animation at (x, y), a feet or centre point in screen coordinates, moves it on by
	 * one tick and sets the boxes of the frame it shows.
	 */
	public void logicAnimation(int x, int y) {
		int[][] a = action();
		if (a == null) {
			isOver = true;
			return;
		}
		this.x = x;
		this.y = y;
		if (isBo) {
			isBo = false;
			frame = 0;
			tick = -1;
			isOver = false;
		}
		if (tick < 0) {
			tick = 0;
		} else if (!isStop && ++tick >= a[frame][0]) {
			if (frame < a.length - 1) {
				frame++;
				tick = 0;
			} else if (isCirculate) {
				tick--;
			} else {
				frame = tick = 0;
			}
		}
		int[] f = a[frame];
		if (frame == a.length - 1 && tick >= f[0] - 1) {
			isOver = true;
		}
		colX = x + f[6];
		colY = y + f[7];
		colW = f[8];
		colH = f[9];
		atkX = x + f[10];
		atkY = y + f[11];
		atkW = f[12];
		atkH = f[13];
	}

	/**
	 * Draws the frame of the last logicAnimation, without moving on.
	 */
	public void drawAnimation(Graphics g) {
		int[][] a = action();
		if (a == null || tick < 0) {
			return;
		}
		int[] f = a[frame];
		Image img = images[f[1]];
		if (img != null) {
			g.drawRegion(img.getBitmap(), 0, 0, img.getWidth(), img.getHeight(), f[2], x + f[4], y + f[5], f[3]);
		}
	}

	public void paint(Graphics g, int x, int y) {
		logicAnimation(x, y);
		drawAnimation(g);
	}

	/**
	 * Outlines the body box in green and the attack box in red.
	 */
	public void colKuang(Graphics g) {
		g.setColor(0x00ff00);
		g.drawRect(colX, colY, colW, colH);
		g.setColor(0xff0000);
		g.drawRect(atkX, atkY, atkW, atkH);
	}

	public int getColX() {
		return colX;
	}

	public int getColY() {
		return colY;
	}

	public int getColW() {
		return colW;
	}

	public int getColH() {
		return colH;
	}

	public int getAtkX() {
		return atkX;
	}

	public int getAtkY() {
		return atkY;
	}

	public int getAtkW() {
		return atkW;
	}

	public int getAtkH() {
		return atkH;
	}

	/**
	 * Lets this copy go; painting it afterwards does nothing. The images stay valid for the other
	 * copies: the last holder of an image frees it through ImageCreat.removeImage.
	 */
	public void free() {
		animat = null;
		images = null;
	}

	public void removeAllImage() {
		free();
	}
}
