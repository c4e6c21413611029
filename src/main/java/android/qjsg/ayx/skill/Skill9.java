/*
 * Makes the caster charge forward as a hero skill, pushing and damaging the enemy units it runs
 * into. init clears the hit flag of the enemy hero and of every enemy soldier, always taken from
 * GameUI's enemy side, so each is damaged once per cast. During CAST the caster moves 25 per tick
 * behind the charge animation; colliding units are shoved 26 and take triple attack on first
 * contact. run and draw follow the inherited START, SHOUT, CAST and END states, and END frees the
 * loaded resources.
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

public class Skill9 extends SkillFather {
	public Hero h;
	/**
	 * CAST tick counter: it counts from 0 to 14, and the fifteenth tick ends the charge.
	 */
	int loop;

	public Skill9(Hero h) {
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
		dc_head = new DCharacter(ResManager.getDAnimat("/by_09.role", 9));
		dc_head.setDire(h.hd.horde);
		head = BitmapFactory.decodeStream(ResManager
				.openFileStream("/head/by_09.png"));
		if (h.hd.horde == 0) {
			headX = -head.getWidth();
		} else {
			headX = 0;
		}
		animation = new DCharacter(ResManager.getDAnimat("/machao_2.role", 1));
		// The enemy hero may be absent, so it is checked for null; the soldier list is iterated
		// directly.
		if (GameUI.hero_enemy != null) {
			GameUI.hero_enemy.hd.setHitBySkill(false);
		}

		for (int i = 0; i < GameUI.vs_enemy_soldier.size(); i++) {
			((Soldier) GameUI.vs_enemy_soldier.elementAt(i)).sd
			.setHitBySkill(false);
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
			// The animation is drawn 35 ahead of the caster and 20 above its y, and it follows the
			// caster as the caster moves.
			animation.logicAnimation(h.hd.x + Hero.offX + 35,
					h.hd.y - 20);
			// The caster itself moves 25 per tick, 375 pixels over the 15 CAST ticks.
			h.hd.x += 25;
			if (GameUI.hero_enemy != null
					&& Collision.atkAndCol(animation, GameUI.hero_enemy.character)) {
				// A push of 26 against the caster's 25 keeps an overlapped enemy moving ahead of
				// it, one pixel further each tick.
				GameUI.hero_enemy.hd.x += 26;
				// The push happens on every overlapping tick, but damage lands only once because
				// of hitBySkill.
				if (!GameUI.hero_enemy.hd.isHitBySkill()) {
					GameUI.hero_enemy.hd
							.setHitBySkill(true);
					h.setHeroState(GameUI.hero_enemy,
							h.hd.atk * 3, true, false,
									false);

				}
			}
			for (int i = 0; i < GameUI.vs_enemy_soldier.size(); i++) {
				Soldier s8 = (Soldier) GameUI.vs_enemy_soldier
						.elementAt(i);
				if (Collision.atkAndCol(animation, s8.character)) {
					s8.sd.x += 26;
					if (!s8.sd.isHitBySkill()) {
							s8.sd
								.setHitBySkill(true);
							h.setSoldierState(s8,
									h.hd.atk*3, false, false);
					}

				}
			}
			// Ticks 1 to 14 only count; the fifteenth tick, with loop at 14, calls changeState.
			if (loop < 14) {
				loop++;
			} else {
				changeState();
			}

			break;
		case END:
			// The release animation, the charge animation, the portrait bitmap and the head
			// animation are released and nulled, and then changeState is called.
			ResManager.remove("/shifang_1.role");
			king.removeAllImage();
			king = null;
			ResManager.remove("/machao_2.role");
			animation.removeAllImage();
			animation = null;
			ImageCreat.removeImage("/head/by_09.png");
			if (head != null) {
				head.recycle();
				head = null;
			}
			ResManager.remove("/by_09.role");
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
