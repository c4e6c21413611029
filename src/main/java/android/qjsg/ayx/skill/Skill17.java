/*
 * Runs a one-time strike skill for a hero as a state machine driven by run and draw. START plays
 * the release animation at the hero via king, and SHOUT paints a portrait and speech line. CAST
 * picks the nearest living opponent ahead of the hero, deals three times the hero's atk and plays
 * an effect there, and END releases the loaded resources. getTarget shares x, y and isUse with
 * run, which feeds x, y to the effect on each CAST tick.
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

public class Skill17 extends SkillFather{
	/**
	 * Point the CAST effect is driven to; it stays at -200,-200 if getTarget finds nobody in
	 * range.
	 */
	int x, y;
	/**
	 * Guard so getTarget strikes only on the first CAST tick, although run calls it on every tick.
	 */
	boolean isUse;
	Hero hero;
	
	public Skill17(Hero hero) {
		x = -200;
		y = -200;
		isUse = true;
		this.hero = hero;
		king = new DCharacter(ResManager.getDAnimat("/shifang_1.role", 1));
		state = START;
		isRun = true;
		init();
	}
	
	@Override
	public void init() {
		dc_head = new DCharacter(ResManager.getDAnimat("/by_017.role", 9));
		dc_head.setDire(hero.hd.horde);
		head = BitmapFactory.decodeStream(ResManager.openFileStream("/head/by_017.png"));
		animation = new DCharacter(ResManager.getDAnimat("/yuanshao_2.role", 1));
		animation.setDire(hero.hd.horde);
		// horde 0 starts the portrait at minus its width, off the left edge; horde 1 starts at 0,
		// which drawShout paints at SCREEN_WIDTH - headX.
		if (hero.hd.horde == 0) {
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
			king(hero.hd.x + Hero.offX, hero.hd.y - 40);
			break;
		case SHOUT:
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
			ResManager.remove("/shifang_1.role");
			king.removeAllImage();
			king = null;
			ResManager.remove("/yuanshao_2.role");
			// animation is used here without a null check, and every reference is nulled, so END
			// must run only once per instance.
			animation.removeAllImage();
			animation = null;
			ImageCreat.removeImage("/head/by_017.png");
			if (head != null) {
				head.recycle();
				head = null;
			}
			ResManager.remove("/by_017.role");
			dc_head.removeAllImage();
			dc_head = null;
			changeState();
			break;
		}
	}
	
	public void drawShout(Graphics g) {
		if (t_gd.isCD()) {
			if (hero.hd.horde == 0) {
				dc_head.paint(g, headX, Bit.SCREEN_HEIGHT / 2);
				shout();
			} else if (hero.hd.horde == 1) {
				dc_head.paint(g,  Bit.SCREEN_WIDTH - headX, Bit.SCREEN_HEIGHT / 2);
				shout1();
			}
			if (isShowWord) {
				// Text sits 80 px right of the portrait width and 60 px higher for horde 1; e.g. a
				// 100 px tall head on a 320 px screen gives y 110 for horde 0 and 50 for horde 1.
				Tools.drawString(g, hero.hd.sayWord, head.getWidth() + 80, Bit.SCREEN_HEIGHT / 2 - head.getHeight() / 2 - hero.hd.horde * 60, 0xffffff, 0);
			}
		}
	}
	
	private void getTarget() {
		if (isUse) {
			// temp starts above any accepted distance, so it stays there when nothing is in range
			// and the second pass matches nobody.
			int temp = Bit.SCREEN_WIDTH;
			if (hero.hd.horde == 0) {									// 我方
				// First pass finds the smallest x distance to a living soldier strictly ahead and
				// under a screen width away; e.g. hero at 100 with soldiers at 180 and 250 gives
				// temp 80.
				for (int i = 0; i < GameUI.vs_enemy_soldier.size(); i ++) { 	/* 距离计算 */
					Soldier enemy = (Soldier) GameUI.vs_enemy_soldier.elementAt(i);
					if (!enemy.sd.isDead() && 
						enemy.sd.x - hero.hd.x < Bit.SCREEN_WIDTH &&		/* 有效范围内 */
						enemy.sd.x > hero.hd.x) {
						if (temp > enemy.sd.x - hero.hd.x) {
							temp = enemy.sd.x - hero.hd.x;
						}
					}
				}
				if (GameUI.hero_enemy != null && !GameUI.hero_enemy.hd.isDead() && 
					GameUI.hero_enemy.hd.x - hero.hd.x < Bit.SCREEN_WIDTH &&
					GameUI.hero_enemy.hd.x > hero.hd.x) {
					if (temp > GameUI.hero_enemy.hd.x - hero.hd.x) {
						temp = GameUI.hero_enemy.hd.x - hero.hd.x;
					}
				}
				// Second pass strikes every unit at exactly temp, so ties are all hit; x, y end at
				// the last match, with the hero checked after the soldiers.
				for (int i = 0; i < GameUI.vs_enemy_soldier.size(); i ++) { 	/* 攻击范围内 */
					Soldier enemy = (Soldier) GameUI.vs_enemy_soldier.elementAt(i);
					if (!enemy.sd.isDead() && 
						enemy.sd.x - hero.hd.x < Bit.SCREEN_WIDTH &&
						enemy.sd.x > hero.hd.x) {
						if (temp == enemy.sd.x - hero.hd.x) {
							x = enemy.sd.x + Hero.offX;
							y = enemy.sd.y - enemy.c_h / 2;
							hero.setSoldierState(enemy, hero.hd.atk * 3, false, false); 
						}
					}
				}
				if (GameUI.hero_enemy != null && !GameUI.hero_enemy.hd.isDead() &&
					GameUI.hero_enemy.hd.x - hero.hd.x < Bit.SCREEN_WIDTH &&
					GameUI.hero_enemy.hd.x > hero.hd.x) {
					if (temp == GameUI.hero_enemy.hd.x - hero.hd.x) {
						x = GameUI.hero_enemy.hd.x + Hero.offX;
						y = GameUI.hero_enemy.hd.y - GameUI.hero_enemy.c_h / 2;
						hero.setHeroState(GameUI.hero_enemy, hero.hd.atk * 3, true, false, false); 
					}
				}
			} else if (hero.hd.horde == 1) { 														/* 敌方 */
				// horde 1 mirrors the search to the left of the hero, over the own side's soldiers
				// and hero.
				for (int i = 0; i < GameUI.vs_own_soldier.size(); i ++) {
					Soldier own = (Soldier) GameUI.vs_own_soldier.elementAt(i);
					if (!own.sd.isDead() && 
						hero.hd.x - own.sd.x < Bit.SCREEN_WIDTH &&
						own.sd.x < hero.hd.x) {
						if (temp > hero.hd.x - own.sd.x) {
							temp = hero.hd.x - own.sd.x;
						}
					}
				}
				if (GameUI.hero_own != null && !GameUI.hero_own.hd.isDead() && 
					hero.hd.x - GameUI.hero_own.hd.x < Bit.SCREEN_WIDTH &&
					GameUI.hero_own.hd.x < hero.hd.x) {
					if (temp > hero.hd.x - GameUI.hero_own.hd.x) {
						temp = hero.hd.x - GameUI.hero_own.hd.x;
					}
				}
				for (int i = 0; i < GameUI.vs_own_soldier.size(); i ++) {
					Soldier own = (Soldier) GameUI.vs_own_soldier.elementAt(i);
					if (!own.sd.isDead() && 
						hero.hd.x - own.sd.x < Bit.SCREEN_WIDTH &&
						own.sd.x < hero.hd.x) {
						if (temp == hero.hd.x - own.sd.x) {
							x = own.sd.x + Hero.offX;
							y = own.sd.y - own.c_h / 2;
							hero.setSoldierState(own,  hero.hd.atk * 3, false, false);
						}
					}
				}
				if (GameUI.hero_own != null && !GameUI.hero_own.hd.isDead() && 
					hero.hd.x - GameUI.hero_own.hd.x < Bit.SCREEN_WIDTH &&
					GameUI.hero_own.hd.x < hero.hd.x) {
					if (temp == hero.hd.x - GameUI.hero_own.hd.x) {
						x = GameUI.hero_own.hd.x + Hero.offX;
						y = GameUI.hero_own.hd.y - GameUI.hero_own.c_h / 2;
						hero.setHeroState(GameUI.hero_own, hero.hd.atk * 3, true, false, false);
					}
				}
			}
			// Cleared even on a miss, so a miss is not retried on later ticks.
			isUse = false;
		}
	}
}
