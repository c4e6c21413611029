package android.qjsg.ayx.skill;

import android.graphics.BitmapFactory;
import android.qjsg.ayx.character.Hero;
import android.qjsg.ayx.character.Soldier;
import android.qjsg.ayx.data.Bit;
import android.qjsg.ayx.game.GameUI;
import android.qjsg.ayx.scene.DCharacter;
import android.qjsg.ayx.scene.ResManager;
import android.qjsg.ayx.utils.ImageCreat;
import android.qjsg.ayx.utils.Tools;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Weakens every enemy at once: the opposing hero and all opposing soldiers get a timed effect and
 * lose 30% of their attack.
 */
public class Skill6 extends SkillFather {
	public Hero h;

	public Skill6(Hero h) {
		this.h = h;
		king = new DCharacter(ResManager.getDAnimat("/shifang_1.role", 1));
		state = START;
		init();
		isRun = true;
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

			break;
		case END:

			break;
		}
	}

	public void init() {

		dc_head = new DCharacter(ResManager.getDAnimat("/by_06.role", 9));
		dc_head.setDire(h.hd.horde);
		head = BitmapFactory.decodeStream(ResManager
				.openFileStream("/head/by_06.png"));
		if (h.hd.horde == 0) {
			headX = -head.getWidth();
		} else {
			headX = 0;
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

			// This is applied in a single tick and the state advances right after, so no
			// per-target hit flag is needed. The targets are the side facing the caster.
			Hero foe = h.hd.horde == 0 ? GameUI.hero_enemy : GameUI.hero_own;
			Vector foeSoldiers = h.hd.horde == 0 ? GameUI.vs_enemy_soldier : GameUI.vs_own_soldier;
			if (foe != null) {
				foe.additional_texiao = new DCharacter(
						ResManager.getDAnimat("/pangtong_2.role", 1));
				foe.hd.setJianGong(true);
				foe.hd
						.setBeDurationTime(h.hd.skillDurationCD);
				foe.beDurationCD.start(h.hd.skillDurationCD);
				// Integer maths: atk 100 becomes 70, and atk 7 becomes 5 because 21/10 truncates
				// to 2. The cut applies to the current value, so repeated casts stack.
				foe.hd.atk = foe.hd.atk
						- foe.hd.atk * 3 / 10;

			}
			// Every soldier of that side is affected regardless of distance, since no range check
			// is made.
			for (int i = 0; i < foeSoldiers.size(); i++) {
				Soldier s = (Soldier) foeSoldiers.elementAt(i);

				s.additional_texiao = new DCharacter(ResManager.getDAnimat(
						"/pangtong_2.role", 1));
				s.sd.setJianGong(true);
				s.sd
						.setBeDurationTime(h.hd.skillDurationCD);
				s.beDurationCD.start(h.hd.skillDurationCD);
				s.sd.atk = s.sd.atk - s.sd.atk * 3
						/ 10;

			}

			changeState();

			break;
		case END:
			// After this cleanup the fields are null and must not be used.
			ResManager.remove("/shifang_1.role");
			king.removeAllImage();
			king = null;
			ImageCreat.removeImage("/head/by_06.png");
			if (head != null) {
				head.recycle();
				head = null;
			}
			ResManager.remove("/by_06.role");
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
