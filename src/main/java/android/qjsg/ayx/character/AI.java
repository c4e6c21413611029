/*
 * Drives the enemy side each frame: run queues enemy soldiers, releases them one at a time into
 * GameUI.vs_enemy_soldier, brings in the enemy hero when the mode's condition holds, pushes the
 * spawn line ahead of the player's front, sets Hero.offX, and checks win and loss. Odds come from
 * fixed numbers when MainCanvas.GAME_TYPE is 1, else from StageData rows indexed by
 * DataManagement.LEVEL. All state is shared through static fields of GameUI, DataManagement,
 * MainGame and Hero.
 */
package android.qjsg.ayx.character;

import android.qjsg.ayx.data.StageData;
import android.qjsg.ayx.game.GameUI;
import android.qjsg.ayx.game.MainGame;
import android.qjsg.ayx.main.MainCanvas;
import android.qjsg.ayx.save.DataManagement;
import android.qjsg.ayx.time.Timer;
import android.qjsg.ayx.time.TimerFactory;

import java.util.Random;
import java.util.Vector;

public class AI {

	MainGame mainGame;

	/**
	 * Enemies spawn at initX + 1280, so 620 gives 1900; being static it outlives an AI instance,
	 * which is why the constructor sets it back to 620.
	 */
	public static int initX = 620;

	public Timer makeCD, addCD;

	Random random;

	/**
	 * Soldiers created but not yet released onto the battlefield.
	 */
	Vector v_soldier;

	public AI(MainGame mainGame) {
		this.mainGame = mainGame;
		random = new Random();

		v_soldier = new Vector();
		makeCD = TimerFactory.createTimer();
		addCD = TimerFactory.createTimer();

		initX = 620;
	}

	int[] saveIndex = { 4, 5 };

	/**
	 * 添加敌方兵
	 */
	public void addSoldier() {

		if (MainCanvas.GAME_TYPE == 1) {
			if (makeCD.isCD) {

				// Wave size odds: rolls 0-49 give 1, 50-79 give 2, 80-99 give 3, so 50/30/20
				// percent.
				int count = random.nextInt(100);
				if (count < 50) {
					count = 1;
				} else if (count >= 50 && count < 80) {
					count = 2;
				} else if (count >= 80 && count < 100) {
					count = 3;
				}

				for (int i = 0; i < count; i++) {

					// nextInt(11) + 48 yields 48..58, passed to start as tenths (4.8f..5.8f);
					// makeCD restarts per soldier, so the last draw sets the wait.
					int cdTime = random.nextInt(3 * 3 + 2) + 4 * 12;

					// Four equal 25 percent bands.
					int type = random.nextInt(100);
					if (type < 25) {
						type = 0;
					} else if (type >= 25 && type < 50) {
						type = 1;
					} else if (type >= 50 && type < 75) {
						type = 2;
					} else if (type >= 75 && type < 100) {
						type = 3;
					}
					makeCD.start(cdTime / 10f);

					// Higher types stand higher: type 0 at y 545, type 3 at 530.
					v_soldier.addElement(new Soldier(1, type, initX + 1280,
							550 - (type + 1) * 5));
				}

			}
		} else {

			if (makeCD.isCD) {

				int count = random.nextInt(100);
				// Cumulative bands: below [0] gives 1, below [0]+[1] gives 2, the rest 3; with 60
				// and 30, a roll of 75 gives 2.
				if (count < StageData.soldiersCountRate[DataManagement.LEVEL][0]) {
					count = 1;
				} else if (count >= StageData.soldiersCountRate[DataManagement.LEVEL][0]
						&& count < StageData.soldiersCountRate[DataManagement.LEVEL][0]
								+ StageData.soldiersCountRate[DataManagement.LEVEL][1]) {
					count = 2;
				} else if (count >= StageData.soldiersCountRate[DataManagement.LEVEL][0]
						+ StageData.soldiersCountRate[DataManagement.LEVEL][1]
						&& count < 100) {
					count = 3;
				}

				for (int i = 0; i < count; i++) {

					// Uniform in [min, max]; nextInt needs max >= min or it throws. With 30 and 50
					// the wait is 3.0f..5.0f.
					int cdTime = StageData.timeInterval[DataManagement.LEVEL][0]
							+ random.nextInt(StageData.timeInterval[DataManagement.LEVEL][1]
									- StageData.timeInterval[DataManagement.LEVEL][0] + 1);

					int type = random.nextInt(100);
					// Same cumulative scheme over the first three rates; rolls past their sum
					// become type 3.
					if (type < StageData.soldiersTypeRate[DataManagement.LEVEL][0]) {
						type = 0;
					} else if (type >= StageData.soldiersTypeRate[DataManagement.LEVEL][0]
							&& type < StageData.soldiersTypeRate[DataManagement.LEVEL][0]
									+ StageData.soldiersTypeRate[DataManagement.LEVEL][1]) {
						type = 1;
					} else if (type >= StageData.soldiersTypeRate[DataManagement.LEVEL][0]
							+ StageData.soldiersTypeRate[DataManagement.LEVEL][1]
							&& type < StageData.soldiersTypeRate[DataManagement.LEVEL][0]
									+ StageData.soldiersTypeRate[DataManagement.LEVEL][1]
									+ StageData.soldiersTypeRate[DataManagement.LEVEL][2]) {
						type = 2;
					} else if (type >= StageData.soldiersTypeRate[DataManagement.LEVEL][0]
							+ StageData.soldiersTypeRate[DataManagement.LEVEL][1]
							+ StageData.soldiersTypeRate[DataManagement.LEVEL][2]
							&& type < 100) {
						type = 3;
					}
					makeCD.start(cdTime / 10f);

					v_soldier.addElement(new Soldier(1, type, initX + 1280,
							550 - (type + 1) * 5));
				}

			}

		}

		// 待出场的兵依次进入战场
		for (int i = 0; i < v_soldier.size(); i++) {

			// Each release restarts addCD at 0.5f to space entries; i-- revisits slot i, which
			// removeElementAt filled with the next soldier.
			if (addCD.isCD) {
				addCD.start(0.5f);
				GameUI.vs_enemy_soldier.addElement(v_soldier.elementAt(i));

				v_soldier.removeElementAt(i);
				i--;
			}

		}
	}

