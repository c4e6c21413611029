/*
 * Runs one hero skill as a small state machine on the inherited state field: run advances the
 * logic and draw paints what the current state shows. The constructor and init load a cast
 * animation, a portrait animation, a portrait bitmap and an effect animation placed on the caster
 * itself. END starts the caster's duration timer, releases the loaded cast and portrait resources,
 * then hands off through the inherited changeState.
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

public class Skill27 extends SkillFather {
	Hero h;

	public Skill27(Hero h) {
		this.h = h;
		king = new DCharacter(ResManager.getDAnimat("/shifang_1.role", 1));
		state = START;
		isRun = true;
		init();
	}

	public void init() {
		dc_head = new DCharacter(ResManager.getDAnimat("/by_027.role", 9));
		dc_head.setDire(h.hd.horde);
		head = BitmapFactory.decodeStream(ResManager
				.openFileStream("/head/by_027.png"));
		h.hero_texiao1 = new DCharacter(ResManager.getDAnimat(
				"/sunquan_2.role", 1));
		h.hero_texiao1.setDire(h.hd.horde);
		// The portrait starts fully off the left edge for horde 0 (a 120-pixel-wide bitmap gives
		// headX -120). For horde 1 it starts at 0, which drawShout maps to SCREEN_WIDTH, the right
		// edge.
		if (h.hd.horde == 0)
			headX = -head.getWidth();
		else
			headX = 0;
	}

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

	public void run() {
		switch (state) {
		case START:
			king(h.hd.x + Hero.offX, h.hd.y - 40);
			break;
		// No targeting happens in this skill; CAST only passes control on.
		case CAST:
			changeState();
			break;
		case END:
			// The timer length is the caster's own skill duration, and no enemy is touched
			// anywhere in this run method.
			h.durationCD.start(h.hd.getSkillDurationCD());
			ResManager.remove("/shifang_1.role");
			king.removeAllImage();
			king = null;
			ImageCreat.removeImage("/head/by_027.png");
			if (head != null) {
				head.recycle();
				head = null;
			}
			ResManager.remove("/by_027.role");
			dc_head.removeAllImage();
			dc_head = null;
			changeState();
			break;
		}
	}

	public void drawShout(Graphics g) {
		if (t_gd.isCD()) {
			if (h.hd.horde == 0) {
				dc_head.paint(g, headX, Bit.SCREEN_HEIGHT / 2);
				shout();
			} else if (h.hd.horde == 1) {
				dc_head.paint(g, Bit.SCREEN_WIDTH - headX,
						Bit.SCREEN_HEIGHT / 2);
				shout1();
			}
			// The text sits 80 pixels right of the portrait width and is raised by horde * 60, so
			// horde 1 text is 60 pixels higher.
			if (isShowWord)
				Tools.drawString(g, h.hd.sayWord,
						head.getWidth() + 80, Bit.SCREEN_HEIGHT / 2
								- head.getHeight() / 2 - h.hd.horde * 60,
						0xffffff, 0);
		}
	}
}
