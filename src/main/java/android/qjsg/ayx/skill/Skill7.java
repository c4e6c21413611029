/*
 * Runs a hero skill that holds a looping strike animation in front of the caster and damages and
 * stuns the enemies it overlaps. run and draw share the inherited state: START plays the release
 * animation, SHOUT picks targets within 400 once, CAST places the strike and applies its effects
 * each tick, and END frees the loaded resources. init, called from the constructor, loads the
 * portrait and the strike animation and sets the portrait's start position by side.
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

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class Skill7 extends SkillFather {
	public Hero h;
	public Vector target;

	public Skill7(Hero h) {
		this.h = h;
		king = new DCharacter(ResManager.getDAnimat("/shifang_1.role", 1));
		state = START;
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

		dc_head = new DCharacter(ResManager.getDAnimat("/by_07.role", 9));
		dc_head.setDire(h.hd.horde);
		head = BitmapFactory.decodeStream(ResManager
				.openFileStream("/head/by_07.png"));
		if (h.hd.horde == 0) {
			headX = -head.getWidth();
		} else {
			headX = 0;
		}
		animation = new DCharacter(
				ResManager.getDAnimat("/weiyan_2.role", 1));
		// The strike repeats its frames instead of stopping after one pass.
		animation.isCirculate = true;
	}

	public void run() {
		switch (state) {
		case START:
			king(h.hd.x + Hero.offX, h.hd.y - 40);
			break;
		case SHOUT:
			// isFindTar lets the search run only on the first SHOUT tick, so the target list stays
			// fixed through CAST.
			if (isFindTar) {
				isFindTar = false;
				target = getAllEnemyInRange(h, 400);
			}
			break;
		case CAST:
			// The strike sits 240 to the right of the caster's x, plus the Hero.offX shift, at the
			// caster's height.
			animation.logicAnimation(h.hd.x + 20 + Hero.offX + 220,
					h.hd.y);
			if (target != null && target.size() != 0) {
				for (int i = 0; i < target.size(); i++) {
					// No hit-once flag is used here: on every CAST tick that a target overlaps the
					// strike, it takes double attack again.
					if (target.elementAt(i) instanceof Hero
							&& Collision.atkAndCol(animation,
									((Hero) target.elementAt(i)).character)) {
						// Damage and stun in this branch go to GameUI.hero_enemy, not to the list
						// element that was tested.
						h.setHeroState(GameUI.hero_enemy,
								h.hd.atk * 2, true, false, false);
						// The hero's stun and dot timer start only when no effect sprite is
						// attached, so later overlaps do not restart an active stun.
						if (GameUI.hero_enemy.additional_texiao == null) {
							GameUI.hero_enemy.additional_texiao = new DCharacter(
									ResManager.getDAnimat("/xuanyun.role", 1));
							GameUI.hero_enemy.hd
									.setXuanyun(true);
							GameUI.hero_enemy.hd
									.setBeDotTime(h.hd.skillDotCD);
							GameUI.hero_enemy.beDotCD
									.start(h.hd.skillDotCD);
						}
					}
					if (target.elementAt(i) instanceof Soldier
							&& Collision.atkAndCol(animation,
									((Soldier) target.elementAt(i)).character)) {
						
						h.setSoldierState((Soldier) target.elementAt(i),
								h.hd.atk * 2, false, false);
						// Soldiers get the sprite only once, but their stun and dot timer restart
						// on every overlapping tick, which keeps them stunned while the strike
						// touches them.
						if (((Soldier) target.elementAt(i)).additional_texiao == null) {
							((Soldier) target.elementAt(i)).additional_texiao = new DCharacter(
									ResManager.getDAnimat("/xuanyun.role", 1));
						}
						((Soldier) target.elementAt(i)).sd
								.setXuanyun(true);
						((Soldier) target.elementAt(i)).sd
								.setBeDotTime(h.hd.skillDotCD);
						((Soldier) target.elementAt(i)).beDotCD
								.start(h.hd.skillDotCD);
						
					}

				}
			}

			// CAST ends only when the strike animation reports isOver.
			if (animation.isOver) {
				changeState();
			}
			break;
		case END:
			// The strike, the release animation, the portrait bitmap and the head animation are
			// released and nulled, and then changeState is called.
			ResManager.remove("/shifang_1.role");
			king.removeAllImage();
			king = null;
			ResManager.remove("/weiyan_2.role");
			animation.removeAllImage();
			animation = null;
			ImageCreat.removeImage("/head/by_07.png");
			if (head != null) {
				head.recycle();
				head = null;
			}
			ResManager.remove("/by_07.role");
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
