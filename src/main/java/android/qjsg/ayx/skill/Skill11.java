/*
 * Casts a single strike at the nearest opponent in front of the hero, using a state machine that
 * the game steps through run() and paints through draw(). START plays the release animation above
 * the hero, and SHOUT shows the portrait and speech line. CAST picks the target once, then plays
 * the strike animation there until it ends, and END frees every loaded resource. The horde value
 * picks the side: 0 hits enemy units to the right, and 1 hits own-side units to the left.
 */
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

import javax.microedition.lcdui.Graphics;

public class Skill11 extends SkillFather {
	//初始化定义超过屏幕的外区域
	int x = -200;
	/**
	 * x and y keep this off-screen start when no target is found, so the strike animation still
	 * runs to its end but out of view.
	 */
	int y = -200;
	Hero h;
	/**
	 * Makes getTarget search and deal damage on the first CAST frame only; later frames just
	 * advance the animation.
	 */
	boolean isUse = true;

	public Skill11(Hero hero) {
		h = hero;
		//休闲状态
		king = new DCharacter(ResManager.getDAnimat("/shifang_1.role", 1));
		state = START;
		isRun = true;
		init();
	}

	public void init() {
		//技能头像
		dc_head = new DCharacter(ResManager.getDAnimat("/by_011.role", 9));
		dc_head.setDire(h.hd.horde);
		head = BitmapFactory.decodeStream(ResManager
				.openFileStream("/head/by_011.png"));
		//技能动画
		animation = new DCharacter(ResManager.getDAnimat("/zhangjiao_2.role", 1));
		// For horde 0 the portrait starts one full width left of the screen. Horde 1 paints at
		// SCREEN_WIDTH - headX, so 0 puts it at the right edge.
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
	public void drawShout(Graphics g) {
		// The portrait and speech appear only while t_gd reports isCD(). For horde 1 the text sits
		// 60 pixels (1 × 60) higher than for horde 0.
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
		switch (state) {
		case START:
			king(h.hd.x + Hero.offX, h.hd.y - 40);
			break;
		case CAST:
			getTarget();
			if (animation != null) {
				animation.logicAnimation(x, y);
				if (animation.isOver) {
					changeState();
				}
			} else {
				changeState();
			}
			break;
		case END:
			// Frees the release animation, strike animation, portrait bitmap and portrait
			// animation before the last changeState.
			ResManager.remove("/shifang_1.role");
			king.removeAllImage();
			king = null;
			ResManager.remove("/zhangjiao_2.role");
			animation.removeAllImage();
			animation = null;
			ImageCreat.removeImage("/head/by_011.png");
			head.recycle();
			head = null;
			ResManager.remove("/by_011.role");
			dc_head.removeAllImage();
			dc_head = null;
			changeState();
			break;
		}
	}

	private void getTarget() {
		if (isUse) {
			// temp tracks the smallest forward distance. It starts at SCREEN_WIDTH, which the
			// strict range test never matches, so nothing is hit when no one is in range.
			int temp = Bit.SCREEN_WIDTH;
			if (h.hd.horde == 0) {
				for (int i = 0; i < GameUI.vs_enemy_soldier.size(); i++) {
					Soldier s = (Soldier) GameUI.vs_enemy_soldier.elementAt(i);
					if (!s.sd.isDead() && s.sd.x - h.hd.x < Bit.SCREEN_WIDTH
							&& s.sd.x > h.hd.x && temp > s.sd.x - h.hd.x) {
						temp = s.sd.x - h.hd.x;
					}
				}
				if (GameUI.hero_enemy != null && !GameUI.hero_enemy.hd.isDead()
						&& GameUI.hero_enemy.hd.x - h.hd.x < Bit.SCREEN_WIDTH
						&& GameUI.hero_enemy.hd.x > h.hd.x
						&& temp > GameUI.hero_enemy.hd.x - h.hd.x) {
					temp = GameUI.hero_enemy.hd.x - h.hd.x;
				}
				// This second pass hits every living unit at exactly the nearest distance, so tied
				// units all take atk × 5, and x/y end at the last match. Example: hero at 100,
				// soldiers at 180 and 250, enemy hero at 180 gives temp 80. The soldier at 180 and
				// the enemy hero are hit, and the strike is drawn at the enemy hero.
				for (int i = 0; i < GameUI.vs_enemy_soldier.size(); i++) {
					Soldier s = (Soldier) GameUI.vs_enemy_soldier.elementAt(i);
					if (!s.sd.isDead() && s.sd.x - h.hd.x < Bit.SCREEN_WIDTH
							&& s.sd.x > h.hd.x && temp == s.sd.x - h.hd.x) {
						x = s.sd.x + Hero.offX;
						y = s.sd.y + s.c_h / 4;
						h.setSoldierState(s,h.hd.atk*5, false, false);
					}
				}
				if (GameUI.hero_enemy != null && !GameUI.hero_enemy.hd.isDead()
						&& GameUI.hero_enemy.hd.x - h.hd.x < Bit.SCREEN_WIDTH
						&& GameUI.hero_enemy.hd.x > h.hd.x
						&& temp == GameUI.hero_enemy.hd.x - h.hd.x) {
					x = GameUI.hero_enemy.hd.x + Hero.offX;
					y = GameUI.hero_enemy.hd.y + GameUI.hero_enemy.c_h / 4;
					h.setHeroState(GameUI.hero_enemy, h.hd.atk * 5, true, false, false);
				}
			} else if (h.hd.horde == 1) {
				// Mirrors the horde 0 search, but targets own-side units to the left, with
				// distance measured as h.hd.x minus their x.
				for (int i = 0; i < GameUI.vs_own_soldier.size(); i++) {
					Soldier s = (Soldier) GameUI.vs_own_soldier.elementAt(i);
					if (!s.sd.isDead() && h.hd.x - s.sd.x < Bit.SCREEN_WIDTH
							&& s.sd.x < h.hd.x && temp > h.hd.x - s.sd.x) {
						temp = h.hd.x - s.sd.x;
					}
				}
				if (GameUI.hero_own != null
						&& !GameUI.hero_own.hd.isDead()
						&& h.hd.x - GameUI.hero_own.hd.x < Bit.SCREEN_WIDTH
						&& GameUI.hero_own.hd.x < h.hd.x
						&& temp > h.hd.x - GameUI.hero_own.hd.x) {
					temp = h.hd.x - GameUI.hero_own.hd.x;
				}
				for (int i = 0; i < GameUI.vs_own_soldier.size(); i++) {
					Soldier s = (Soldier) GameUI.vs_own_soldier.elementAt(i);
					if (!s.sd.isDead() && h.hd.x - s.sd.x < Bit.SCREEN_WIDTH
							&& s.sd.x < h.hd.x && temp == h.hd.x - s.sd.x) {
						x = s.sd.x + Hero.offX;
						y = s.sd.y + s.c_h / 4;
						h.setSoldierState(s, h.hd.atk*5, false, false);
					}
				}
				if (GameUI.hero_own != null
						&& !GameUI.hero_own.hd.isDead()
						&& h.hd.x - GameUI.hero_own.hd.x < Bit.SCREEN_WIDTH
						&& GameUI.hero_own.hd.x < h.hd.x
						&& temp == h.hd.x - GameUI.hero_own.hd.x) {
					x = GameUI.hero_own.hd.x + Hero.offX;
					y = GameUI.hero_own.hd.y + GameUI.hero_own.c_h / 4;
					h.setHeroState(GameUI.hero_own, h.hd.atk*5, true, false, false);
				}
			}
			isUse=false;
		}
	}

}
