/*
 * Runs a buff skill through the START, SHOUT, CAST and END states, with no strike animation. CAST
 * moves straight on. END gives the hero a lingering effect, starts the hero's durationCD for the
 * skill duration, and frees the release animation, portrait bitmap and portrait animation. draw()
 * paints only the START animation and the SHOUT portrait.
 */
package android.qjsg.ayx.skill;

import android.graphics.BitmapFactory;
import android.qjsg.ayx.character.Hero;
import android.qjsg.ayx.data.Bit;
import android.qjsg.ayx.scene.DCharacter;
import android.qjsg.ayx.scene.ResManager;
import android.qjsg.ayx.utils.ImageCreat;
import android.qjsg.ayx.utils.Tools;

import javax.microedition.lcdui.Graphics;

public class Skill12 extends SkillFather {
	Hero h;

	public Skill12(Hero hero) {
		h = hero;
		king = new DCharacter(ResManager.getDAnimat("/shifang_1.role", 1));
		state = START;
		isRun = true;
		init();
	}

	public void init() {
		dc_head = new DCharacter(ResManager.getDAnimat("/by_012.role", 9));
		dc_head.setDire(h.hd.horde);
		head = BitmapFactory.decodeStream(ResManager
				.openFileStream("/head/by_012.png"));
		if (h.hd.horde == 0) {
			headX = -head.getWidth();
		} else {
			headX = 0;
		}
	}

	@Override
	public void draw(Graphics g) {
		switch (state) {
		case START:
			king.drawAnimation(g);
			break;
		case SHOUT:
			drawShout(g);
			break;
		}
	}

	@Override
	public void drawShout(Graphics g) {
		if (t_gd.isCD()) {
			if (h.hd.horde == 0) {
				dc_head.paint(g, headX, Bit.SCREEN_HEIGHT / 2);
				shout();
			} else if (h.hd.horde == 1) {
				dc_head.paint(g, Bit.SCREEN_WIDTH - headX, Bit.SCREEN_HEIGHT / 2);
				shout1();
			}
			if (isShowWord) {
				Tools.drawString(g, h.hd.sayWord, head.getWidth() + 80,
						Bit.SCREEN_HEIGHT / 2 - head.getHeight() / 2 - h.hd.horde
								* 60, 0xffffff, 0);
			}
		}
	}

	@Override
	public void run() {
		// The horde 0 and horde 1 cases run the same steps, including placing the release
		// animation 60 above the hero. Any other horde value makes run() do nothing.
		switch (h.hd.horde) {
		case 0:
			switch (state) {
			case START:
				king(h.hd.x + Hero.offX, h.hd.y - 60);
				break;
			case CAST:
				changeState();
				break;
			case END:
				// The effect is stored on the hero object, so freeing this skill's resources below
				// leaves it in place.
				h.hero_texiao1 = new DCharacter(ResManager.getDAnimat(
						"/dongzhuo_2.role", 1));
				h.durationCD.start(h.hd.getSkillDurationCD());
				ResManager.remove("/shifang_1.role");
				king.removeAllImage();
				king = null;

				ImageCreat.removeImage("/head/by_012.png");
				// head is null-checked before recycle, but king and dc_head are used directly, so
				// both must still be set on reaching END.
				if (head != null) {
					head.recycle();
					head = null;
				}
				ResManager.remove("/by_012.role");
				dc_head.removeAllImage();
				dc_head = null;
				changeState();
				break;
			}
			break;
		case 1:
			switch (state) {
			case START:
				king(h.hd.x + Hero.offX, h.hd.y - 60);
				break;
			case CAST:
				changeState();
				break;
			case END:
				h.hero_texiao1 = new DCharacter(ResManager.getDAnimat(
						"/dongzhuo_2.role", 1));
				h.durationCD.start(h.hd.getSkillDurationCD());
				ResManager.remove("/shifang_1.role");
				king.removeAllImage();
				king = null;

				ImageCreat.removeImage("/head/by_012.png");
				if (head != null) {
					head.recycle();
					head = null;
				}
				ResManager.remove("/by_012.role");
				dc_head.removeAllImage();
				dc_head = null;
				changeState();
				break;
			}
			break;
		}
	}

}