	/**
	 * 添加英雄
	 */
	public void addHero() {

		if (MainCanvas.GAME_TYPE == 1) {
			// The null and killed_HeroEnemy checks allow one enemy hero per game.
			if (DataManagement.killed_SoldierCount >= 30
					&& GameUI.hero_enemy == null
					&& !DataManagement.killed_HeroEnemy) {
				GameUI.hero_enemy = new Hero(1, GameUI.enemyHeroID, initX
						+ 1280, 550);
				DataManagement.isEnemyHeroAppear = true;

			}
		} else {
			// Difficulty 1 waits for the stage kill count, difficulty 2 for isAttackEnemyBase at
			// fixed x 1800; difficulty 0 never spawns a hero.
			if (DataManagement.LEVEL_Difficulty == 1) {
				if (DataManagement.killed_SoldierCount >= StageData.needToKilledSoldierCount[DataManagement.LEVEL]
						&& GameUI.hero_enemy == null
						&& !DataManagement.killed_HeroEnemy) {
					GameUI.hero_enemy = new Hero(1, GameUI.enemyHeroID, initX
							+ 1280, 550);
					DataManagement.isEnemyHeroAppear = true;
				}
			} else if (DataManagement.LEVEL_Difficulty == 2) {
				if (DataManagement.isAttackEnemyBase
						&& GameUI.hero_enemy == null
						&& !DataManagement.killed_HeroEnemy) {
					GameUI.hero_enemy = new Hero(1, GameUI.enemyHeroID, 1800,
							550);
					DataManagement.isEnemyHeroAppear = true;

				}
			}

		}

	}

	public void run() {

		// The early return makes the gameWin reward and the save happen on one frame only.
		if (DataManagement.isGameOver || DataManagement.isGameWin) {
			return;
		}

		// Spawn line moves first so this frame's spawns use the current front.
		AddSoldierX();

		addHero();

		addSoldier();

		runHeroOffx();

		gameWin();
		// gameOver runs last, so if both hold in one frame turnState ends at 4 while isGameWin
		// stays true.
		gameOver();

		saveData();

	}

