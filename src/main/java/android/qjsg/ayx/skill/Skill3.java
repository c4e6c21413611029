/*
 * Runs a stunning sweep skill. A looping effect animation is placed 220 pixels ahead of the
 * caster, and each enemy found within 500 whose character collides with it takes 2.5 times the
 * caster's attack and is stunned for the caster's skillDotCD. SHOUT does the range search once and
 * creates the looping hit animation. CAST moves the effect and applies hits until the effect
 * reports isOver. END releases the cast, hit and effect animations, the portrait animation and the
 * portrait bitmap.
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

public class Skill3 extends SkillFather {
	public Hero h;
	public Vector target;
	/**
	 * Hit spark animation, created in SHOUT and moved to whichever target was struck last. Both
	 * draw in CAST and the cleanup in END need it to be non-null.
	 */
	public DCharacter hit;

	public Skill3(Hero h) {
		this.h = h;
		king = new DCharacter(ResManager.getDAnimat("/shifang_1.role", 1));
		state = START;
		isRun = true;
		init();
	}

	public void init() {
		dc_head = new DCharacter(ResManager.getDAnimat("/by_03.role", 9));
		dc_head.setDire(h.hd.horde);
		head = BitmapFactory.decodeStream(ResManager
				.openFileStream("/head/by_03.png"));
		if (h.hd.horde == 0)
			headX = -head.getWidth();
		else
			headX = 0;
		// The sweep effect is built in init, so it already exists when CAST begins.
		animation = new DCharacter(
				ResManager.getDAnimat("/zhangfei_2.role", 1));
		animation.isCirculate = true;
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

	public void draw(Graphics g) {
		switch (state) {
		case START:
			king.drawAnimation(g);
			break;
		case SHOUT:
			drawShout(g);
			break;
		case CAST:
			if (animation != null)
				animation.drawAnimation(g);
			hit.drawAnimation(g);
			break;
		}
	}

	public void run() {
		switch (state) {
		case START:
			king(h.hd.x + Hero.offX, h.hd.y - 40);
			break;
		case SHOUT:
			// isFindTar limits the search and the hit animation allocation to one run call per
			// cast, however many SHOUT frames pass.
			if (isFindTar) {
				isFindTar = false;
				target = getAllEnemyInRange(h, 500);
				hit = new DCharacter(ResManager.getDAnimat("/zhangfei_3.role", 1));
				hit.isCirculate = true;
			}
			break;
		case CAST:
			if (animation != null) {
				// The effect sits a fixed 220 to the right of the caster and half the caster's
				// height above its y. A caster at (300, 400) with c_h 80 and offX 0 puts it at
				// (520, 360).
				animation.logicAnimation(h.hd.x + Hero.offX + 220,
						h.hd.y - h.c_h / 2);
				if (target != null && target.size() != 0) {
					for (int i = 0; i < target.size(); i++) {
						if (target.elementAt(i) instanceof Hero) {
							// There is no per-target hit flag here, so a target still overlapping
							// on the next run call is hit again and its stun timer restarts.
							if (Collision.atkAndCol(animation,
									((Hero) target.elementAt(i)).character)) {
								hit.logicAnimation(((Hero) target.elementAt(i)).hd.x + Hero.offX,
										((Hero) target.elementAt(i)).hd.y - 20);
								// atk * 5 / 2 uses integer division, so atk 41 gives 205 / 2 =
								// 102.
								h.setHeroState(((Hero) target.elementAt(i)),
										h.hd.atk * 5 / 2, true, false,
										false);
								// The stun effect is only created when the target has no
								// additional effect attached, so an existing one is kept.
								if (((Hero) target.elementAt(i)).additional_texiao == null)
									((Hero) target.elementAt(i)).additional_texiao = new DCharacter(
											ResManager.getDAnimat(
													"/xuanyun.role", 1));
								((Hero) target.elementAt(i)).hd
										.setXuanyun(true);
								((Hero) target.elementAt(i)).hd
										.setBeDotTime(h.hd.skillDotCD);
								((Hero) target.elementAt(i)).beDotCD
										.start(h.hd.skillDotCD);
							}
						}
						if (target.elementAt(i) instanceof Soldier) {
							if (Collision.atkAndCol(animation,
									((Soldier) target.elementAt(i)).character)) {
								hit.logicAnimation(((Soldier) target.elementAt(i)).sd.x + Hero.offX,
										((Soldier) target.elementAt(i)).sd.y - 20);
								h.setSoldierState(
										((Soldier) target.elementAt(i)),
										h.hd.atk * 5 / 2, false, false);
								if (((Soldier) target.elementAt(i)).additional_texiao == null)
									((Soldier) target.elementAt(i)).additional_texiao = new DCharacter(
											ResManager.getDAnimat(
													"/xuanyun.role", 1));
								((Soldier) target.elementAt(i)).sd
										.setXuanyun(true);
								((Soldier) target.elementAt(i)).sd
										.setBeDotTime(h.hd.skillDotCD);
								((Soldier) target.elementAt(i)).beDotCD
										.start(h.hd.skillDotCD);
							}
						}
					}
				}
				if (animation.isOver) {
					changeState();
				}
			} else
				changeState();
			break;
		case END:
			ResManager.remove("/shifang_1.role");
			king.removeAllImage();
			king = null;
			ResManager.remove("/zhangfei_3.role");
			hit.removeAllImage();
			hit = null;
			ResManager.remove("/zhangfei_2.role");
			animation.removeAllImage();
			animation = null;
			ImageCreat.removeImage("/head/by_03.png");
			if (head != null) {
				head.recycle();
				head = null;
			}
			ResManager.remove("/by_03.role");
			dc_head.removeAllImage();
			dc_head = null;
			changeState();
			break;
		}
	}
}
