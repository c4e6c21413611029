package android.qjsg.ayx.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.qjsg.ayx.scene.ResManager;
import android.qjsg.ayx.utils.Tools;

import javax.microedition.lcdui.Graphics;

/**
 * Watchtower drawn behind a base, /game/map_1.png for the own side and /game/map_2.png for the
 * enemy. It is only scenery: no HP, no collision. GameUI keeps the reference after free(), so
 * draw() then paints nothing.
 */
public class Tower {
	// 世界坐标，屏幕坐标 = 值 + Hero.offX
	public static int tower_x_own = 20;
	public static int tower_x_enemy = 1860;

	Bitmap img;

	public Tower(int horde) {
		img = BitmapFactory.decodeStream(ResManager.openFileStream("/game/map_" + (horde + 1) + ".png"));
	}

	public void draw(Graphics g, int x, int y) {
		if (img != null) {
			Tools.drawImage(g, img, x, y, 0);
		}
	}

	/**
	 * The tower does not animate.
	 */
	public void run() {
	}

	public void free() {
		if (img != null) {
			img.recycle();
			img = null;
		}
	}
}
