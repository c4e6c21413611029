/*
 * A battlefield unit for one side (horde 0 is the own side, horde 1 the enemy), built from the
 * template row id of DataManagement.soldierData. run() advances one frame of logic: either the
 * two-phase death sequence or normalRun, which decides whether to stop, walks, attacks, and
 * applies hero-skill effects. Melee types (below 4) hit the opposing hero, soldiers or base
 * directly, and ranged types spawn Arrow objects that attactArrow tests for hits. Damage popups go
 * into the target's v_value, and draw() paints them with the health bar and effect animations.
 * Opponents, bases, base HP, experience and kill counters are static state shared through GameUI
 * and DataManagement.
 */
package android.qjsg.ayx.character;

import android.qjsg.ayx.data.SoldierData;
import android.qjsg.ayx.data.StageData;
import android.qjsg.ayx.game.GameUI;
import android.qjsg.ayx.main.MainCanvas;
import android.qjsg.ayx.map.Damage;
import android.qjsg.ayx.map.Food;
import android.qjsg.ayx.save.DataManagement;
import android.qjsg.ayx.scene.DCharacter;
import android.qjsg.ayx.scene.ResManager;
import android.qjsg.ayx.time.Timer;
import android.qjsg.ayx.time.TimerFactory;
import android.qjsg.ayx.utils.Debug;
import android.qjsg.ayx.utils.Tools;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class Soldier extends CollisionFather {
	/**
	 * Template index into DataManagement.soldierData and the row of DataManagement.barLevel whose
	 * level and experience this soldier type uses.
	 */
	private int id;
	/**
	 * All stats and state flags of this soldier; every attack formula below reads it.
	 */
	public SoldierData sd;
	/**
	 * Effect animation of a hero skill drawn over this soldier; it is released when the effect
	 * ends or the hit animation finishes.
	 */
	public DCharacter hero_texiao2;
	/**
	 * atkCD gates one strike or shot per cycle, blickCD paces the death blinking, and beDotCD
	 * times poison ticks and stun length. beDurationCD is read as "effect still lasting" while it
	 * has not run out.
	 */
	public Timer atkCD, blickCD, beDotCD, beDurationCD;
	/**
	 * Second skill effect animation (stun, freeze or the hero-6 effect), freed by freeHeroRes once
	 * its effect is over.
	 */
	public DCharacter additional_texiao;
	/**
	 * Visibility toggles made after the death animation; the fourth one marks the soldier
	 * removable.
	 */
	private int blickCount;
	/**
	 * Damage and heal popups shown over this soldier; other soldiers and heroes add to it when
	 * they hit or heal it.
	 */
	public Vector v_value;
	/**
	 * Arrows in flight that this soldier fired; they are moved by runArrow and resolved by
	 * attactArrow.
	 */
	Vector v_jian;
	/**
	 * Scratch target set by the loops just before setSoldierState, which reads it to know whom to
	 * damage, so it must be assigned first.
	 */
	Soldier targetSoldier;
	Arrow currentArrow;
	Random random;
	/**
	 * isOpenAllAtk is re-rolled every frame from attackAllRate; isNotShowRole hides the body
	 * during the death blinking.
	 */
	boolean isOpenAllAtk, isNotShowRole;
	/**
	 * Collision box width and height cached by savePro; both stay 0 until the first normalRun, and
	 * the health bar uses them.
	 */
	public int c_w, c_h;

	/**
	 * Loads the role animation for the side and template id; only ids 0 to 3 and hordes 0 and 1
	 * pick an animation here.
	 */
	public Soldier(int horde, int id, int x, int y) {
		this.id = id;
		if (horde == 0) {
			if (id == 0) {
				character = new DCharacter(ResManager.getDAnimat("/bubing.role", 1));
			} else if (id == 1) {
				character = new DCharacter(ResManager.getDAnimat("/qiangbing.role", 1));
			} else if (id == 2) {
				character = new DCharacter(ResManager.getDAnimat("/qibing.role", 1));
			} else if (id == 3) {
				character = new DCharacter(ResManager.getDAnimat("/gongbing.role", 1));
			}
		} else if (horde == 1) {
			if (id == 0) {
				character = new DCharacter(ResManager.getDAnimat("/enemy_bubing.role", 1));
			} else if (id == 1) {
				character = new DCharacter(ResManager.getDAnimat("/enemy_qiangbing.role", 1));
			} else if (id == 2) {
				character = new DCharacter(ResManager.getDAnimat("/enemy_qibing.role", 1));
			} else if (id == 3) {
				character = new DCharacter(ResManager.getDAnimat("/enemy_gongbing.role", 1));
			}
		}
		// Action 0 is the state every reset in this class returns to after attacking.
		character.setDire(0);
		atkCD = TimerFactory.createTimer();
		blickCD = TimerFactory.createTimer();
		beDotCD = TimerFactory.createTimer();
		beDurationCD = TimerFactory.createTimer();
		// sd must exist before init fills it, and both vectors before run or draw touch them.
		sd = new SoldierData();
		v_jian = new Vector();
		v_value = new Vector();
		random = new Random();
		init(horde, x, y);
		// 获取使用技能的英雄ID
		if (horde == 0) {
			// Skills on a soldier come from the opposite side's hero, so own soldiers record the
			// enemy hero id and enemy soldiers the own hero id.
			sd.setUseSkillHeroID(GameUI.enemyHeroID);
		} else if (horde == 1) {
			sd.setUseSkillHeroID(GameUI.ownHeroID);
		}
		// When the recorded hero is 6 and the JianGong flag is already set at spawn, the effect is
		// preloaded so drawSkill has something to paint.
		if (sd.getUseSkillHeroID() == 6 && additional_texiao == null && sd.isJianGong()) {
			additional_texiao = new DCharacter(ResManager.getDAnimat("/pangtong_2.role", 1));
		}
	}

	/**
	 * Copies the template stats into sd, then derives combat values. The boolean passed to each
	 * setter selects the own-side (true) or enemy-side (false) formula. Own soldiers scale by
	 * their stored level; enemies scale by a difficulty value.
	 */
	public void init(int horde, int x, int y) {
		sd.setHorde(horde);
		if (sd.horde == 0) {
			// barLevel[id][0] is the level and barLevel[id][1] the experience collected for this
			// soldier type; levelUp spends the latter.
			sd.setLevel(DataManagement.barLevel[id][0]);
		} else {
			if (MainCanvas.GAME_TYPE == 1) {
				// Mode 1 takes difficulty from WUJIN[0]; for example WUJIN[0] = 10 gives 10 / 2 +
				// 25 = 30.
				sd.setSoldierDifficulty((DataManagement.WUJIN[0] / 2 + 25));
			} else {
				// Otherwise base difficulty plus two scaled increments; for example base 10, LEVEL
				// 3 with add1 2, and LEVEL_Difficulty 1 with add2 5 gives 10 + 6 + 5 = 21.
				sd.setSoldierDifficulty((StageData.soldierDifficulty + DataManagement.LEVEL * StageData.soldierDifficultyAdd1 + DataManagement.LEVEL_Difficulty * StageData.soldierDifficultyAdd2));
			}
		}
		sd.setX(x);
		sd.setY(y);
		sd.setId(DataManagement.soldierData.elementAt(id).getId());
		sd.setName(DataManagement.soldierData.elementAt(id).getName());
		sd.setType(DataManagement.soldierData.elementAt(id).getType());
		sd.setVit(DataManagement.soldierData.elementAt(id).getVit());
		sd.setStr(DataManagement.soldierData.elementAt(id).getStr());
		sd.setAgi(DataManagement.soldierData.elementAt(id).getAgi());
		// Own soldiers also get a next-level threshold and the two special rates: extra dodge
		// against arrows and the group-attack chance. Enemies get kill experience instead.
		if (sd.horde == 0) {
			sd.setMaxHp(sd.vit, true);
			sd.setAtk(sd.str, true);
			sd.setDodge(sd.agi, true);
			sd.setCri(sd.agi, true);
			sd.setRange(DataManagement.soldierData.elementAt(id).getRange(), true);
			sd.setSpeed(DataManagement.soldierData.elementAt(id).getSpeed() / 10f, true);
			sd.setNextExp(sd.level);
			// 特殊技能
			sd.setDefendFarRate(sd.type, true);// 防御远程
			sd.setAttackAllRate(sd.type, true);// 群体攻击
		} else {
			sd.setMaxHp(sd.vit, false);
			sd.setAtk(sd.str, false);
			sd.setDodge(sd.agi, false);
			sd.setCri(sd.agi, false);
			sd.setRange(DataManagement.soldierData.elementAt(id).getRange(), false);
			sd.setSpeed(DataManagement.soldierData.elementAt(id).getSpeed() / 10f, false);
			// Kill experience grows with difficulty; template exp 20 at LEVEL_Difficulty 2 gives
			// 20 * 3 = 60.
			sd.setExp(DataManagement.soldierData.elementAt(id).getExp() * (DataManagement.LEVEL_Difficulty + 1));
		}
		// Must follow setMaxHp, so every soldier spawns at full health.
		sd.setHp(sd.maxHp);
		sd.setAspd(DataManagement.soldierData.elementAt(id).getAspd());
		// Both restrain types are derived from type and compared with a target's type in every
		// attack (+30% or -20%).
		sd.setRestrainType(sd.type);
		sd.setBeRestrainType(sd.type);
		if (sd.horde == 0) {
			Debug.pl("己方--ID:" + sd.id + ",名字：" + sd.name + ",等级：" + sd.level + ",难度：" + sd.soldierDifficulty + ",体质:" + sd.vit + ",力量:" + sd.str + ",敏捷:" + sd.agi + ",血量:" + sd.maxHp + ",攻击：" + sd.atk);
		} else {
			Debug.pl("敌人--ID:" + sd.id + ",名字：" + sd.name + ",等级：" + sd.level + ",难度：" + sd.soldierDifficulty + ",体质:" + sd.vit + ",力量:" + sd.str + ",敏捷:" + sd.agi + ",血量:" + sd.maxHp + ",攻击：" + sd.atk + ",击杀经验：" + sd.exp);
		}
	}

	/**
	 * Paints the health bar, body, effects, arrows and popups. When isDraw is false the animation
	 * still advances but the body is not painted.
	 */
	public void draw(Graphics g, boolean isDraw) {
		// The bar appears only while alive and injured; isMove clears the injured flag when no hit
		// landed since its last check.
		if (!sd.isDead() && sd.isInjured()) {
			// Dark background bar, 5 px high and 20 px above the collision box top, centred on the
			// soldier.
			Tools.fillRect(g, sd.x + Hero.offX - c_w / 2, sd.y - c_h - 20, c_w, 5, 0x571500);
			// The clip is shifted left by the missing fraction, so only the remaining health shows
			// in red. For example, c_w 40, maxHp 100 and hp 75 shift it by 10, leaving 30 px of
			// red.
			g.setClip(sd.x + Hero.offX - c_w / 2 - c_w * (sd.maxHp - sd.hp) / sd.maxHp, sd.y - c_h - 20, c_w, 5);
			Tools.fillRect(g, sd.x + Hero.offX - c_w / 2, sd.y - c_h - 20, c_w, 5, 0xff0000);
			// Restores the clip to the full 1280x720 area so later drawing is not cut.
			g.setClip(0, 0, 1280, 720);
		}
		// Skipped during the hidden half of each death blink; arrows and popups below are still
		// drawn.
		if (!isNotShowRole) {
			// Hero.offX is the horizontal offset applied to every world x before painting.
			character.logicAnimation(sd.x + Hero.offX, sd.y);
			if (isDraw) {
				character.drawAnimation(g);
			}
			if (Debug.SHOW) {
				character.colKuang(g);
			}
			// Own soldiers show the Food overlay when encRate is 2, the same factor that
			// multiplies own-side damage.
			if (sd.horde == 0 && Food.dc_enc != null && Food.encRate == 2) {
				Food.dc_enc.paint(g, sd.x + Hero.offX, sd.y);
			}
			if (!sd.isDead()) {
				drawSkill(g);
			}
			// Hit effect of a hero skill: hero 8's effect is drawn at the feet, the others at
			// mid-height.
			if (sd.isHitBySkill() && hero_texiao2 != null) {
				if (sd.getUseSkillHeroID() == 8) {
					hero_texiao2.paint(g, sd.x + Hero.offX, sd.y);// 姜维技能
				} else {
					hero_texiao2.paint(g, sd.x + Hero.offX, sd.y - c_h / 2);
				}
				// When the effect ends the hit flag is cleared. For hero 8 the animation is kept,
				// because effectSkill case 8 releases it when the poison ends.
				if (hero_texiao2.isOver()) {
					sd.setHitBySkill(false);
					if (sd.getUseSkillHeroID() != 8) {
						hero_texiao2.removeAllImage();
						hero_texiao2 = null;
					}
				}
			}
		}
		// Each arrow is drawn from the centre of this soldier's collision box.
		for (int i = 0; i < v_jian.size(); i++) {
			((Arrow) v_jian.elementAt(i)).draw(g, character.getColX() + character.getColW() / 2, character.getColY() + character.getColH() / 2);
		}
		for (int i = 0; i < v_value.size(); i++) {
			((Damage) v_value.elementAt(i)).drawValue(g);
		}
	}

	/**
	 * One logic frame. Popups, arrows and level checks run whether the soldier is alive or dead,
	 * so popups and the level-up check keep running after death.
	 */
	public void run() {
		// A dead soldier's arrows are dropped at once so they can no longer hit.
		if (sd.isDead()) {
			if (v_jian.size() > 0) {
				for (int i = 0; i < v_jian.size(); i++) {
					((Arrow) v_jian.elementAt(i)).free();
				}
				v_jian.removeAllElements();
			}

			// Phase one: while the death animation plays, the body slides 5 px per frame back
			// toward its own side.
			if (!sd.isPlayDeadOver()) { // 未播放死亡动画
				if (character.isOver) { // 死亡动画播放完毕
					sd.isPlayDeadOver = true;
				} else {
					if (sd.horde == 0) {
						sd.x -= 5;
					} else if (sd.horde == 1) {
						sd.x += 5;
					}
				}
			} else {
				// Phase two: holds action 3 and toggles visibility every 0.2 s. After the fourth
				// toggle (hide, show, hide, show) the soldier is flagged for removal.
				character.setDire(3);
				if (blickCD.isCD()) {
					isNotShowRole = !isNotShowRole;
					blickCD.start(0.2f);
					blickCount++;
				}
				if (blickCount == 4) {
					sd.setCanRemove(true);
				}
			}
		} else {
			normalRun();
		}
		runDamage();
		runArrow();
		levelUp();
	}

	/**
	 * Living-soldier logic. Stun and freeze skip movement and attacks, but runMengHuo and
	 * freeHeroRes still run.
	 */
	private void normalRun() {
		if (sd.isXuanyun()) {
			// A stun lasts until beDotCD runs out; effectSkill case 19 starts it at 2 s.
			if (beDotCD.isCD) {
				sd.setXuanyun(false);
			}
			character.setDire(0);
		} else if (sd.isFrozen()) {
			// A frozen soldier stays idle until drawSkill clears the flag after the thaw
			// animation.
			character.setDire(0);
		} else {
			// Per-frame chance of a group attack; an attackAllRate of 30 succeeds on rolls 0 to
			// 29, about 30% of frames.
			isOpenAllAtk = random.nextInt(100) < sd.attackAllRate;
			savePro();
			// isMove sets the move flag and move applies it, so the order matters.
			isMove();
			move();
			// A collision x of 0 is taken as a box that is not ready yet, so no attack is tried
			// that frame.
			if (getColX() != 0) {
				if (sd.type < 4) {
					attackSoldier();
					attackHero();
					attackBase();
				} else {
					addArrow();
				}
				// Resolves hits for arrows already in flight, including any just added.
				attactArrow();
				// After the attack animation finishes the soldier returns to action 0.
				if (character.isOver()) {
					character.setDire(0);
				}
			}
			// A poison tick happens each time beDotCD runs out; the tick calls effectSkill, which
			// restarts the timer while the poison lasts.
			if (sd.isInfectDot() && beDotCD.isCD) {
				setSoldierDotState(sd.getDotValue());
			}
		}
		runMengHuo();
		freeHeroRes();
	}

	/**
	 * Advances each arrow and frees any whose offX passes 1280. The i-- keeps the index on the
	 * element that slid into the removed slot.
	 */
	private void runArrow() {
		for (int i = 0; i < v_jian.size(); i++) {
			currentArrow = (Arrow) v_jian.elementAt(i);
			currentArrow.run();
			if (currentArrow.offX > 1280) {
				currentArrow.free();
				v_jian.removeElementAt(i);
				i--;
			}
		}
	}

	/**
	 * Ages popups and drops finished ones, using the same i-- rule as runArrow.
	 */
	private void runDamage() {
		for (int i = 0; i < v_value.size(); i++) {
			((Damage) v_value.elementAt(i)).run();
			if (((Damage) v_value.elementAt(i)).isOver) {
				v_value.removeElementAt(i);
				i--;
			}
		}
	}

	// 保存动画宽度，高度一次
	private void savePro() {
		// A width of 0 marks the size as not yet read, so the box is sampled only once.
		if (c_w == 0) {
			c_h = character.getColH();
			c_w = character.getColW();
		}
	}

	/**
	 * Walking is blocked while attacking. Own soldiers advance toward larger x and enemies toward
	 * smaller x.
	 */
	private void move() {
		if (sd.isMove() && !sd.isAttacking()) {
			if (sd.getHorde() == 0) {
				sd.x += sd.speed;
			} else if (sd.getHorde() == 1) {
				sd.x -= sd.speed;
			}
		}
	}

	/**
	 * Checks the opposing hero, then soldiers, then base; the first target within range stops the
	 * walk and returns early. The early return skips the reset at the end, so the attacking and
	 * injured flags persist while engaged.
	 */
	private void isMove() {
		if (sd.horde == 0) {
			// Own soldiers measure from their right edge to the target's left edge. For example,
			// colX 100 and colW 40 against a hero at 170 gives |170 - 140| = 30, which stops the
			// walk when range is 30.
			if (GameUI.hero_enemy != null && !GameUI.hero_enemy.hd.isDead() && Math.abs(GameUI.hero_enemy.getColX() - this.getColX() - this.getColW()) <= sd.range) {
				sd.setMove(false);
				return;
			}
			for (int i = 0; i < GameUI.vs_enemy_soldier.size(); i++) {
				targetSoldier = (Soldier) GameUI.vs_enemy_soldier.elementAt(i);
				// Also stays put while in action 1 (attacking) if any live enemy soldier exists,
				// so a swing is not cut off by the target stepping out of range.
				if (!targetSoldier.sd.isDead() && (Math.abs(targetSoldier.getColX() - this.getColX() - this.getColW()) <= sd.range || this.character.direCur == 1)) {
					sd.setMove(false);
					return;
				}
			}
			if (GameUI.base_enemy != null && Math.abs(this.getColX() + this.getColW() - GameUI.base_enemy.getColX()) <= sd.range) {
				sd.setMove(false);
				return;
			}
		} else if (sd.horde == 1) {
			// Enemy soldiers measure from their left edge to the target's right edge.
			if (GameUI.hero_own != null && !GameUI.hero_own.hd.isDead() && Math.abs(this.getColX() - GameUI.hero_own.getColX() - GameUI.hero_own.getColW()) <= sd.range) {
				sd.setMove(false);
				return;
			}
			for (int i = 0; i < GameUI.vs_own_soldier.size(); i++) {
				targetSoldier = (Soldier) GameUI.vs_own_soldier.elementAt(i);
				if (!targetSoldier.sd.isDead() && (Math.abs(this.getColX() - targetSoldier.getColX() - targetSoldier.getColW()) <= sd.range || this.character.direCur == 1)) {
					sd.setMove(false);
					return;
				}
			}
			if (GameUI.base_own != null && Math.abs(this.getColX() - GameUI.base_own.getColW() - GameUI.base_own.getColX()) <= sd.range) {
				sd.setMove(false);
				return;
			}
		}
		// No target in reach: walk again in action 0. The health bar stays shown only if a hit was
		// counted since the last check, and the count then restarts at zero.
		character.setDire(0);
		sd.setMove(true);
		if (sd.attackedCount == 0) {
			sd.setInjured(false);
		} else {
			sd.setInjured(true);
			sd.attackedCount = 0;
		}
		sd.setAttacking(false);
	}

	// 攻击英雄
	private void attackHero() {
		// When in range and the cooldown has run out, the frame only re-arms atkCD for aspd / 10
		// seconds (aspd 15 gives 1.5 s) and clears attacking. The next frame strikes once, and
		// setHeroState sets attacking so no second strike lands before the next re-arm.
		if (sd.horde == 0 && GameUI.hero_enemy != null) {
			if (!GameUI.hero_enemy.hd.isDead() && Math.abs(GameUI.hero_enemy.getColX() - this.getColX() - this.getColW()) <= sd.range) {
				if (atkCD.isCD) {
					atkCD.start(sd.aspd / 10f);
					sd.setAttacking(false);
				} else {
					if (!sd.isAttacking()) {
						character.setDire(1);
						if (GameUI.hero_enemy.hd.getHp() > 0 && Collision.atkAndCol(this, GameUI.hero_enemy)) {
							// Dodge roll: a hit lands when the roll 0 to 99 is at least dodge, so
							// dodge 20 means an 80% hit chance.
							if (random.nextInt(100) >= GameUI.hero_enemy.hd.dodge) {// 不闪避
								if (random.nextInt(100) < sd.cri) {
									// Restrain adds 30% and being restrained removes 20%, with
									// integer division: atk 45 gives 45 + 13 = 58 or 45 - 9 = 36.
									// A critical hit doubles the value, and own-side damage is
									// also multiplied by Food.encRate.
									if (sd.getRestrainType() == GameUI.hero_enemy.hd.getType()) {
										setHeroState(GameUI.hero_enemy, (sd.atk + sd.atk * 30 / 100) * Food.encRate * 2, true, false);
									} else if (sd.getBeRestrainType() == GameUI.hero_enemy.hd.getType()) {
										setHeroState(GameUI.hero_enemy, (sd.atk - sd.atk * 20 / 100) * Food.encRate * 2, true, false);
									} else {
										setHeroState(GameUI.hero_enemy, sd.atk * Food.encRate * 2, true, false);
									}
								} else {
									if (sd.getRestrainType() == GameUI.hero_enemy.hd.getType()) {
										setHeroState(GameUI.hero_enemy, (sd.atk + sd.atk * 30 / 100) * Food.encRate, false, false);
									} else if (sd.getBeRestrainType() == GameUI.hero_enemy.hd.getType()) {
										setHeroState(GameUI.hero_enemy, (sd.atk - sd.atk * 20 / 100) * Food.encRate, false, false);
									} else {
										setHeroState(GameUI.hero_enemy, sd.atk * Food.encRate, false, false);
									}
								}
							} else {
								// A dodge shows a 0 popup and changes no health.
								setHeroState(GameUI.hero_enemy, 0, false, true);
							}
						}
					}
				}
			}
		} else if (sd.horde == 1 && GameUI.hero_own != null && !GameUI.hero_own.hd.isDead() && Math.abs(this.getColX() - GameUI.hero_own.getColX() - GameUI.hero_own.getColW()) <= sd.range) {
			if (atkCD.isCD) {
				atkCD.start(sd.aspd / 10f);
				sd.setAttacking(false);
			} else {
				if (!sd.isAttacking()) {
					character.setDire(1);
					if (GameUI.hero_own.hd.getHp() > 0 && Collision.atkAndCol(this, GameUI.hero_own)) {
						if (random.nextInt(100) >= GameUI.hero_own.hd.dodge) {// 不闪避
							if (random.nextInt(100) < sd.cri) {
								if (sd.getRestrainType() == GameUI.hero_own.hd.getType()) {
									setHeroState(GameUI.hero_own, (sd.atk + sd.atk * 30 / 100) * 2, true, false);
								} else if (sd.getBeRestrainType() == GameUI.hero_own.hd.getType()) {
									setHeroState(GameUI.hero_own, (sd.atk - sd.atk * 20 / 100) * 2, true, false);
								} else {
									setHeroState(GameUI.hero_own, sd.atk * 2, true, false);
								}
							} else {
								if (sd.getRestrainType() == GameUI.hero_own.hd.getType()) {
									setHeroState(GameUI.hero_own, sd.atk + sd.atk * 30 / 100, false, false);
								} else if (sd.getBeRestrainType() == GameUI.hero_own.hd.getType()) {
									setHeroState(GameUI.hero_own, sd.atk - sd.atk * 20 / 100, false, false);
								} else {
									setHeroState(GameUI.hero_own, sd.atk, false, false);
								}
							}
						} else {
							setHeroState(GameUI.hero_own, 0, false, true);
						}
					}
				}
			}
		}
	}

	// 攻击士兵
	private void attackSoldier() {
		// Scans every opposing soldier within range. Because the first strike sets attacking,
		// later soldiers in the same frame are skipped. The exception is an own type-2 soldier
		// with isOpenAllAtk, which stays not attacking, so every soldier in range is hit that
		// frame.
		if (sd.horde == 0) {
			for (int i = 0; i < GameUI.vs_enemy_soldier.size(); i++) {
				targetSoldier = (Soldier) GameUI.vs_enemy_soldier.elementAt(i);
				// targetSoldier must be assigned before setSoldierState reads it.
				if (!targetSoldier.sd.isDead && Math.abs(targetSoldier.getColX() - this.getColX() - this.getColW()) <= sd.range) {
					if (atkCD.isCD) {
						atkCD.start(sd.aspd / 10f);
						sd.setAttacking(false);
					} else {
						if (!sd.isAttacking()) {
							character.setDire(1);
							if (targetSoldier.sd.hp > 0 && Collision.atkAndCol(this, targetSoldier)) {
								if (random.nextInt(100) >= targetSoldier.sd.dodge) {// 不闪避
									if (random.nextInt(100) < sd.cri) {
										if (sd.getRestrainType() == targetSoldier.sd.getType()) {
											setSoldierState((sd.atk + sd.atk * 30 / 100) * Food.encRate * 2, true, false);
										} else if (sd.getBeRestrainType() == targetSoldier.sd.getType()) {
											setSoldierState((sd.atk - sd.atk * 20 / 100) * Food.encRate * 2, true, false);
										} else {
											setSoldierState(sd.atk * Food.encRate * 2, true, false);
										}
									} else {
										if (sd.getRestrainType() == targetSoldier.sd.getType()) {
											setSoldierState((sd.atk + sd.atk * 30 / 100) * Food.encRate, false, false);
										} else if (sd.getBeRestrainType() == targetSoldier.sd.getType()) {
											setSoldierState((sd.atk - sd.atk * 20 / 100) * Food.encRate, false, false);
										} else {
											setSoldierState(sd.atk * Food.encRate, false, false);
										}
									}
								} else {
									setSoldierState(0, false, true);
								}
							}
						}
					}
				}
			}
		} else if (sd.horde == 1) {
			for (int i = 0; i < GameUI.vs_own_soldier.size(); i++) {
				targetSoldier = (Soldier) GameUI.vs_own_soldier.elementAt(i);
				if (!targetSoldier.sd.isDead && Math.abs(this.getColX() - targetSoldier.getColX() - targetSoldier.getColW()) <= sd.range) {
					if (atkCD.isCD) {
						atkCD.start(sd.aspd / 10f);
						sd.setAttacking(false);
					} else {
						if (!sd.isAttacking()) {
							character.setDire(1);
							if (targetSoldier.sd.hp > 0 && Collision.atkAndCol(this, targetSoldier)) {
								if (random.nextInt(100) >= targetSoldier.sd.dodge) {// 不闪避
									if (random.nextInt(100) < sd.cri) {
										if (sd.getRestrainType() == targetSoldier.sd.getType()) {
											setSoldierState((sd.atk + sd.atk * 30 / 100) * 2, true, false);
										} else if (sd.getBeRestrainType() == targetSoldier.sd.getType()) {
											setSoldierState((sd.atk - sd.atk * 20 / 100) * 2, true, false);
										} else {
											setSoldierState(sd.atk * 2, true, false);
										}
									} else {
										if (sd.getRestrainType() == targetSoldier.sd.getType()) {
											setSoldierState(sd.atk + sd.atk * 30 / 100, false, false);
										} else if (sd.getBeRestrainType() == targetSoldier.sd.getType()) {
											setSoldierState(sd.atk - sd.atk * 20 / 100, false, false);
										} else {
											setSoldierState(sd.atk, false, false);
										}
									}
								} else {
									setSoldierState(0, false, true);
								}
							}
						}
					}
				}
			}
		}
	}

	// 攻击基地
	private void attackBase() {
		// Bases use the same cooldown cycle, but have no dodge and no restrain bonus; only the
		// critical roll applies.
		if (sd.horde == 0 && GameUI.base_enemy != null) {
			if (Math.abs(this.getColX() + this.getColW() - GameUI.base_enemy.getColX()) <= sd.range) {
				if (atkCD.isCD) {
					atkCD.start(sd.aspd / 10f);
					sd.setAttacking(false);
				} else {
					if (!sd.isAttacking()) {
						character.setDire(1);
						// Requires base HP above 0, since setBaseState nulls the base when it
						// reaches 0.
						if (GameUI.base_enemy_HP > 0 && Collision.atkAndCol(this, GameUI.base_enemy)) {
							if (random.nextInt(100) < sd.cri) {
								setBaseState(sd.atk * Food.encRate * 2, true);
							} else {
								setBaseState(sd.atk * Food.encRate, false);
							}
						}
					}
				}
			}
		} else if (sd.horde == 1 && GameUI.base_own != null && Math.abs(this.getColX() - GameUI.base_own.getColW() - GameUI.base_own.getColX()) <= sd.range) {
			if (atkCD.isCD) {
				atkCD.start(sd.aspd / 10f);
				sd.setAttacking(false);
			} else {
				if (!sd.isAttacking()) {
					character.setDire(1);
					if (GameUI.base_own_HP > 0 && Collision.atkAndCol(this, GameUI.base_own)) {
						if (random.nextInt(100) < sd.cri) {
							setBaseState(sd.atk * 2, true);
						} else {
							setBaseState(sd.atk, false);
						}
					}
				}
			}
		}
	}

	/**
	 * Only own soldiers level up. The while loop spends experience across several levels at once:
	 * 150 exp against a threshold of 100 gives one level with 50 left, which is kept if the new
	 * threshold is higher. Stats are recomputed for the new level, but hp is not refilled.
	 */
	public void levelUp() {
		if (sd.horde == 0) {
			while (DataManagement.barLevel[id][1] >= sd.getNextExp()) {
				DataManagement.barLevel[id][1] -= sd.getNextExp();
				DataManagement.barLevel[id][0]++;
				sd.setLevel(DataManagement.barLevel[id][0]);
				sd.setVit(DataManagement.soldierData.elementAt(id).getVit());
				sd.setStr(DataManagement.soldierData.elementAt(id).getStr());
				sd.setAgi(DataManagement.soldierData.elementAt(id).getAgi());
				sd.setMaxHp(sd.vit, true);
				sd.setAtk(sd.str, true);
				sd.setDodge(sd.agi, true);
				sd.setCri(sd.agi, true);
				sd.setNextExp(sd.level);
			}
		}
	}

	/**
	 * Releases all images, popups and arrows and nulls the animation references.
	 */
	public void free() {
		if (character != null) {
			character.removeAllImage();
			character = null;
		}
		if (hero_texiao2 != null) {
			hero_texiao2.removeAllImage();
			hero_texiao2 = null;
		}
		if (additional_texiao != null) {
			additional_texiao.removeAllImage();
			additional_texiao = null;
		}
		for (int i = 0; i < v_value.size(); i++) {
			((Damage) v_value.elementAt(i)).free();
		}
		v_value.removeAllElements();
		for (int i = 0; i < v_jian.size(); i++) {
			((Arrow) v_jian.elementAt(i)).free();
		}
		v_jian.removeAllElements();
	}

	// 根据使用技能英雄ID判定需要删除的资源
	public void freeHeroRes() {
		// 眩晕
		if ((sd.getUseSkillHeroID() == 3 || sd.getUseSkillHeroID() == 7 || sd.getUseSkillHeroID() == 13) && !sd.isXuanyun()) {
			// Hero ids 3, 7 and 13: once the stun has ended and beDotCD has run out, the shared
			// stun resource and its animation are released.
			if (beDotCD.isCD) {
				if (additional_texiao != null) {
					ResManager.remove("/xuanyun.role");
					additional_texiao.removeAllImage();
					additional_texiao = null;
				}
			}
		}
		// 司马懿:冰冻
		if (sd.getUseSkillHeroID() == 28 && !sd.isFrozen()) {
			// Hero 28: after the freeze ends, both freeze animations and their resources are
			// released.
			if (additional_texiao != null) {
				ResManager.remove("/simayi_2.role");
				additional_texiao.removeAllImage();
				additional_texiao = null;
			}
			if (hero_texiao2 != null) {
				ResManager.remove("/simayi_3.role");
				hero_texiao2.removeAllImage();
				hero_texiao2 = null;
			}
		}
		// 眩晕
		if (sd.getUseSkillHeroID() == 19 && !sd.isXuanyun()) {
			// Hero 19: the stun effect is kept until the casting hero's durationCD also runs out
			// (the enemy hero for own soldiers, the own hero for enemies).
			if (sd.horde == 0) {
				if (GameUI.hero_enemy != null && GameUI.hero_enemy.durationCD.isCD) {
					if (additional_texiao != null) {
						ResManager.remove("/xuanyun.role");
						additional_texiao.removeAllImage();
						additional_texiao = null;
					}
				}
			} else if (sd.horde == 1) {
				if (GameUI.hero_own != null && GameUI.hero_own.durationCD.isCD) {
					if (additional_texiao != null) {
						ResManager.remove("/xuanyun.role");
						additional_texiao.removeAllImage();
						additional_texiao = null;
					}
				}
			}
		}

		// 剑宫结束，恢复攻击力
		if (sd.getUseSkillHeroID() == 6 && !sd.isJianGong()) {
			// Hero 6: when JianGong ends the effect is freed and atk is recomputed from str with
			// the side's formula, discarding any change made to atk while it lasted.
			if (additional_texiao != null) {
				ResManager.remove("/pangtong_2.role");
				additional_texiao.removeAllImage();
				additional_texiao = null;
				if (sd.horde == 0) {
					sd.setAtk(sd.str, true);
				} else if (sd.horde == 1) {
					sd.setAtk(sd.str, false);
				}
			}
		}

	}

	// 人物技能特效绘制
	public void drawSkill(Graphics g) {
		// 眩晕
		if (sd.isXuanyun() && additional_texiao != null) {
			// The stun effect sits one box height above the feet, over the head.
			additional_texiao.paint(g, sd.x + Hero.offX, sd.y - c_h);
		}
		// 中毒
		if (sd.isInfectDot()) {
			hero_texiao2.paint(g, sd.x + Hero.offX, sd.y - c_h / 2);
		}
		// 司马懿,冰冻
		if (sd.isFrozen()) {
			// While beDurationCD runs the frozen loop is shown. Afterwards the thaw animation
			// plays once, and its end is what clears the frozen flag.
			if (!beDurationCD.isCD) {
				additional_texiao.paint(g, sd.x + Hero.offX, sd.y - c_h / 4);
			} else {
				hero_texiao2.paint(g, sd.x + Hero.offX, sd.y - c_h / 4);
				if (hero_texiao2.isOver()) {
					sd.setFrozen(false);
				}
			}
		}
		// 剑宫
		if (sd.isJianGong()) {
			// JianGong is cleared here once its duration runs out; freeHeroRes then reacts to the
			// cleared flag.
			if (!beDurationCD.isCD) {
				additional_texiao.paint(g, sd.x + Hero.offX, sd.y);
			} else {
				sd.setJianGong(false);
			}
		}
	}

	// 孟获技能：用英雄所受伤害为己方士兵回血
	public void runMengHuo() {
		// When the recorded skill hero is 24 and the same-side hero's durationCD is still running,
		// that hero's injuredValue pool heals same-side soldiers in list order until the pool is
		// empty. For example, pool 50 with a soldier missing 30 heals that soldier to full and
		// leaves 20; a next soldier missing 40 gets +20 and the pool drops to 0.
		if (sd.useSkillHeroID == 24) {
			if (sd.horde == 0) {
				if (GameUI.hero_own != null && !GameUI.hero_own.durationCD.isCD) {
					for (int i = 0; i < GameUI.vs_own_soldier.size(); i++) {
						if (GameUI.hero_own.hd.getInjuredValue() > 0) {
							targetSoldier = (Soldier) GameUI.vs_own_soldier.elementAt(i);
							if (targetSoldier.sd.hp < targetSoldier.sd.maxHp) {
								if (targetSoldier.sd.hp < targetSoldier.sd.maxHp) {
									if (GameUI.hero_own.hd.getInjuredValue() + targetSoldier.sd.hp > targetSoldier.sd.maxHp) {
										// The heal popup reuses the Damage class and shows the
										// amount actually restored.
										targetSoldier.v_value.addElement(new Damage(targetSoldier.character, targetSoldier.getColX() - targetSoldier.getColW() / 2, targetSoldier.getColY() - 20, targetSoldier.sd.maxHp - targetSoldier.sd.hp, 0, 0, false, false));
										GameUI.hero_own.hd.setInjuredValue(GameUI.hero_own.hd.getInjuredValue() - (targetSoldier.sd.maxHp - targetSoldier.sd.hp));
										targetSoldier.sd.setHp(targetSoldier.sd.maxHp);
									} else {
										targetSoldier.v_value.addElement(new Damage(targetSoldier.character, targetSoldier.getColX() - targetSoldier.getColW() / 2, targetSoldier.getColY() - 20, GameUI.hero_own.hd.getInjuredValue(), 0, 0, false, false));
										targetSoldier.sd.setHp(targetSoldier.sd.hp + GameUI.hero_own.hd.getInjuredValue());
										GameUI.hero_own.hd.setInjuredValue(0);
									}
								}
							}
						}
					}
				}
			} else if (sd.horde == 1) {
				// Enemy-side mirror: it draws on the enemy hero's pool and places popups to the
				// right of the box.
				if (GameUI.hero_enemy != null && !GameUI.hero_enemy.durationCD.isCD) {
					for (int i = 0; i < GameUI.vs_enemy_soldier.size(); i++) {
						if (GameUI.hero_enemy.hd.getInjuredValue() > 0) {
							targetSoldier = (Soldier) GameUI.vs_enemy_soldier.elementAt(i);
							if (targetSoldier.sd.hp < targetSoldier.sd.maxHp) {
								if ((targetSoldier.sd.maxHp - targetSoldier.sd.hp) > 0) {
									if (GameUI.hero_enemy.hd.getInjuredValue() > (targetSoldier.sd.maxHp - targetSoldier.sd.hp)) {
										targetSoldier.v_value.addElement(new Damage(targetSoldier.character, targetSoldier.getColX() + targetSoldier.getColW() / 2, targetSoldier.getColY() - 20, targetSoldier.sd.maxHp - targetSoldier.sd.hp, 1, 0, false, false));
										GameUI.hero_enemy.hd.setInjuredValue(GameUI.hero_enemy.hd.getInjuredValue() - (targetSoldier.sd.maxHp - targetSoldier.sd.hp));
										targetSoldier.sd.setHp(targetSoldier.sd.maxHp);
									} else {
										targetSoldier.v_value.addElement(new Damage(targetSoldier.character, targetSoldier.getColX() + targetSoldier.getColW() / 2, targetSoldier.getColY() - 20, GameUI.hero_enemy.hd.getInjuredValue(), 1, 0, false, false));
										targetSoldier.sd.setHp(targetSoldier.sd.hp + GameUI.hero_enemy.hd.getInjuredValue());
										GameUI.hero_enemy.hd.setInjuredValue(0);
									}
								}
							}
						}
					}
				}
			}
		}
	}

	// 英雄技能对本士兵的效果
	public void effectSkill(int id, int damage_value) {
		// Applies the effect of hero skill id to this soldier. It is called with half the damage
		// just dealt to a hero from setHeroState, and with 0 from each poison tick.
		switch (id) {
		case 8:// 姜维:中毒
			// Poison: while beDurationCD runs the next tick is scheduled through beDotCD; once it
			// has run out, the poison flag and its effect are cleared.
			if (!beDurationCD.isCD) {
				beDotCD.start(sd.getBeDotTime());// 持续时间
			} else {
				sd.setInfectDot(false);
				if (hero_texiao2 != null) {
					ResManager.remove("/jiangwei_3.role");
					hero_texiao2.removeAllImage();
					hero_texiao2 = null;
				}
			}
			break;
		case 19:// 眩晕2s
			if (sd.horde == 0) {
				// Stun for 2 s, but only while the opposing hero's skill duration runs; the stun
				// animation is created once and reused.
				if (GameUI.hero_enemy != null && !GameUI.hero_enemy.durationCD.isCD) {
					sd.setXuanyun(true);
					beDotCD.start(2.0f);
					if (additional_texiao == null) {
						additional_texiao = new DCharacter(ResManager.getDAnimat("/xuanyun.role", 1));
					}
				}
			} else if (sd.horde == 1) {
				if (GameUI.hero_own != null && !GameUI.hero_own.durationCD.isCD) {
					sd.setXuanyun(true);
					beDotCD.start(2.0f);
					if (additional_texiao == null) {
						additional_texiao = new DCharacter(ResManager.getDAnimat("/xuanyun.role", 1));
					}
				}
			}
			break;
		case 26:// 吕蒙:中毒
			if (!beDurationCD.isCD) {
				beDotCD.start(sd.getBeDotTime());// 持续时间
			} else {
				sd.setInfectDot(false);
				if (hero_texiao2 != null) {
					ResManager.remove("/lvmeng_3.role");
					hero_texiao2.removeAllImage();
					hero_texiao2 = null;
				}
			}
			break;
		// Rebound: the soldier takes back the value passed in, which is half of the damage it just
		// dealt to the hero.
		case 27:// 反弹伤害
			if (sd.horde == 0) {
				if (GameUI.hero_enemy != null && !GameUI.hero_enemy.durationCD.isCD) {
					reboundDamage(damage_value);
				}
			} else if (sd.horde == 1) {
				if (GameUI.hero_own != null && !GameUI.hero_own.durationCD.isCD) {
					reboundDamage(damage_value);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Applies one strike to hero h. A dodge only adds a popup. Otherwise damage is cut by the
	 * hero's percentage reduction, recorded as its injuredValue, and the skill hook runs. A kill
	 * gives experience when the enemy hero falls.
	 */
	public void setHeroState(Hero h, int atk_value, boolean isCri, boolean isDodge) {
		// An own type-2 soldier in a group attack stays not attacking so it can keep striking this
		// frame; all others enter the attack state.
		if (sd.horde == 0 && sd.type == 2) { // 己方type 2：群体攻击时不进入攻击状态
			if (!isOpenAllAtk) {
				sd.setAttacking(true);
			}
		} else {
			sd.setAttacking(true);
		}
		if (sd.isAttacking) {
			// The attack sound index is type + 3, chosen per soldier type.
			MainCanvas.mc.sound.start(sd.getType() + 4 - 1, 0);
		}
		if (isDodge) {
			if (h.hd.horde == 0) {
				h.v_value.addElement(new Damage(h.character, h.getColX() - h.getColW(), h.getColY() - 20, atk_value, 0, 1, false, isDodge));
			} else if (h.hd.horde == 1) {
				h.v_value.addElement(new Damage(h.character, h.getColX() + h.getColW(), h.getColY() - 20, atk_value, 1, 1, false, isDodge));
			}
		} else {
			if (!h.hd.isWuDi()) {
				// Reduction is a percentage: atk 100 with getLessInjuryValue 25 gives 100 - 25 =
				// 75, and half of that (37) goes to effectSkill.
				int i = atk_value - (h.hd.getLessInjuryValue() * atk_value / 100);
				// This overwrites the hero's injuredValue, the pool runMengHuo spends on healing.
				h.hd.setInjuredValue(i);
				h.hd.changeHp(-i);
				h.hd.setInjured(true);
				h.hd.attackedCount++;
				// 显示减伤后的伤害值
				if (h.hd.horde == 0) {
					h.v_value.addElement(new Damage(h.character, h.getColX() - h.getColW(), h.getColY() - 20, i, 0, 1, isCri, false));
				} else if (h.hd.horde == 1) {
					h.v_value.addElement(new Damage(h.character, h.getColX() + h.getColW(), h.getColY() - 20, i, 1, 1, isCri, false));
				}
				// 技能效果，传入所受伤害的一半
				effectSkill(sd.getUseSkillHeroID(), h.hd.getInjuredValue() / 2);
				if (h.hd.getHp() <= 0) {
					h.hd.setHp(0);
					h.hd.setDead(true);
					// The death action is horde * 5 + 3, so 3 for an own hero and 8 for an enemy
					// hero.
					h.character.setDire(h.hd.horde * 5 + 3);
					h.character.isCirculate = true;
					character.setDire(0);
					if (h.hd.horde == 1) { // 敌人死亡，获取经验值
						// Experience goes to this soldier's type row in barLevel, and renWu[3][0]
						// counts hero kills.
						DataManagement.barLevel[id][1] += h.hd.exp;
						DataManagement.renWu[3][0]++;
					}
					MainCanvas.mc.sound.start(3, 0);
				}
			}
		}
	}

	/**
	 * Applies one strike to the soldier held in targetSoldier. Unlike heroes, soldiers get no
	 * percentage reduction, and the skill hook is not called.
	 */
	public void setSoldierState(int atk_value, boolean isCri, boolean isDodge) {
		if (sd.horde == 0 && sd.type == 2) { // 己方type 2：群体攻击时不进入攻击状态
			if (!isOpenAllAtk) {
				sd.setAttacking(true);
			}
		} else {
			sd.setAttacking(true);
		}
		if (sd.isAttacking) {
			MainCanvas.mc.sound.start(sd.getType() + 4 - 1, 0);
		}
		if (isDodge) {
			if (targetSoldier.sd.horde == 0) {
				targetSoldier.v_value.addElement(new Damage(targetSoldier.character, targetSoldier.getColX() - targetSoldier.getColW(), targetSoldier.getColY() - 20, atk_value, targetSoldier.sd.horde, 1, false, isDodge));
			} else if (targetSoldier.sd.horde == 1) {
				targetSoldier.v_value.addElement(new Damage(targetSoldier.character, targetSoldier.getColX() + targetSoldier.getColW(), targetSoldier.getColY() - 20, atk_value, targetSoldier.sd.horde, 1, false, isDodge));
			}
		} else {
			if (!targetSoldier.sd.isWuDi()) {
				// The raw value is subtracted first and clamped to 0 below.
				targetSoldier.sd.hp -= atk_value;
				if (targetSoldier.sd.horde == 0) {
					targetSoldier.v_value.addElement(new Damage(targetSoldier.character, targetSoldier.getColX() - targetSoldier.getColW(), targetSoldier.getColY() - 20, atk_value, targetSoldier.sd.horde, 1, isCri, false));
				} else if (targetSoldier.sd.horde == 1) {
					targetSoldier.v_value.addElement(new Damage(targetSoldier.character, targetSoldier.getColX() + targetSoldier.getColW(), targetSoldier.getColY() - 20, atk_value, targetSoldier.sd.horde, 1, isCri, false));
				}

				targetSoldier.sd.attackedCount++;
				targetSoldier.sd.setInjured(true);
				if (targetSoldier.sd.hp <= 0) {
					targetSoldier.sd.hp = 0;
					targetSoldier.sd.setDead(true);
					targetSoldier.character.setDire(2);
					targetSoldier.character.isCirculate = true;
					character.setDire(0);
					// Only own-side kills count: they raise the kill total, give experience to
					// this soldier's type row, and increment renWu[2][0].
					if (sd.horde == 0) {
						DataManagement.killed_SoldierCount++;
						DataManagement.barLevel[id][1] += targetSoldier.sd.exp;
						DataManagement.renWu[2][0]++;
					}
					MainCanvas.mc.sound.start(3, 0);
				}
			}
		}

	}

	/**
	 * One poison tick on this soldier. effectSkill with 0 then either schedules the next tick or
	 * ends the poison. An enemy soldier dying from poison gives its experience to the selected
	 * hero's save row instead of a soldier type.
	 */
	public void setSoldierDotState(int atk_value) {
		if (!sd.isWuDi()) {
			sd.hp -= atk_value;
			if (sd.horde == 0) {
				v_value.addElement(new Damage(character, getColX() - getColW(), getColY() - 20, atk_value, sd.horde, 1, false, false));
			} else if (sd.horde == 1) {
				v_value.addElement(new Damage(character, getColX() + getColW(), getColY() - 20, atk_value, sd.horde, 1, false, false));
			}
			sd.attackedCount++;
			sd.setInjured(true);
		}
		effectSkill(sd.getUseSkillHeroID(), 0);
		if (sd.hp <= 0) {
			sd.hp = 0;
			sd.setDead(true);
			character.setDire(2);
			character.isCirculate = true;
			if (sd.horde == 1) {
				DataManagement.killed_SoldierCount++;
				DataManagement.SAVEHERODATA[DataManagement.selectHeroID][3] += sd.exp;
				DataManagement.renWu[2][0]++;
			}
			MainCanvas.mc.sound.start(3, 0);
		}
	}

	// 反弹伤害
	public void reboundDamage(int rebound_value) {
		// Takes rebound damage on this soldier; the death handling matches setSoldierDotState.
		if (!sd.isWuDi()) {
			sd.hp -= rebound_value;
			if (sd.horde == 0) {
				v_value.addElement(new Damage(character, getColX() - getColW(), getColY() - 20, rebound_value, sd.horde, 1, false, false));
			} else if (sd.horde == 1) {
				v_value.addElement(new Damage(character, getColX() + getColW(), getColY() - 20, rebound_value, sd.horde, 1, false, false));
			}
			sd.setInjured(true);
			sd.attackedCount++;
			if (sd.hp <= 0) {
				sd.hp = 0;
				sd.setDead(true);
				character.setDire(2);
				character.isCirculate = true;
				if (sd.horde == 1) {
					DataManagement.killed_SoldierCount++;
					DataManagement.SAVEHERODATA[DataManagement.selectHeroID][3] += sd.exp;
					DataManagement.renWu[2][0]++;
				}
				MainCanvas.mc.sound.start(3, 0);
			}
		}
	}

	/**
	 * Damages the opposing base. There is no group-attack exception here, so attacking is always
	 * set.
	 */
	public void setBaseState(int atk_value, boolean isCri) {
		sd.setAttacking(true);
		if (sd.isAttacking) {
			MainCanvas.mc.sound.start(sd.getType() + 4 - 1, 0);
		}
		if (sd.horde == 0) {
			// 己方-攻击敌人基地
			GameUI.base_enemy_HP = GameUI.base_enemy_HP - atk_value;
			// Base popups go into the shared GameUI.v_value with side -1, since the base has no
			// popup list of its own.
			GameUI.v_value.addElement(new Damage(GameUI.base_enemy, GameUI.base_enemy.getColX(), GameUI.base_enemy.getColY(), atk_value, -1, 1, isCri, false));
			// Flags that the enemy base has been hit.
			DataManagement.isAttackEnemyBase = true;
			// At 0 the base object is released and nulled; every later null check then stops
			// targeting it.
			if (GameUI.base_enemy_HP <= 0) {
				GameUI.base_enemy_HP = 0;
				GameUI.base_enemy.removeAllImage();
				GameUI.base_enemy = null;
				character.setDire(0);
			}
		} else if (sd.horde == 1) {
			GameUI.base_own_HP = GameUI.base_own_HP - atk_value;
			GameUI.v_value.addElement(new Damage(GameUI.base_own, GameUI.base_own.getColX(), GameUI.base_own.getColY(), atk_value, -1, 1, isCri, false));
			DataManagement.isAttackOwnBase = true;
			if (GameUI.base_own_HP <= 0) {
				GameUI.base_own_HP = 0;
				GameUI.base_own.removeAllImage();
				GameUI.base_own = null;
				character.setDire(0);
			}
		}
	}

	/**
	 * Ranged soldiers fire only when atkCD has run out and restart it at once. Later checks in the
	 * same frame then see it running, so at most one arrow is fired per cooldown. The checks run
	 * hero, then soldiers, then base.
	 */
	public void addArrow() {
		if (sd.horde == 0) {// 己方-远程士兵攻击
			if (GameUI.hero_enemy != null && !GameUI.hero_enemy.hd.isDead() && Math.abs(GameUI.hero_enemy.getColX() - this.getColX() - this.getColW()) <= sd.range) {
				if (atkCD.isCD) {
					// The second argument is the side, and the third is type minus 4, so the first
					// ranged type passes 0.
					v_jian.addElement(new Arrow(1, 0, sd.type - 4));
					atkCD.start(sd.aspd / 10f);
					sd.setAttacking(false);
					character.setDire(1);
				}
			}
			for (int i = 0; i < GameUI.vs_enemy_soldier.size(); i++) {
				targetSoldier = (Soldier) GameUI.vs_enemy_soldier.elementAt(i);
				if (!targetSoldier.sd.isDead && Math.abs(targetSoldier.getColX() - this.getColX() - this.getColW()) <= sd.range) {
					if (atkCD.isCD) {
						v_jian.addElement(new Arrow(1, 0, sd.type - 4));
						atkCD.start(sd.aspd / 10f);
						sd.setAttacking(false);
						character.setDire(1);
					}
				}
			}
			if (GameUI.base_enemy != null && GameUI.base_enemy_HP > 0 && Math.abs(this.getColX() + this.getColW() - GameUI.base_enemy.getColX()) <= sd.range) {
				if (atkCD.isCD) {
					v_jian.addElement(new Arrow(1, 0, sd.type - 4));
					atkCD.start(sd.aspd / 10f);
					sd.setAttacking(false);
					character.setDire(1);
				}
			}
		} else if (sd.horde == 1) { // 敌人-远程士兵攻击
			if (GameUI.hero_own != null && !GameUI.hero_own.hd.isDead() && Math.abs(this.getColX() - GameUI.hero_own.getColX() - GameUI.hero_own.getColW()) <= sd.range) {
				if (atkCD.isCD) {
					v_jian.addElement(new Arrow(1, 1, sd.type - 4));
					atkCD.start(sd.aspd / 10f);
					sd.setAttacking(false);
					character.setDire(1);
				}
			}
			for (int i = 0; i < GameUI.vs_own_soldier.size(); i++) {
				targetSoldier = (Soldier) GameUI.vs_own_soldier.elementAt(i);
				if (!targetSoldier.sd.isDead && Math.abs(this.getColX() - targetSoldier.getColX() - targetSoldier.getColW()) <= sd.range) {
					if (atkCD.isCD) {
						v_jian.addElement(new Arrow(1, 1, sd.type - 4));
						atkCD.start(sd.aspd / 10f);
						sd.setAttacking(false);
						character.setDire(1);
					}
				}
			}
			if (GameUI.base_own != null && GameUI.base_own_HP > 0 && Math.abs(this.getColX() - GameUI.base_own.getColW() - GameUI.base_own.getColX()) <= sd.range) {
				if (atkCD.isCD) {
					v_jian.addElement(new Arrow(1, 1, sd.type - 4));
					atkCD.start(sd.aspd / 10f);
					sd.setAttacking(false);
					character.setDire(1);
				}
			}
		}
	}

	/**
	 * Resolves arrow hits in three passes: the hero, then soldiers, then the base. Each arrow is
	 * freed and removed on its first hit, and the i-- keeps the index aligned after removal.
	 */
	public void attactArrow() {
		if (sd.horde == 0) {// 己方-远程士兵攻击
			for (int i = 0; i < v_jian.size(); i++) {
				currentArrow = (Arrow) v_jian.elementAt(i);
				if (GameUI.hero_enemy != null && !GameUI.hero_enemy.hd.isDead() && Collision.atkAndCol(currentArrow, GameUI.hero_enemy)) {
					if (random.nextInt(100) >= GameUI.hero_enemy.hd.dodge) {// 不闪避
						if (random.nextInt(100) < sd.cri) {
							if (sd.getRestrainType() == GameUI.hero_enemy.hd.getType()) {
								setHeroState(GameUI.hero_enemy, (sd.atk + sd.atk * 30 / 100) * Food.encRate * 2, true, false);
							} else if (sd.getBeRestrainType() == GameUI.hero_enemy.hd.getType()) {
								setHeroState(GameUI.hero_enemy, (sd.atk - sd.atk * 20 / 100) * Food.encRate * 2, true, false);
							} else {
								setHeroState(GameUI.hero_enemy, sd.atk * Food.encRate * 2, true, false);
							}
						} else {
							if (sd.getRestrainType() == GameUI.hero_enemy.hd.getType()) {
								setHeroState(GameUI.hero_enemy, (sd.atk + sd.atk * 30 / 100) * Food.encRate, false, false);
							} else if (sd.getBeRestrainType() == GameUI.hero_enemy.hd.getType()) {
								setHeroState(GameUI.hero_enemy, (sd.atk - sd.atk * 20 / 100) * Food.encRate, false, false);
							} else {
								setHeroState(GameUI.hero_enemy, sd.atk * Food.encRate, false, false);
							}
						}
					} else {
						setHeroState(GameUI.hero_enemy, 0, false, true);
					}
					currentArrow.free();
					v_jian.removeElementAt(i);
					i--;
				}
			}
			for (int i = 0; i < v_jian.size(); i++) {
				currentArrow = (Arrow) v_jian.elementAt(i);
				for (int j = 0; j < GameUI.vs_enemy_soldier.size(); j++) {
					targetSoldier = (Soldier) GameUI.vs_enemy_soldier.elementAt(j);
					if (!targetSoldier.sd.isDead && Collision.atkAndCol(currentArrow, targetSoldier)) {
						if (random.nextInt(100) >= targetSoldier.sd.dodge) {// 不闪避
							if (random.nextInt(100) < sd.cri) {
								if (sd.getRestrainType() == targetSoldier.sd.getType()) {
									setSoldierState((sd.atk + sd.atk * 30 / 100) * Food.encRate * 2, true, false);
								} else if (sd.getBeRestrainType() == targetSoldier.sd.getType()) {
									setSoldierState((sd.atk - sd.atk * 20 / 100) * Food.encRate * 2, true, false);
								} else {
									setSoldierState(sd.atk * Food.encRate * 2, true, false);
								}
							} else {
								if (sd.getRestrainType() == targetSoldier.sd.getType()) {
									setSoldierState((sd.atk + sd.atk * 30 / 100) * Food.encRate, false, false);
								} else if (sd.getBeRestrainType() == targetSoldier.sd.getType()) {
									setSoldierState((sd.atk - sd.atk * 20 / 100) * Food.encRate, false, false);
								} else {
									setSoldierState(sd.atk * Food.encRate, false, false);
								}
							}
						} else {
							setSoldierState(0, false, true);
						}
						currentArrow.free();
						v_jian.removeElementAt(i);
						i--;
						// The break stops testing an arrow that was just removed against further
						// soldiers.
						break;
					}
				}
			}
			for (int i = 0; i < v_jian.size(); i++) {
				currentArrow = (Arrow) v_jian.elementAt(i);
				if (GameUI.base_enemy != null && GameUI.base_enemy_HP > 0 && Collision.atkAndCol(currentArrow, GameUI.base_enemy)) {
					if (random.nextInt(100) < sd.cri) {
						setBaseState(sd.atk * Food.encRate * 2, true);
					} else {
						setBaseState(sd.atk * Food.encRate, false);
					}
					currentArrow.free();
					v_jian.removeElementAt(i);
					i--;
				}
			}
		} else if (sd.horde == 1) { // 敌人-远程士兵攻击
			for (int i = 0; i < v_jian.size(); i++) {
				currentArrow = (Arrow) v_jian.elementAt(i);
				if (GameUI.hero_own != null && !GameUI.hero_own.hd.isDead() && Collision.atkAndCol(currentArrow, GameUI.hero_own)) {
					if (random.nextInt(100) >= GameUI.hero_own.hd.dodge) {// 不闪避
						if (random.nextInt(100) < sd.cri) {
							if (sd.getRestrainType() == GameUI.hero_own.hd.getType()) {
								setHeroState(GameUI.hero_own, (sd.atk + sd.atk * 30 / 100) * 2, true, false);
							} else if (sd.getBeRestrainType() == GameUI.hero_own.hd.getType()) {
								setHeroState(GameUI.hero_own, (sd.atk - sd.atk * 20 / 100) * 2, true, false);
							} else {
								setHeroState(GameUI.hero_own, sd.atk * 2, true, false);
							}
						} else {
							if (sd.getRestrainType() == GameUI.hero_own.hd.getType()) {
								setHeroState(GameUI.hero_own, sd.atk + sd.atk * 30 / 100, false, false);
							} else if (sd.getBeRestrainType() == GameUI.hero_own.hd.getType()) {
								setHeroState(GameUI.hero_own, sd.atk - sd.atk * 20 / 100, false, false);
							} else {
								setHeroState(GameUI.hero_own, sd.atk, false, false);
							}
						}
					} else {
						setHeroState(GameUI.hero_own, 0, false, true);
					}
					currentArrow.free();
					v_jian.removeElementAt(i);
					i--;
				}
			}
			for (int i = 0; i < v_jian.size(); i++) {
				currentArrow = (Arrow) v_jian.elementAt(i);
				for (int j = 0; j < GameUI.vs_own_soldier.size(); j++) {
					targetSoldier = (Soldier) GameUI.vs_own_soldier.elementAt(j);
					if (!targetSoldier.sd.isDead && Collision.atkAndCol(currentArrow, targetSoldier)) {
						// Arrows aimed at own soldiers add defendFarRate to the dodge chance:
						// dodge 10 plus 20 means only rolls 30 to 99 hit, 70%. Enemy soldiers
						// never set this rate in init, so the own-side arrow pass skips it.
						if (random.nextInt(100) >= (targetSoldier.sd.dodge + targetSoldier.sd.defendFarRate)) {// 不闪避
							if (random.nextInt(100) < sd.cri) {
								if (sd.getRestrainType() == targetSoldier.sd.getType()) {
									setSoldierState((sd.atk + sd.atk * 30 / 100) * 2, true, false);
								} else if (sd.getBeRestrainType() == targetSoldier.sd.getType()) {
									setSoldierState((sd.atk - sd.atk * 20 / 100) * 2, true, false);
								} else {
									setSoldierState(sd.atk * 2, true, false);
								}
							} else {
								if (sd.getRestrainType() == targetSoldier.sd.getType()) {
									setSoldierState(sd.atk + sd.atk * 30 / 100, false, false);
								} else if (sd.getBeRestrainType() == targetSoldier.sd.getType()) {
									setSoldierState(sd.atk - sd.atk * 20 / 100, false, false);
								} else {
									setSoldierState(sd.atk, false, false);
								}
							}
						} else {
							setSoldierState(0, false, true);
						}
						currentArrow.free();
						v_jian.removeElementAt(i);
						i--;
						break;
					}
				}
			}
			// Base pass: no dodge, and only the critical roll doubles the damage.
			for (int i = 0; i < v_jian.size(); i++) {
				currentArrow = (Arrow) v_jian.elementAt(i);
				if (GameUI.base_own != null && GameUI.base_own_HP > 0 && Collision.atkAndCol(currentArrow, GameUI.base_own)) {
					if (random.nextInt(100) < sd.cri) {
						setBaseState(sd.atk * 2, true);
					} else {
						setBaseState(sd.atk, false);
					}
					currentArrow.free();
					v_jian.removeElementAt(i);
					i--;
				}
			}
		}
	}

}
