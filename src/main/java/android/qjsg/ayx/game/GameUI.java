/*
 * Runs one battle scene: it loads the map layers, bases, towers and the player's hero, then
 * advances and paints them each frame, and sends key and touch input to a dialog box, the hero or
 * the food panel. init must be called before run, draw or free, because it creates the soldier and
 * value lists, the AI, the dialog and the timer that those methods use. Many fields are static, so
 * other classes read and change the heroes, soldier lists, bases and floor images directly. An
 * intro sequence driven by a timer gates play through isPlayGame, and free or the static freeMap
 * methods release the images afterwards.
 */
package android.qjsg.ayx.game;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.qjsg.ayx.character.AI;
import android.qjsg.ayx.character.Hero;
import android.qjsg.ayx.character.Soldier;
import android.qjsg.ayx.data.Bit;
import android.qjsg.ayx.data.StageData;
import android.qjsg.ayx.main.MainCanvas;
import android.qjsg.ayx.main.QJSGActivity;
import android.qjsg.ayx.map.Damage;
import android.qjsg.ayx.map.Food;
import android.qjsg.ayx.map.Tower;
import android.qjsg.ayx.save.DataManagement;
import android.qjsg.ayx.scene.DCharacter;
import android.qjsg.ayx.scene.ResManager;
import android.qjsg.ayx.skill.SkillFather;
import android.qjsg.ayx.time.Timer;
import android.qjsg.ayx.time.TimerFactory;
import android.qjsg.ayx.ui.DialogBox;
import android.qjsg.ayx.ui.Shop;
import android.qjsg.ayx.utils.Debug;
import android.qjsg.ayx.utils.ImageCreat;
import android.qjsg.ayx.utils.Tools;
import android.view.MotionEvent;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class GameUI {
	MainGame mainGame;
	Soldier currentSoldier;

	AI ai;
	Food food;

	/**
	 * The enemy base is only created when LEVEL_Difficulty is 2. Otherwise it stays null, and
	 * draw, isDraw and the free methods all skip it.
	 */
	public static DCharacter base_own, base_enemy;
	public Tower tower_own, tower_enemy;
	/**
	 * Own base HP starts at 1000 plus 500 per level in tsflevel[2]; for example, level 2 gives
	 * 2000. The enemy base's maximum comes from StageData for the current LEVEL.
	 */
	public static int base_own_HP_MAX;
	public static int base_own_HP;
	public static int base_enemy_HP;

	/**
	 * These are static so that the static freeMap, freeMap1, freeMap2 and initMap methods can
	 * release and reload them without an instance.
	 */
	public static Bitmap img_floor1, img_floor1_1, img_floor2;
	Bitmap img_fence1, img_fence2;
	/**
	 * Set once freeMap2 has run from the dialog's shop path, so the same images are not recycled
	 * twice.
	 */
	public static boolean isFreeMap;

	// 开场图片与左右移动按钮
	Bitmap img_leigu, img_zhan, img_ljj0, img_ljj1, img_rjj0, img_rjj1;

	// 自己
	public static Hero hero_own;
	/**
	 * Holds Soldier objects. run removes an entry once its sd reports isCanRemove, and draw paints
	 * the list by sd.type.
	 */
	public static Vector vs_own_soldier;

	// 敌方
	public static Hero hero_enemy;
	public static Vector vs_enemy_soldier;

	/**
	 * Selects a row of mapSky. Index 0 of a row is the far layer drawn at half scroll speed and
	 * index 1 is the ground layer. Row 1 has only two names, which is why index 2 is never loaded
	 * when mapType is 1.
	 */
	public static int mapType = 0;
	public static String[][] mapSky = { 
		{"senlin1","senlin2","senlin3"},
		{"shamo1","shamo2"},
		{"gebi1","gebi2","gebi3"},
		{"bing1","bing2","bing3"}
		};
	/**
	 * Holds Damage objects. runDamage advances them and drops finished ones, and draw paints them
	 * above the characters.
	 */
	public static Vector v_value;
	public static DialogBox msg;
	/**
	 * Snapshot taken at battle start. Index 0 holds the selected hero's save slot 3 (exp), and
	 * indices 1 to 4 hold column 1 of each barLevel row; tempLv mirrors this with the level
	 * columns.
	 */
	public int[] tempExp = new int[5];
	public int[] tempLv = new int[5];

	/**
	 * Touch position converted to the 1280x720 layout space by touchEvent and read by the isBut
	 * hit tests.
	 */
	private int touchX, touchY;
	public static int ownHeroID;
	public static int enemyHeroID;
	Timer timer;
	/**
	 * Toggled by key 14. While true, the far background layer is released and not drawn.
	 */
	private boolean isSeven;

	public GameUI(MainGame mainGame) {
		this.mainGame = mainGame;
	}

	/**
	 * Resets the per-battle flags and counters before any image is loaded. The intro timer only
	 * starts, and isPlayGame is only cleared, when teachState is 0 or 7; in other states drawReady
	 * does nothing.
	 */
	public void initData() {
		SkillFather.isRun = false;
		SkillFather.isBlack = false;

		timer = TimerFactory.createTimer();
		if(mainGame.teachState == 0 || mainGame.teachState == 7){
			timer.start(2);
			isPlayGame = false;
		}
		Hero.offX = 0;
		ready_loop = 0;
		reviveX = 0;

		DataManagement.isGameWin = false;
		DataManagement.isGameOver = false;
		DataManagement.killed_HeroOwn = false;
		DataManagement.killed_HeroEnemy = false;
		DataManagement.isEnemyHeroAppear = false;
		DataManagement.isAttackOwnBase = false;
		DataManagement.isAttackEnemyBase = false;

		DataManagement.killed_SoldierCount = 0;
		base_own_HP_MAX = 1000 + DataManagement.tsflevel[2] * 500;
		base_own_HP = base_own_HP_MAX;
		// ownHeroID is column 0 of the selected hero's save row. When GAME_TYPE is 1, enemyHeroID
		// keeps whatever value it already had.
		base_enemy_HP = StageData.base_enemy_HP_MAX[DataManagement.LEVEL];
		ownHeroID = DataManagement.SAVEHERODATA[DataManagement.selectHeroID][0];
		if (MainCanvas.GAME_TYPE != 1) {
			enemyHeroID = getEnemyHeroID();
		}
		tempExp[0] = DataManagement.SAVEHERODATA[DataManagement.selectHeroID][3];
		tempExp[1] = DataManagement.barLevel[0][1];
		tempExp[2] = DataManagement.barLevel[1][1];
		tempExp[3] = DataManagement.barLevel[2][1];
		tempExp[4] = DataManagement.barLevel[3][1];
		tempLv[0] = DataManagement.SAVEHERODATA[DataManagement.selectHeroID][2];
		tempLv[1] = DataManagement.barLevel[0][0];
		tempLv[2] = DataManagement.barLevel[1][0];
		tempLv[3] = DataManagement.barLevel[2][0];
		tempLv[4] = DataManagement.barLevel[3][0];
	}

	/**
	 * Loads the images of the current mapType and creates the bases, towers, lists, AI, dialog and
	 * hero. It must run once per battle before draw or run.
	 */
	public void init() {
		initData();
		img_floor1 = BitmapFactory.decodeStream(ResManager
				.openFileStream("/game/" + mapSky[mapType][0] + ".png"));
		if(mapType != 1){
			img_floor1_1 = BitmapFactory.decodeStream(ResManager
					.openFileStream("/game/" + mapSky[mapType][2] + ".png"));
		}

		img_floor2 = BitmapFactory.decodeStream(ResManager.openFileStream("/game/"
				+ mapSky[mapType][1] + ".png"));

		img_fence1 = BitmapFactory.decodeStream(ResManager
				.openFileStream("/game/map_3.png"));

		tower_own = new Tower(0);
		base_own = new DCharacter(ResManager.getDAnimat("/map_home.role",8));
		// Only difficulty 2 gets the enemy fence, enemy tower and enemy base; on other
		// difficulties those fields stay null.
		if (DataManagement.LEVEL_Difficulty == 2) {
			img_fence2 = BitmapFactory.decodeStream(ResManager
					.openFileStream("/game/map_4.png"));
			tower_enemy = new Tower(1);
			base_enemy = new DCharacter(ResManager.getDAnimat("/map_enemy.role",8));
		}

		img_leigu = BitmapFactory.decodeStream(ResManager
				.openFileStream("/game/leigu.png"));
		img_zhan = BitmapFactory.decodeStream(ResManager
				.openFileStream("/game/zhan.png"));

		img_ljj0 = BitmapFactory.decodeStream(ResManager
				.openFileStream("/game/ljj0.png"));
		img_ljj1 = BitmapFactory.decodeStream(ResManager
				.openFileStream("/game/ljj1.png"));
		img_rjj0 = BitmapFactory.decodeStream(ResManager
				.openFileStream("/game/rjj0.png"));
		img_rjj1 = BitmapFactory.decodeStream(ResManager
				.openFileStream("/game/rjj1.png"));

		vs_own_soldier = new Vector();
		vs_enemy_soldier = new Vector();
		v_value = new Vector();

		ai = new AI(mainGame);
		msg = new DialogBox();
		// The player's hero starts at x 250, y 550, and no enemy hero exists until something else
		// assigns hero_enemy.
		hero_own = new Hero(0, ownHeroID, 250, 550);
		hero_enemy = null;

		// Food is bound to this hero instance; reviveHero rebinds it to the new hero through
		// setH1.
		food = new Food(mainGame, hero_own);

	}

	/**
	 * Paints back to front, so later calls cover earlier ones: background and towers, ground,
	 * bases with HP bars, enemy then own soldiers, heroes, damage values, fences, food, move
	 * buttons, the dialog and the intro overlay. While SkillFather.isBlack is set, the scenery is
	 * replaced by black with a row of gd tiles.
	 */
	public void draw(Graphics g) {
		int i, j, t;

		if (SkillFather.isBlack) {
			Tools.fillRect(g, 0, 0, 1280, 720, 0x000000);
			for (i = 0; i < SkillFather.maxGD; i++) {
				// The maxGD tiles start at gdX and are spaced gdW apart, vertically centred on the
				// screen height.
				Tools.drawImage(g, SkillFather.gd, SkillFather.gdX
						+ SkillFather.gdW * i,
						(Bit.SCREEN_HEIGHT - SkillFather.gd
								.getHeight()) / 2, 0);
			}
		} else {
			Tools.fillRect(g, 0, 0, 1280, 720, 0x000000);
			if (!isSeven) {
				for (j = 0; j < 2; j++) {
					// The far layer scrolls at half of Hero.offX and is tiled twice with a modulo
					// wrap. For example, with a width of 1280 and offX of -1000, the shift is
					// -500, so the copies land at -500 and 780 and cover the screen.
					Tools.drawImage(g, img_floor1, img_floor1.getWidth() * j
							+ Hero.offX / 2 % img_floor1.getWidth(), 0, 0);
				}
			}
			if (tower_own != null) {
				tower_own.draw(g, Tower.tower_x_own + Hero.offX, 300);
			}
			if (tower_enemy != null) {
				tower_enemy.draw(g, Tower.tower_x_enemy + Hero.offX, 300);
			}
			if (img_floor2 != null) {
				for (j = 0; j < 2; j++) {
					Tools.drawImage(g, img_floor2, img_floor2.getWidth() * j
							+ Hero.offX % img_floor2.getWidth(), 720
							- img_floor2.getHeight(), 0);
				}
			}

			if (base_own != null) {
				base_own.paint(g, Hero.offX, 550);
				// Draws a dark strip, then clips a red strip so only the remaining HP fraction
				// shows. For example, with colW 200 and HP 500 of 1000, the clip starts at
				// colX-100, so red covers colX to colX+100. The clip is then restored to the full
				// screen.
				if (DataManagement.isAttackOwnBase) {
					Tools.fillRect(g, base_own.getColX(), base_own.getColY()
							- 10, base_own.getColW(), 15, 0x571500);
					g.setClip(base_own.getColX() - base_own.getColW()
							+ base_own.getColW() * base_own_HP
							/ base_own_HP_MAX, base_own.getColY() - 10,
							base_own.getColW(), 15);
					Tools.fillRect(g, base_own.getColX(), base_own.getColY()
							- 10, base_own.getColW(), 15, 0xff0000);
					g.setClip(0, 0, 1280, 720);
				}
				if (Debug.SHOW) {
					base_own.colKuang(g);
				}
			}
			if (base_enemy != null) {
				// The enemy base sits at world x 2000, shifted by the same camera offset as
				// everything else.
				base_enemy.paint(g, Hero.offX + 2000, 550);
				if (DataManagement.isAttackEnemyBase) {
					Tools.fillRect(g, base_enemy.getColX(), base_enemy
							.getColY()
							- 10, base_enemy.getColW(), 15, 0x571500);
					g.setClip(base_enemy.getColX() - base_enemy.getColW()
							+ base_enemy.getColW() * base_enemy_HP
							/ StageData.base_enemy_HP_MAX[DataManagement.LEVEL],
							base_enemy.getColY() - 10, base_enemy.getColW(),
							15);
					Tools.fillRect(g, base_enemy.getColX(), base_enemy
							.getColY()
							- 10, base_enemy.getColW(), 15, 0xff0000);
					g.setClip(0, 0, 1280, 720);
				}
				if (Debug.SHOW) {
					base_enemy.colKuang(g);
				}
			}

		}
		// Types are drawn from 4 down to 1, so type 1 soldiers end up on top. isDraw decides the
		// flag each soldier's draw receives.
		for (t = 4; t > 0; t--) {
			for (int jj = 0; jj < vs_enemy_soldier.size(); jj++) {
				currentSoldier = (Soldier) vs_enemy_soldier.elementAt(jj);
				if (t == currentSoldier.sd.type) {
					currentSoldier.draw(g,
							isDraw(1, currentSoldier.sd.x));
				}
			}
		}

		for (t = 4; t > 0; t--) {
			for (i = 0; i < vs_own_soldier.size(); i++) {
				currentSoldier = (Soldier) vs_own_soldier.elementAt(i);
				if (t == currentSoldier.sd.type) {
					currentSoldier.draw(g,
							isDraw(0, currentSoldier.sd.x));
				}
			}

		}
		if (hero_enemy != null) {
			hero_enemy.draw(g, isDraw(1, hero_enemy.hd.x));
		}

		if (hero_own != null) {
			// The player's hero always gets true, while the enemy hero's flag depends on isDraw.
			hero_own.draw(g, true);
		}
		
		for (i = 0; i < v_value.size(); i++) {
			((Damage) v_value.elementAt(i)).drawValue(g);
		}
		if (!SkillFather.isBlack) {
			if (img_fence1 != null) {
				Tools.drawImage(g, img_fence1, 110 + Hero.offX, 530, 0);
			}
			if (img_fence2 != null) {
				// The enemy fence's right edge is placed 60 pixels left of world x 2000.
				Tools.drawImage(g, img_fence2, 2000 - img_fence2.getWidth()
						- 60 + Hero.offX, 530, 0);
			}
		}
		
		food.draw(g);

		drawMoveButton(g);

		drawMsg(g);

		drawReady(g);
	}

	/**
	 * Shows the pressed image of each move button while the hero is moving that way.
	 */
	private void drawMoveButton(Graphics g) {
		if (hero_own != null && hero_own.isMoveLeft()) {
			Tools.drawImage(g, img_ljj1, 10, 600, 0);
		} else {
			Tools.drawImage(g, img_ljj0, 10, 600, 0);
		}
		if (hero_own != null && hero_own.isMoveRight()) {
			Tools.drawImage(g, img_rjj1, 150, 600, 0);
		} else {
			Tools.drawImage(g, img_rjj0, 150, 600, 0);
		}
	}

	/**
	 * ready_loop is the intro step: 0 shows img_leigu and 1 shows img_zhan. count records which
	 * steps have been shown, so the teaching hook fires only once.
	 */
	int ready_loop;
	int count = 0;

	/**
	 * While timer.isCD is false, the current intro picture is drawn. Once it turns true at step 0,
	 * the step advances and the timer restarts with 1. At step 1, play is enabled, both intro
	 * images are recycled, the timer is marked free and music track 3 starts looping. In
	 * teachState 7, when count reaches 3, goOnTeach is called and both counters are bumped so it
	 * is not called again.
	 */
	private void drawReady(Graphics g) {
		if(mainGame.teachState == 0 || mainGame.teachState == 7){
		if (!timer.isCD) {
			if (ready_loop == 0) {
				Tools.drawImage(
						g,
						img_leigu,
						(1280 - img_leigu.getWidth()) / 2,
						(720 - img_leigu.getHeight()) / 2, 0);
				if (count == 0) {
					count++;
				}
			} else if (ready_loop == 1) {
				Tools.drawImage(g, img_zhan,
						(1280 - img_zhan.getWidth()) / 2,
						(720 - img_zhan.getHeight()) / 2, 0);
				if (count == 1) {
					count++;
				}
			}
		} else {
			if (ready_loop < 1) {
				ready_loop++;
				timer.start(1);
			} else {
				isPlayGame = true;
				if (count == 2) {
					count++;
				}
				if (img_leigu != null) {
					img_leigu.recycle();
					img_leigu = null;
				}
				if (img_zhan != null) {
					img_zhan.recycle();
					img_zhan = null;
				}
				timer.isFree = true;
				MainCanvas.mc.music.music_start(3, true);
			}
		}
		if(count == 3 && mainGame.teachState == 7 && ready_loop == 1){
			count ++;
			ready_loop ++;
			mainGame.goOnTeach();
		}
		}
	}

	/**
	 * Nothing advances after a win or loss except the damage values and the dialog's button blink.
	 * While a dialog is up or a skill is running, every character is frozen through isStop and
	 * only the gd animation moves. Otherwise, once isPlayGame is set, soldiers, heroes, towers and
	 * the AI run in that order. food.run happens in both cases.
	 */
	public void run() {

		if (!DataManagement.isGameOver && !DataManagement.isGameWin) {

			runMsgNeedtoAlert();

			if (msg.isAlertMessage() || SkillFather.isRun) {

				SkillFather.gdXrun(SkillFather.gdW);

				int i;
				for (i = 0; i < vs_own_soldier.size(); i++) {
					((Soldier) vs_own_soldier.elementAt(i)).character.isStop = true;
				}

				for (i = 0; i < vs_enemy_soldier.size(); i++) {
					((Soldier) vs_enemy_soldier.elementAt(i)).character.isStop = true;
				}
				if (hero_own != null) {
					hero_own.character.isStop = true;
				}
				if (hero_enemy != null) {
					hero_enemy.character.isStop = true;
				}

			} else {
				if (isPlayGame) {
					int i;
					for (i = 0; i < vs_own_soldier.size(); i++) {
						currentSoldier = (Soldier) vs_own_soldier.elementAt(i);
						currentSoldier.character.isStop = false;
						currentSoldier.run();
						// Own soldiers get setWuDi(true) only while Food.encRate equals 2, and it
						// is switched back off on every tick when it does not.
						if (Food.encRate == 2) {
							currentSoldier.sd.setWuDi(true);
						} else {
							currentSoldier.sd.setWuDi(false);
						}

						if (currentSoldier.sd.isCanRemove()) {
							currentSoldier.free();
							// Stepping i back after the removal keeps the element that shifted
							// into slot i from being skipped.
							vs_own_soldier.removeElementAt(i);
							i--;
						}
					}

					for (i = 0; i < vs_enemy_soldier.size(); i++) {
						currentSoldier = (Soldier) vs_enemy_soldier.elementAt(i);
						currentSoldier.character.isStop = false;
						currentSoldier.run();
						if (currentSoldier.sd.isCanRemove()) {
							currentSoldier.free();
							vs_enemy_soldier.removeElementAt(i);
							i--;
						}
					}
					if (hero_own != null) {
						hero_own.character.isStop = false;
						hero_own.run();
						// On the hero's removal, the battle switches to the revive screen
						// (turnState 4). Its x is kept in reviveX and the instance is kept in
						// mainGame.hero before being freed, so reviveHero can respawn at the same
						// spot.
						if (hero_own.hd.isCanRemove()) {
							mainGame.loseState = 0; // 进入复活页面
							MainGame.turnState = 4;
							reviveX = hero_own.hd.x;
							mainGame.hero = hero_own;
							hero_own.free();
							hero_own = null;

							DataManagement.killed_HeroOwn = true;
						}

					}

					if (hero_enemy != null) {
						hero_enemy.character.isStop = false;
						hero_enemy.run();
						if (hero_enemy.hd.isCanRemove()) {
							hero_enemy.free();
							hero_enemy = null;
							DataManagement.killed_HeroEnemy = true;
						}
					}

					if (tower_own != null) {
						tower_own.run();
					}
					if (tower_enemy != null) {
						tower_enemy.run();
					}

					ai.run();
				}
			}
			if (food != null) {
				food.run();
			}
		}
		runDamage();
		if (msg != null) {
			msg.blinkButton();
		}
	}

	/**
	 * Raises type 1 alerts. The enemy-hero message reads hero_enemy's name, so hero_enemy must
	 * already be set when isEnemyHeroAppear is raised, and the flag is cleared so the message
	 * shows once. A use count above 5 is clamped back to 5, so each overflow produces exactly one
	 * warning.
	 */
	private void runMsgNeedtoAlert() {

		if (DataManagement.isEnemyHeroAppear) {
			msg.setType((byte) 1);
			msg.setStr("敌方武将出现：" + hero_enemy.hd.name);
			msg.setAlertMessage(true);
			DataManagement.isEnemyHeroAppear = false;
		}

		if (food.useCount1 > 5) {
			msg.setType((byte) 1);
			msg.setStr("此技能每关只能使用5次！");
			msg.setAlertMessage(true);

			food.useCount1 = 5;
		}
		if (food.useCount2 > 5) {
			msg.setType((byte) 1);
			msg.setStr("此技能每关只能使用5次！");
			msg.setAlertMessage(true);
			food.useCount2 = 5;
		}
	}

	/**
	 * Releases everything init created. It relies on init having run, because the lists, msg,
	 * timer and ai are used without null checks. The towers are freed but their references are
	 * kept.
	 */
	public void free() {
		if (hero_own != null) {
			hero_own.free();
			hero_own = null;
		}

		if (hero_enemy != null) {
			hero_enemy.free();
			hero_enemy = null;
		}

		if (img_floor1_1 != null) {
			img_floor1_1.recycle();
			img_floor1_1 = null;
		}

		for (int i = 0; i < vs_own_soldier.size(); i++) {
			((Soldier) vs_own_soldier.elementAt(i)).free();
		}
		vs_own_soldier.removeAllElements();
		for (int i = 0; i < vs_enemy_soldier.size(); i++) {
			((Soldier) vs_enemy_soldier.elementAt(i)).free();
		}
		vs_enemy_soldier.removeAllElements();
		for (int i = 0; i < v_value.size(); i++) {
			((Damage) v_value.elementAt(i)).free();
		}
		v_value.removeAllElements();

		if (food != null) {
			food.free();
			food = null;
		}
		msg.free();
		timer.isFree = true;
		ai.addCD.isFree = true;
		ai.makeCD.isFree = true;
		if (img_leigu != null) {
			img_leigu.recycle();
			img_leigu = null;
		}
		if (img_zhan != null) {
			img_zhan.recycle();
			img_zhan = null;
		}
		if (img_floor1 != null) {
			img_floor1.recycle();
			img_floor1 = null;
		}
		if (img_floor2 != null) {
			img_floor2.recycle();
			img_floor2 = null;
		}
		if (img_fence1 != null) {
			img_fence1.recycle();
			img_fence1 = null;
		}
		if (img_fence2 != null) {
			img_fence2.recycle();
			img_fence2 = null;
		}

		if (base_own != null) {
			base_own.removeAllImage();
			base_own = null;
		}
		if (base_enemy != null) {
			base_enemy.removeAllImage();
			base_enemy = null;
		}
		if (tower_own != null) {
			tower_own.free();
		}
		if (tower_enemy != null) {
			tower_enemy.free();
		}
		ImageCreat.removeAllImage();

	}

	/**
	 * 对话框弹出时的按键处理
	 */
	public void keyMsg(int keyCode) {
		// Key 23 confirms. If the dialog is type 2 with selection 0, the floor images and bases
		// are released and the screen switches to shop tab 6, and the dialog closes on any
		// confirm. All other keys go to the dialog itself.
		if (keyCode == 23) {
			if (msg.isAlertMessage()) {
				if (msg.getLoop() == 0
						&& msg.getType() == 2) {
					MainGame.isGame = true;
					if (!isFreeMap) {
						freeMap2();
						isFreeMap = true;
					}
					Shop.index = 6;
					MainCanvas.needState = MainCanvas.SCREEN_SHOP;
				}
				msg.setAlertMessage(false);

			}
		} else {
			msg.keyDown(keyCode);
		}
	}

	/**
	 * An open dialog takes all keys. Otherwise, only during play with no skill running, keys go to
	 * the hero and food panel. Key 4 sets turnState 5, and key 14 toggles between releasing the
	 * far background and reloading the map.
	 */
	public void keyDown(int keyCode) {
		if (msg.isAlertMessage()) {
			keyMsg(keyCode);
		} else {
			if (isPlayGame && !SkillFather.isRun) {
				if (hero_own != null) {
					hero_own.keyDown(keyCode);
				}
				if (!msg.isAlertMessage()) {
					food.keyDown(keyCode);
				}
				switch (keyCode) {
				case 4:
					MainGame.turnState = 5;
					break;
				case 14:
					if (!isSeven) {
						freeMap1();
						isSeven = true;
					} else {
						initMap();
						isSeven = false;
					}
					break;
				}
			}
		}
	}

	/**
	 * Synthetic presses at the left edge (x 0) and right edge (x 1280), passed to hero.touchEvent
	 * so the hero's own left and right handling is reused for the on-screen buttons.
	 */
	MotionEvent eventLeft = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
			0, 0, 0, 0, 0, 0, 0, 0, 0);
	MotionEvent eventRight = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
			1280, 0, 0, 0, 0, 0, 0, 0, 0);

	@SuppressLint("NewApi")
	public void touchEvent(MotionEvent event) {
		touchX = (int) ((event.getX()) / QJSGActivity.sx);
		touchY = (int) ((event.getY()) / QJSGActivity.sy);
		if (msg.isAlertMessage()) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				if (msg.isAlertMessage()) {
					if (isButYes() && msg.getType() == 2) {
						MainGame.isGame = true;
						if (!isFreeMap) {
							freeMap2();
							isFreeMap = true;
						}
						Shop.index = 6;
						MainCanvas.needState = MainCanvas.SCREEN_SHOP;
					} else if (isButNo()
							&& msg.getType() == 2) {
						msg.setAlertMessage(false);
					} else if (msg.getType() == 1 && isOne()) {
						msg.setAlertMessage(false);
					}
				}
			}
		} else {
			if (isPlayGame && !SkillFather.isRun) {
				if (touchY >= 600) {
					if (!msg.isAlertMessage()) {
						if (hero_own != null) {
							if (event.getAction() == MotionEvent.ACTION_UP) {
								hero_own.hd.setMove(false);
								hero_own.stop();
							} else if (touchX > 0
									&& touchX < img_ljj0.getWidth() + 0
									&& touchY < img_ljj0.getHeight() + 600) {
								hero_own.touchEvent(eventLeft);
							} else if (touchX > (img_ljj0.getWidth() + 0)
									&& touchX < (img_ljj0.getWidth() + 0 + img_rjj0
											.getWidth())
									&& touchY < img_ljj0.getHeight() + 600) {
								hero_own.touchEvent(eventRight);
							} else {
								hero_own.hd.setMove(false);
								hero_own.stop();
							}
						}
						food.touchEvent(event);
					}
				} else {
					if (hero_own != null) {
						hero_own.hd.setMove(false);
						hero_own.stop();
					}
				}
			}
		}
	}

	/**
	 * Hit test for the yes button, 408 to 518 by 481 to 544. A hit also sets the dialog selection
	 * to 0, the same value keyMsg checks before opening the shop.
	 */
	boolean isButYes() {
		boolean isC = false;
		if (touchX > 408
				&& touchX < 518
				&& touchY > 481
				&& touchY < 544) {
			msg.setLoop((byte) 0);
			isC = true;
		}
		return isC;
	}

	/**
	 * Hit test for the no button, 761 to 870 by 481 to 544, which sets the selection to 1.
	 */
	boolean isButNo() {
		boolean isC = false;
		if (touchX > 761
				&& touchX < 870
				&& touchY > 481
				&& touchY < 544) {
			msg.setLoop((byte) 1);
			isC = true;
		}
		return isC;
	}

	/**
	 * Hit test for the single button of a type 1 dialog; unlike the other two, it leaves the
	 * selection unchanged.
	 */
	boolean isOne() {
		boolean isC = false;
		if (touchX > 522
				&& touchX < 758
				&& touchY > 481
				&& touchY < 552) {
			isC = true;
		}
		return isC;
	}

	/**
	 * Forwards key releases to the hero only during play with no skill running.
	 */
	public void keyUp(int keyCode) {
		if (isPlayGame && !SkillFather.isRun) {
			if (hero_own != null) {
				hero_own.keyUp(keyCode);
			}
			switch (keyCode) {
			default:
				break;
			}
		}

	}

	/**
	 * False until drawReady finishes the intro. It gates run, keyDown, keyUp and touchEvent.
	 */
	boolean isPlayGame;
	private int reviveX;

	/**
	 * Releases both floor layers and both bases. It is static, so it can run when leaving for the
	 * shop, and initMap reloads them later.
	 */
	public static void freeMap2() {
		if (img_floor1 != null) {
			img_floor1.recycle();
			img_floor1 = null;
		}
		if(img_floor1_1 != null){
			img_floor1_1.recycle();
			img_floor1_1 = null;
		}
		if (img_floor2 != null) {
			img_floor2.recycle();
			img_floor2 = null;
		}
		if (base_own != null) {
			base_own.removeAllImage();
			base_own = null;
		}
		if (base_enemy != null) {
			base_enemy.removeAllImage();
			base_enemy = null;
		}
		
	}
	/**
	 * Releases only the far background layers; key 14 uses it, and initMap restores them.
	 */
	public static void freeMap1(){
		if (img_floor1 != null) {
			img_floor1.recycle();
			img_floor1 = null;
		}
		if(img_floor1_1 != null){
			img_floor1_1.recycle();
			img_floor1_1 = null;
		}
	}
	/**
	 * Releases all floor layers but leaves the bases.
	 */
	public static void freeMap() {
		if (img_floor1 != null) {
			img_floor1.recycle();
			img_floor1 = null;
		}
		if(img_floor1_1 != null){
			img_floor1_1.recycle();
			img_floor1_1 = null;
		}
		if (img_floor2 != null) {
			img_floor2.recycle();
			img_floor2 = null;
		}
	}

	/**
	 * Recycles SkillFather.gd, then reloads only the map images and bases that are null, so
	 * repeated calls just fill gaps. The enemy base is only recreated on difficulty 2.
	 */
	public static void initMap() {
		if (SkillFather.gd != null) {
			SkillFather.gd.recycle();
			SkillFather.gd = null;
		}
		if (img_floor1 == null) {
			img_floor1 = BitmapFactory.decodeStream(ResManager
					.openFileStream("/game/" + mapSky[mapType][0] + ".png"));
		}
		if(mapType != 1){
		if (img_floor1_1 == null) {
			img_floor1_1 = BitmapFactory.decodeStream(ResManager
					.openFileStream("/game/" + mapSky[mapType][2] + ".png"));
		}
		}

		if (img_floor2 == null) {
			img_floor2 = BitmapFactory.decodeStream(ResManager
					.openFileStream("/game/" + mapSky[mapType][1] + ".png"));
		}

		if (base_own == null) {
			base_own = new DCharacter(
					ResManager.getDAnimat("/map_home.role", 8));
		}
		if (base_enemy == null && DataManagement.LEVEL_Difficulty == 2) {
			base_enemy = new DCharacter(ResManager.getDAnimat("/map_enemy.role",
					8));
		}

	}

	private void drawMsg(Graphics g) {
		msg.draw(g, 10);
	}

	/**
	 * Respawns the player's hero at the x recorded when it died, and points food at it. It also
	 * clears food's star flags and the killed flag.
	 */
	public void reviveHero() {
		mainGame.hero = null;
		hero_own = new Hero(0, ownHeroID, reviveX, 550);
		food.setH1(hero_own);
		food.isShowStar1 = food.isShowStar2 = false;
		DataManagement.killed_HeroOwn = false;
	}

	/**
	 * Horde 0 is the player's side and 1 the enemy's. It returns true when x is within 1280 of an
	 * opposing unit or base, or of the player's hero, or when it lies on screen with a 40 pixel
	 * margin. For example, with offX -1500 and x 1600, the screen x is 100, so the result is true.
	 */
	public boolean isDraw(int horde, int x) {
		if (horde == 0) {

			if (hero_own != null
					&& Math.abs(x - hero_own.hd.x) < 1280) {
				return true;
			}
			if (hero_enemy != null
					&& Math.abs(x - hero_enemy.hd.x) < 1280) {
				return true;
			}
			for (int i = 0; i < vs_enemy_soldier.size(); i++) {
				Soldier s_temp = (Soldier) vs_enemy_soldier.elementAt(i);
				if (Math.abs(x - s_temp.sd.x) < 1280) {
					return true;
				}
			}
			if ((base_enemy != null && Math.abs(x - base_enemy.getColX()) < 1280)
					|| (Hero.offX + x > -40 && Hero.offX + x < 1280 + 40)) {
				return true;
			}
		} else if (horde == 1) {
			if (hero_own != null
					&& Math.abs(x - hero_own.hd.x) < 1280) {
				return true;
			}
			for (int i = 0; i < vs_own_soldier.size(); i++) {
				Soldier s_temp = (Soldier) vs_own_soldier.elementAt(i);
				if (Math.abs(x - s_temp.sd.x) < 1280) {
					return true;
				}
			}
			if ((base_own != null && Math.abs(x - base_own.getColX()) < 1280)
					|| (Hero.offX + x > -40 && Hero.offX + x < 1280 + 40)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Difficulty 0 gives 0, and otherwise the default is LEVEL+11. Difficulty 1 maps levels 11 to
	 * 15 to 23, 24, 25, 26 and 28. Difficulty 2 maps levels 10 and 15 to 22 and level 14 to 27,
	 * and uses LEVEL+12 for other levels from 11 up; for example, level 12 gives 24, while level 3
	 * gives 14.
	 */
	public int getEnemyHeroID() {
		int temp = 0;
		if (DataManagement.LEVEL_Difficulty > 0) {
			temp = DataManagement.LEVEL + 11;
			if (DataManagement.LEVEL_Difficulty == 1) {
				if (DataManagement.LEVEL == 11) {
					temp = 23;
				} else if (DataManagement.LEVEL == 12) {
					temp = 24;
				} else if (DataManagement.LEVEL == 13) {
					temp = 25;
				} else if (DataManagement.LEVEL == 14) {
					temp = 26;
				} else if (DataManagement.LEVEL == 15) {
					temp = 28;
				}
			} else if (DataManagement.LEVEL_Difficulty == 2) {
				if (DataManagement.LEVEL == 10 || DataManagement.LEVEL == 15) {
					temp = 22;
				} else if (DataManagement.LEVEL == 14) {
					temp = 27;
				} else if (DataManagement.LEVEL >= 11) {
					temp = DataManagement.LEVEL + 12;
				}
			}
		}
		return temp;
	}

	/**
	 * Stepping i back after a removal keeps the next Damage entry from being skipped.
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

	/**
	 * Stamps the selected hero's save row with a flag of 1 in slot 13 and the local date and time
	 * in slots 14 to 19. One is added to the month because Calendar months start at 0.
	 */
	public void setHeroCureTime() {
		long l = System.currentTimeMillis();
		Date date = new Date(l);
		Calendar cal = Calendar.getInstance();

		cal.setTime(date);
		int y = cal.get(Calendar.YEAR);
		int mon = cal.get(Calendar.MONTH) + 1;
		int d = cal.get(Calendar.DATE);

		int h = cal.get(Calendar.HOUR_OF_DAY);
		int m = cal.get(Calendar.MINUTE);
		int s = cal.get(Calendar.SECOND);

		DataManagement.SAVEHERODATA[DataManagement.selectHeroID][13] = 1;
			DataManagement.SAVEHERODATA[DataManagement.selectHeroID][14] = y;
			DataManagement.SAVEHERODATA[DataManagement.selectHeroID][15] = mon;
			DataManagement.SAVEHERODATA[DataManagement.selectHeroID][16] = d;

			DataManagement.SAVEHERODATA[DataManagement.selectHeroID][17] = h;
			DataManagement.SAVEHERODATA[DataManagement.selectHeroID][18] = m;
			DataManagement.SAVEHERODATA[DataManagement.selectHeroID][19] = s;
			Debug.pl(y + "年" + mon + "月" + d + "号" + h + "小时" + m + "分钟" + s
					+ "秒");
	}
}
