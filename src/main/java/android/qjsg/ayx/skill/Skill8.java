/*
 * Moves a projectile across the field as a hero skill, from the origin toward a point 300 to the
 * right of the caster, hitting each enemy in its path once. run and draw share the inherited
 * state: START plays the release animation, SHOUT gathers enemies within 600 once and clears their
 * hit flags, CAST advances the projectile and applies damage, and END frees resources. Soldiers
 * that are struck also get a damage-over-time effect worth the caster's attack; a hero takes only
 * the direct hit.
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

public class Skill8 extends SkillFather {
	public Hero h;
	/**
	 * x and y start at 0 and step toward record_x and record_y, the end point set in init.
	 */
	public int x, y, record_x, record_y;
	public Vector target;
	/**
	 * Reused for each soldier in the target loop; it holds only the current element.
	 */
	Soldier s;

	public Skill8(Hero h) {
		king = new DCharacter(ResManager.getDAnimat("/shifang_1.role", 1));
		state = START;
		this.h = h;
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
			animation.drawAnimation(g);
			break;
		case END:

			break;
		}
	}

	public void init() {

		dc_head = new DCharacter(ResManager.getDAnimat("/by_08.role", 9));
		dc_head.setDire(h.hd.horde);
		head = BitmapFactory.decodeStream(ResManager
				.openFileStream("/head/by_08.png"));
		if (h.hd.horde == 0) {
			headX = -head.getWidth();
		} else {
			headX = 0;
		}
		animation = new DCharacter(ResManager.getDAnimat("/jiangwei_2.role", 1));
		// The end point is captured when the skill is built, so the caster moving later does not
		// change the path.
		record_x = h.hd.x + Hero.offX + 300;
		record_y = h.hd.y;
	}

	public void run() {
		switch (state) {
		case START:
			king(h.hd.x + Hero.offX, h.hd.y - 40);
			break;
		case SHOUT:
			// isFindTar lets the search and the hit-flag reset happen only on the first SHOUT
			// tick.
			if (isFindTar) {
				isFindTar = false;
				target = getAllEnemyInRange(h, 600);
				if (target != null && target.size() != 0) {
					for (int i = 0; i < target.size(); i++) {
						if (target.elementAt(i) instanceof Hero) {
							((Hero) target.elementAt(i)).hd
									.setHitBySkill(false);
						}
						if (target.elementAt(i) instanceof Soldier) {
							((Soldier) target.elementAt(i)).sd
									.setHitBySkill(false);
						}
					}
				}
			}

			break;
		case CAST:

			animation.logicAnimation(x, y);
			// Each step is a tenth of the end point, truncated. With a record_x of 400, the
			// projectile is placed at 0, 40, ..., 400, and CAST lasts 11 ticks.
			x += record_x / 10;
			y += record_y / 10;
			if (target != null && target.size() != 0) {
				for (int i = 0; i < target.size(); i++) {
					// A hero is damaged once, with plain attack, and gets no lingering effect.
					if (target.elementAt(i) instanceof Hero
							&& Collision.atkAndCol(animation,
									((Hero) target.elementAt(i)).character)
							&& !((Hero) target.elementAt(i)).hd
									.isHitBySkill()) {
						h.setHeroState((Hero) target.elementAt(i),
								h.hd.atk, true, false, false);
						((Hero) target.elementAt(i)).hd
								.setHitBySkill(true);
					}
					if (target.elementAt(i) instanceof Soldier) {
						s = (Soldier) target.elementAt(i);

						if (Collision.atkAndCol(animation, s.character)
								&& !s.sd.isHitBySkill()) {
							h.setSoldierState(s, h.hd.atk, false, false);
							s.hero_texiao2 = new DCharacter(ResManager
									.getDAnimat("/jiangwei_3.role", 1));
							s.hero_texiao2
									.setDire((s.sd.horde + 1) % 2);
							s.sd.setHitBySkill(true);
							// Both the duration timer and the dot timer start from the caster's
							// cooldown values, and each dot tick is worth the caster's attack.
							s.sd.setInfectDot(true);
							s.sd.setBeDurationTime(h.hd.skillDurationCD);
							s.beDurationCD.start(h.hd.skillDurationCD);
							s.sd.setBeDotTime(h.hd.skillDotCD);
							s.beDotCD.start(h.hd.skillDotCD);
							s.sd.setDotValue(h.hd.atk);
						}
					}
				}
			}
			// The end test uses only x; y moves in step with it.
			if (x > record_x) {
				changeState();
			}
			break;
		case END:
			// The release animation, the projectile, the portrait bitmap and the head animation
			// are released and nulled, and then changeState is called.
			ResManager.remove("/shifang_1.role");
			king.removeAllImage();
			king = null;
			ResManager.remove("/jiangwei_2.role");
			animation.removeAllImage();
			animation = null;
			ImageCreat.removeImage("/head/by_08.png");
			if (head != null) {
				head.recycle();
				head = null;
			}
			ResManager.remove("/by_08.role");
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
