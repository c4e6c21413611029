/*
 * Runs a piercing shot skill. A projectile animation starts at the caster and moves 40 pixels
 * further right on each CAST run call, hitting each enemy found within 1280 at most once. The
 * first hit deals three times the attack captured at construction, and every later hit uses a
 * lowered atk. SHOUT clears the hit flag of every found target, CAST applies hits until a travel
 * limit is reached, and END releases the loaded animations and the portrait.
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

public class Skill4 extends SkillFather {
	/**
	 * Distance the projectile has travelled, in pixels, starting from 0 and added to the caster's
	 * position.
	 */
	public int x;
	public Hero h;
	public Vector target;
	public DCharacter hit;
	/**
	 * Attack copied from the caster in the constructor, so later changes to h.hd.atk do not affect
	 * this cast; it is lowered after every hit.
	 */
	public int atk;

	public Skill4(Hero h) {
		this.h = h;
		king = new DCharacter(ResManager.getDAnimat("/shifang_1.role", 1));
		state = START;
		isRun = true;
		atk = h.hd.atk;
		init();
	}

	public void init() {
		dc_head = new DCharacter(ResManager.getDAnimat("/by_04.role", 9));
		dc_head.setDire(h.hd.horde);
		head = BitmapFactory.decodeStream(ResManager
				.openFileStream("/head/by_04.png"));
		if (h.hd.horde == 0)
			headX = -head.getWidth();
		else
			headX = 0;
		animation = new DCharacter(
				ResManager.getDAnimat("/huangzhong_2.role", 1));
		// hit is built here, so the null check in SHOUT does not create it again for a fresh
		// instance.
		hit = new DCharacter(ResManager.getDAnimat("/huangzhong_3.role", 1));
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
			hit.drawAnimation(g);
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

	public void run() {
		switch (state) {
		case START:
			king(h.hd.x + Hero.offX, h.hd.y - 60);
			break;
		case SHOUT:
			if (isFindTar) {
				isFindTar = false;
				target = getAllEnemyInRange(h, 1280);
				if (target != null && target.size() != 0) {
					for (int i = 0; i < target.size(); i++) {
						// Resetting isHitBySkill on every candidate first lets the CAST check
						// below treat each one as not yet hit.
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
				if (hit == null) {
					hit = new DCharacter(ResManager.getDAnimat(
							"/huangzhong_3.role", 1));
					hit.isCirculate = true;
				}
			}
			break;
		case CAST:
			if (animation != null) {
				animation
						.logicAnimation(h.hd.x + Hero.offX + x,
								h.hd.y - 60);
				// x grows after positioning, so the first frame draws at offset 0 and the next at
				// 40.
				x += 40;
				if (target != null && target.size() != 0) {
					for (int i = 0; i < target.size(); i++) {
						if (target.elementAt(i) instanceof Hero) {
							// Testing isHitBySkill here, then setting it true after the damage,
							// gives each target one hit per cast.
							if (Collision.atkAndCol(animation,
									((Hero) target.elementAt(i)).character)
									&& !((Hero) target.elementAt(i)).hd
											.isHitBySkill()) {
								hit.logicAnimation(((Hero) target.elementAt(i)).hd.x + Hero.offX,
										((Hero) target.elementAt(i)).hd.y);
								// Example with atk 100: hits deal 300, 240 and 192 as atk goes
								// 100, 80, 64, 52 through integer division.
								h.setHeroState(((Hero) target.elementAt(i)),
										atk * 3, true, false, false);
								((Hero) target.elementAt(i)).hd
										.setHitBySkill(true);
								// each target hit weakens the following hits by a fifth
								atk -= atk / 5;
							}
						}
						if (target.elementAt(i) instanceof Soldier) {
							if (Collision.atkAndCol(animation,
									((Soldier) target.elementAt(i)).character)
									&& !((Soldier) target.elementAt(i)).sd
											.isHitBySkill()) {
								hit.logicAnimation(
										((Soldier) target.elementAt(i)).sd.x
												+ Hero.offX,
										((Soldier) target.elementAt(i)).sd.y);
								h.setSoldierState(
										((Soldier) target.elementAt(i)),
										atk * 3, false, false);
								((Soldier) target.elementAt(i)).sd
										.setHitBySkill(true);
								atk -= atk / 5;
							}
						}
					}
				}
				// Travel continues while x - h.hd.x < 1000 and h.hd.x + x + Hero.offX < 1350. With
				// caster x 200 and offX 0, the second bound stops it once x reaches 1160, after 29
				// run calls.
				if (x - h.hd.x < 1000
						&& h.hd.x + x + Hero.offX < 1350)
					break;
				else {
					changeState();
				}
			}
			break;
		case END:
			ResManager.remove("/shifang_1.role");
			king.removeAllImage();
			king = null;
			ResManager.remove("/huangzhong_3.role");
			hit.removeAllImage();
			hit = null;
			ResManager.remove("/huangzhong_2.role");
			animation.removeAllImage();
			animation = null;
			ImageCreat.removeImage("/head/by_04.png");
			if (head != null) {
				head.recycle();
				head = null;
			}
			ResManager.remove("/by_04.role");
			dc_head.removeAllImage();
			dc_head = null;
			changeState();
			break;
		}
	}

}