	/**
	 * 游戏胜利
	 */
	private void gameWin() {

		if (MainCanvas.GAME_TYPE == 1) {
			if (DataManagement.killed_HeroEnemy
					&& DataManagement.killed_SoldierCount >= 30) {

				// E.g. WUJIN[0] = 4 adds 1200.
				DataManagement.SAVEHERODATA[DataManagement.selectHeroID][3] += (1000 + DataManagement.WUJIN[0] * 50);

				DataManagement.isGameWin = true;

				MainGame.turnState = 3;

			}

		} else {
			if (DataManagement.LEVEL_Difficulty == 0) {

				// 模式：杀死敌方该数量的兵
				if (DataManagement.killed_SoldierCount >= StageData.needToKilledSoldierCount[DataManagement.LEVEL]) {

					DataManagement.isGameWin = true;

					MainGame.turnState = 3;
				}
			} else if (DataManagement.LEVEL_Difficulty == 1) {
				// 模式：杀死敌方英雄
				if (DataManagement.killed_HeroEnemy) {

					DataManagement.isGameWin = true;

					MainGame.turnState = 3;

				}

			} else if (DataManagement.LEVEL_Difficulty == 2) {

				if (DataManagement.killed_HeroEnemy
						&& GameUI.base_enemy_HP <= 0) {
					DataManagement.isGameWin = true;

					MainGame.turnState = 3;
				}

			}

		}

	}

	/**
	 * 游戏结束
	 */
	private void gameOver() {

		if (GameUI.base_own_HP <= 0) {

			DataManagement.isGameOver = true;

			mainGame.loseState = 1;

			MainGame.turnState = 4;

		}
	}

	private void saveData() {

		if (DataManagement.isGameOver || DataManagement.isGameWin) {
			MainCanvas.saveData();
		}
	}

	/**
	 * 出兵位置的设定
	 */
	public void AddSoldierX() {

		// Outside difficulty 2, initX only rises, to the largest x of the own hero or any own
		// soldier, dead ones included: hero at 800 and a soldier at 950 give 950.
		if (DataManagement.LEVEL_Difficulty == 2) {
			initX = 620;
		} else {
			if (GameUI.hero_own != null) {
				if (initX < GameUI.hero_own.hd.x) {
					initX = GameUI.hero_own.hd.x;
				}
			}

			for (int i = 0; i < GameUI.vs_own_soldier.size(); i++) {
				if (initX < ((Soldier) GameUI.vs_own_soldier.elementAt(i)).sd.x) {
					initX = ((Soldier) GameUI.vs_own_soldier.elementAt(i)).sd.x;
				}
			}
		}
	}

	private void runHeroOffx() {

		if (DataManagement.SAVEHERODATA[DataManagement.selectHeroID][13] == 1
				&& GameUI.hero_own == null) {

			Soldier farestSoldier = getFarestSoldier();

			if (farestSoldier != null) {

				// Puts the farthest soldier at 590, never positive: x 1000 gives -410; in
				// difficulty 2, x 1500 gives -910, clamped to -720.
				Hero.offX = 590 - farestSoldier.sd.x;

				if (Hero.offX > 0) {
					Hero.offX = 0;
				}

				if (DataManagement.LEVEL_Difficulty==2) {
					if (Hero.offX<-720) {
						Hero.offX=-720;
					}
				}
			} else {
				Hero.offX = 0;
			}
		}
	}

	/**
	 * 边缘的小兵
	 */
	private Soldier getFarestSoldier() {

		// First pass finds the largest living x, second returns the first living soldier there, so
		// ties go to the earlier one; since temp starts at 0, all-negative x returns null.
		int temp = 0;

		for (int i = 0; i < GameUI.vs_own_soldier.size(); i++) {

			Soldier s = (Soldier) GameUI.vs_own_soldier.elementAt(i);
			if (s.sd.isDead()) {
				continue;
			}

			if (temp < s.sd.x) {

				temp = s.sd.x;

			}

		}

		for (int i = 0; i < GameUI.vs_own_soldier.size(); i++) {

			Soldier s = (Soldier) GameUI.vs_own_soldier.elementAt(i);
			if (s.sd.isDead()) {
				continue;
			}

			if (temp == s.sd.x) {
				return s;
			}

		}

		return null;
	}

}
