/*
 * Dashes the hero forward as a charge attack, stepping through START, SHOUT, CAST and END. Each
 * CAST frame moves the hero and the charge animation 20 pixels toward the opponents, then checks
 * collision with the opposing hero first and then with soldiers in list order. The first hit deals
 * atk × 2, places the hero against the target, stuns it for skillDotCD and ends the dash. With no
 * hit the dash stops after 300 pixels, and END frees the loaded resources.
 */
package android.qjsg.ayx.skill;

import android.graphics.BitmapFactory;
import android.qjsg.ayx.character.Collision;
import android.qjsg.ayx.character.Hero;
import android.qjsg.ayx.character.Soldier;
import android.qjsg.ayx.data.Bit;
import android.qjsg.ayx.game.GameUI;
import android.qjsg.ayx.scene.DCharacter;
import android.qjsg.ayx.scene.ResManager;
import android.qjsg.ayx.utils.ImageCreat;
import android.qjsg.ayx.utils.Tools;

import javax.microedition.lcdui.Graphics;

public class Skill13 extends SkillFather {
	Hero h;
	/**
	 * Holds the soldier currently examined by the collision loop.
	 */
	Soldier s;
	/**
	 * Distance covered so far. It starts at the int default 0 and gains 20 per CAST frame, so a
	 * dash with no hit lasts 15 frames (15 × 20 = 300).
	 */
	int x;
	int targetX;

	public Skill13(Hero hero) {
		h = hero;
		king = new DCharacter(ResManager.getDAnimat("/shifang_1.role", 1));
		state = START;
		isRun = true;
		init();
	}

	public void init() {
		dc_head = new DCharacter(ResManager.getDAnimat("/by_013.role", 9));
		dc_head.setDire(h.hd.horde);
		head = BitmapFactory.decodeStream(ResManager
				.openFileStream("/head/by_013.png"));
		animation = new DCharacter(ResManager
				.getDAnimat("/huaxiong_2.role", 1));
		// The charge animation faces the same way as the hero's side.
		animation.setDire(h.hd.horde);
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
		case CAST:
			if (animation != null) {
				animation.drawAnimation(g);
			}
			break;
		}
	}

	@Override
	public void run() {
		switch (state) {
		case START:
			king(h.hd.x + Hero.offX, h.hd.y - 60);
			break;
		case CAST:
			if (h.hd.horde == 0) {
				if (animation != null) {
					// The animation is placed 40 pixels ahead of the hero and 40 above, using the
					// position from before this frame's 20-pixel step.
					animation.logicAnimation(h.hd.x + Hero.offX + 40,
							h.hd.y - 40);
					h.hd.x += 20;
					x += 20;
				}
				if (GameUI.hero_enemy != null
						&& Collision.atkAndCol(animation,
								GameUI.hero_enemy.character)) {
					h.setHeroState(GameUI.hero_enemy, h.hd.atk * 2, true,
							false, false);
					// Sets the hero to the target's x minus the hero's own width, so the hero
					// stops just in front of the enemy hero.
					h.hd.x = GameUI.hero_enemy.hd.x - h.c_w;
					// For a hero target, the stun flag, duration and beDotCD timer are set only
					// when it has no additional effect yet. The soldier branch sets them on every
					// hit.
					if (GameUI.hero_enemy.additional_texiao == null) {
						GameUI.hero_enemy.additional_texiao = new DCharacter(
								ResManager.getDAnimat("/xuanyun.role", 1));
						GameUI.hero_enemy.hd.setXuanyun(true);
						GameUI.hero_enemy.hd.setBeDotTime(h.hd.skillDotCD);
						GameUI.hero_enemy.beDotCD.start(h.hd.skillDotCD);
					}
					changeState();
				} else {
					// Soldiers are checked only when the enemy hero was not hit, and the break
					// stops at the first colliding soldier, so one charge hits one target.
					for (int i = 0; i < GameUI.vs_enemy_soldier.size(); i++) {
						s = (Soldier) GameUI.vs_enemy_soldier.elementAt(i);
						if (Collision.atkAndCol(animation, s.character)) {
							h.setSoldierState(s, h.hd.atk * 2, false, false);
							h.hd.x = s.sd.x - h.c_w;
							if (s.additional_texiao == null) {
								s.additional_texiao = new DCharacter(ResManager
										.getDAnimat("/xuanyun.role", 1));
							}
							s.sd.setXuanyun(true);
							s.sd.setBeDotTime(h.hd.skillDotCD);
							s.beDotCD.start(h.hd.skillDotCD);
							changeState();
							break;
						}
					}
				}
			} else if (h.hd.horde == 1) {
				if (animation != null) {
					animation.logicAnimation(h.hd.x + Hero.offX - 40,
							h.hd.y - 40);
					h.hd.x -= 20;
					// x grows here too, although the hero moves left, because it counts distance
					// rather than position.
					x += 20;
				}
				if (GameUI.hero_own != null
						&& Collision.atkAndCol(animation,
								GameUI.hero_own.character)) {
					h.setHeroState(GameUI.hero_own, h.hd.atk * 2, true, false,
							false);
					// For horde 1 the hero lands on the target's right side, at its x plus its
					// width.
					h.hd.x = GameUI.hero_own.hd.x + GameUI.hero_own.c_w;
					if (GameUI.hero_own.additional_texiao == null) {
						GameUI.hero_own.additional_texiao = new DCharacter(
								ResManager.getDAnimat("/xuanyun.role", 1));
						GameUI.hero_own.hd.setXuanyun(true);
						GameUI.hero_own.hd.setBeDotTime(h.hd.skillDotCD);
						GameUI.hero_own.beDotCD.start(h.hd.skillDotCD);
					}
					changeState();
				} else {
					for (int i = 0; i < GameUI.vs_own_soldier.size(); i++) {
						s = (Soldier) GameUI.vs_own_soldier.elementAt(i);
						if (Collision.atkAndCol(animation, s.character)) {
							h.setSoldierState(s, h.hd.atk * 2, false, false);
							h.hd.x = s.sd.x + s.c_w;
							if (s.additional_texiao == null) {
								s.additional_texiao = new DCharacter(ResManager
										.getDAnimat("/xuanyun.role", 1));
							}
							s.sd.setXuanyun(true);
							s.sd.setBeDotTime(h.hd.skillDotCD);
							s.beDotCD.start(h.hd.skillDotCD);
							changeState();
							break;
						}
					}
				}
			}
			// The dash ends at 300 unless a hit already ended it this frame.
			if (state == CAST && x >= 300) {
				changeState();
			}
			break;
		case END:
			ResManager.remove("/shifang_1.role");
			king.removeAllImage();
			king = null;
			ResManager.remove("/huaxiong_2.role");
			animation.removeAllImage();
			animation = null;

			ImageCreat.removeImage("/head/by_013.png");
			if (head != null) {
				head.recycle();
				head = null;
			}
			ResManager.remove("/by_013.role");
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

}
