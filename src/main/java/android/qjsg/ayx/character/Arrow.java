/*
 * A projectile sprite for one side: run moves it 40 pixels further each call, and draw turns that
 * shared offset into rightward travel for horde 0 and leftward for horde 1.
 */
package android.qjsg.ayx.character;

import android.qjsg.ayx.main.MainCanvas;
import android.qjsg.ayx.scene.DCharacter;
import android.qjsg.ayx.scene.ResManager;
import android.qjsg.ayx.utils.Debug;

import javax.microedition.lcdui.Graphics;

public class Arrow extends CollisionFather {

	public int horde; // 阵营
	public int offX;

	public Arrow(int screen, int horde, int type) {

		this.horde = horde;

		// Type 0 loads the same animation for screen 0 and 1 and faces by horde; type 1 always
		// faces direction 0.
		if (type == 0) {
			if (screen == 0) {
				character = new DCharacter(ResManager.getDAnimat(
						"/jian.role", 1));
			} else if (screen == 1) {
				character = new DCharacter(ResManager.getDAnimat(
						"/jian.role", 1));
			}

			if (horde == 0) {
				character.setDire(0);
			} else if (horde == 1) {
				character.setDire(1);
			}
		} else if (type == 1) {
			character = new DCharacter(ResManager.getDAnimat(
					"/shu_1.role", 1));
			character.setDire(0);
		}

		MainCanvas.mc.sound.start(11, 0);
	}

	public void draw(Graphics g, int i, int j) {
		if (horde == 0) {
			character.paint(g, offX + i, j);
		} else if (horde == 1) {
			character.paint(g, i - offX, j);
		}

		if (Debug.SHOW) {
			character.colKuang(g);
		}
	}

	public void run() {
		offX += 40;
	}

	/**
	 * Nulling character makes a second call do nothing.
	 */
	public void free() {
		if (character != null) {
			character.free();
			character = null;
		}

	}

}
