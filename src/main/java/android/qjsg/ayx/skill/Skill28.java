/*
 * Runs a freezing area skill. After the cast animation and the portrait shout, CAST collects every
 * enemy within 600 of the caster. END then freezes each collected hero or soldier, attaches two
 * effect animations, starts their freeze timers and deals double attack damage. The range lookup
 * differs by side: horde 0 uses getAllEnemyInRange and horde 1 uses getAllEnemyInRange1. END
 * finally releases the cast animation, the portrait bitmap and the portrait animation before
 * changeState.
 */
package android.qjsg.ayx.skill;

import android.graphics.BitmapFactory;
import android.qjsg.ayx.character.Hero;
import android.qjsg.ayx.character.Soldier;
import android.qjsg.ayx.data.Bit;
import android.qjsg.ayx.scene.DCharacter;
import android.qjsg.ayx.scene.ResManager;
import android.qjsg.ayx.utils.ImageCreat;
import android.qjsg.ayx.utils.Tools;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class Skill28 extends SkillFather {
	Hero h;
	/**
	 * Enemies found in CAST; END reads this field, so CAST must have filled it first.
	 */
	public Vector target;

	public Skill28(Hero h) {
		this.h = h;
		king = new DCharacter(ResManager.getDAnimat("/shifang_1.role", 1));
		state = START;
		isRun = true;
		init();
	}

	public void init() {
		dc_head = new DCharacter(ResManager.getDAnimat("/by_028.role", 9));
		dc_head.setDire(h.hd.horde);
		head = BitmapFactory.decodeStream(ResManager
				.openFileStream("/head/by_028.png"));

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
		case SHOUT:
			break;
		case CAST:
			switch (h.hd.horde) {
			case 0:
				// isFindTar is cleared so the range search happens only once per cast.
				if (isFindTar) {
					isFindTar = false;
					target = getAllEnemyInRange(h, 600);
				}
				break;
			case 1:
				if (isFindTar) {
					isFindTar = false;
					target = getAllEnemyInRange1(h, 600);
				}
				break;
			}
			changeState();
			break;
		case END:
			for (int i = 0; i < target.size(); i++) {
				// Hero and Soldier are tested separately because they keep their data in hd and
				// sd; any other element type is skipped. For each target, (horde + 1) % 2 flips
				// the side, so a horde 0 target's effects face direction 1 and the reverse.
				if (target.elementAt(i) instanceof Hero) {
					((Hero) target.elementAt(i)).additional_texiao = new DCharacter(
							ResManager.getDAnimat("/simayi_2.role", 1));
					((Hero) target.elementAt(i)).additional_texiao
							.setDire((((Hero) target.elementAt(i)).hd.horde + 1) % 2);

					((Hero) target.elementAt(i)).hero_texiao2 = new DCharacter(
							ResManager.getDAnimat("/simayi_3.role", 1));
					((Hero) target.elementAt(i)).hero_texiao2
							.setDire((((Hero) target.elementAt(i)).hd.horde + 1) % 2);

					((Hero) target.elementAt(i)).hd.setFrozen(true);
					((Hero) target.elementAt(i)).hd
							.setBeDurationTime(h.hd.skillDurationCD);
					((Hero) target.elementAt(i)).beDurationCD
							.start(h.hd.skillDurationCD);
					// Damage is twice the caster's current atk, so atk 45 gives 90. The freeze
					// lasts the caster's skillDurationCD, used both as beDurationTime and as the
					// length of beDurationCD.
					h.setHeroState(((Hero) target.elementAt(i)),
							h.hd.atk * 2, true, false, false);
				}
				if (target.elementAt(i) instanceof Soldier) {
					((Soldier) target.elementAt(i)).additional_texiao = new DCharacter(
							ResManager.getDAnimat("/simayi_2.role", 1));
					((Soldier) target.elementAt(i)).additional_texiao
							.setDire((((Soldier) target.elementAt(i)).sd.horde + 1) % 2);
					((Soldier) target.elementAt(i)).hero_texiao2 = new DCharacter(
							ResManager.getDAnimat("/simayi_3.role", 1));
					((Soldier) target.elementAt(i)).hero_texiao2
							.setDire((((Soldier) target.elementAt(i)).sd.horde + 1) % 2);

					((Soldier) target.elementAt(i)).sd.setFrozen(true);
					((Soldier) target.elementAt(i)).sd
							.setBeDurationTime(h.hd.skillDurationCD);
					((Soldier) target.elementAt(i)).beDurationCD
							.start(h.hd.skillDurationCD);
					// Soldiers take the same doubled damage through setSoldierState, which takes
					// one boolean fewer than setHeroState.
					h.setSoldierState(((Soldier) target.elementAt(i)),
							h.hd.atk * 2, false, false);
				}
			}
			// Each removal pairs a ResManager or ImageCreat key with the object loaded from it in
			// the constructor or init. The head bitmap is recycled only when it is non-null.
			ResManager.remove("/shifang_1.role");
			king.removeAllImage();
			king = null;
			ImageCreat.removeImage("/head/by_028.png");
			if (head != null) {
				head.recycle();
				head = null;
			}
			ResManager.remove("/by_028.role");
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
			if (isShowWord)
				Tools.drawString(g, h.hd.sayWord,
						head.getWidth() + 80, Bit.SCREEN_HEIGHT / 2
								- head.getHeight() / 2 - h.hd.horde * 60,
						0xffffff, 0);
		}
	}
}
