package play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.qjsg.ayx.game.GameExist;
import android.qjsg.ayx.game.GameUI;
import android.qjsg.ayx.game.MainGame;
import android.qjsg.ayx.main.MainCanvas;
import android.qjsg.ayx.map.Food;
import android.qjsg.ayx.save.DataManagement;
import android.qjsg.ayx.skill.SkillFather;
import android.qjsg.ayx.ui.DialogBox;
import android.qjsg.ayx.ui.Message;
import android.qjsg.ayx.ui.SelectLevel;
import android.qjsg.ayx.ui.SelectRole;
import android.view.MotionEvent;

import com.sun.net.httpserver.HttpServer;

import gameserver.GameServer;

import java.net.BindException;
import java.net.URL;
import java.util.Calendar;
import java.util.Properties;

import javax.microedition.MidpRobolectricRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystem;

/** The level map, hero choice, a campaign battle won and lost, and a tower floor, played from the start. */
@RunWith(MidpRobolectricRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BattleJobsTest {

	/** Starts the game on a save whose tutorial is done, with the game's statics as a fresh install has them. */
	private static Host start() {
		Host h = Host.start();
		DataManagement.LEVELDATA = new int[] { 0, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
		DataManagement.YUANBAO = new int[2];
		DataManagement.PROPNUM = new int[] { 0, 0, 0, 0, 0, 0, 0, 1, 0 };
		DataManagement.WUJIN = new int[] { -1, -1 };
		DataManagement.FIRST[0] = 0;
		DataManagement.isTeach = false;
		for (int i = 0; i < 16; i++) {
			DataManagement.SAVEHERODATA[i] = new int[20];
			DataManagement.SAVEHERODATA[i][0] = i == 0 ? 1 : -1;
			DataManagement.SAVEHERODATA[i][1] = i == 0 ? 1 : -1;
			DataManagement.SAVEHERODATA[i][2] = 1;
		}
		MainCanvas.GAME_TYPE = MainCanvas.GAME_NORMAL;
		SelectLevel.index = 0;
		SelectLevel.isWuJin = false;
		SelectLevel.isShowWinMsg = false;
		MainGame.isShowDiaoChan = false;
		MainGame.isUploading = false;
		MainGame.isUploadOK = false;
		SelectLevel.msg.closeMsg();
		return h;
	}

	/** A hero row as a save holds it after much training: a high level and large gem bonuses. */
	private static void strongHero(int id) {
		int[] row = DataManagement.SAVEHERODATA[0];
		row[0] = id;
		row[1] = 5;
		row[2] = 20;
		row[10] = row[11] = row[12] = 1500;
	}

	/** Menu -> city -> the battle building -> the level map. */
	private static void toMap(Host h) {
		assertTrue(h.until(MainCanvas.SCREEN_MENU, 120));
		h.tap(640, 360); // the cover slides away
		h.frames(30);
		h.tap(290, 200); // 开始游戏
		assertTrue(h.until(MainCanvas.SCREEN_SCENE, 30));
		h.frames(3);
		h.tap(1110, 232); // 出征
		assertTrue(h.until(MainCanvas.SCREEN_GUANKA, 30));
		h.frames(3);
	}

	/** Map -> level 0 -> 普通 -> 开始 -> hero row 0 -> 出战. */
	private static void toLevel0(Host h) {
		toMap(h);
		h.tap(880, 170); // level 0 icon
		h.tap(640, 275); // 普通
		h.frames(3);
		h.tap(200, 685); // 开始
		assertTrue(h.until(MainCanvas.SCREEN_SLTROLE, 30));
		h.frames(3);
		h.tap(200, 685); // 出战
		assertTrue(h.until(MainCanvas.SCREEN_GAME, 30));
	}

	/** Runs the battle until the game leaves GAMING or a message stops it, or max frames. */
	private static void fight(Host h, int max) {
		for (int i = 0; i < max && MainGame.state == MainGame.GAMING && !GameUI.msg.isAlertMessage(); i++) {
			h.frames(1);
		}
	}


	private static String saved(Host h) {
		return h.activity.getSharedPreferences("SGSJZ_SAVE", Context.MODE_PRIVATE).getString("SAVE_STRING", "none");
	}

	@Test
	public void levelAndDifficultyChoiceSkipsWhatIsLocked() {
		Host h = start();
		DataManagement.LEVELDATA[1] = 0; // level 1 open, no stars: only 普通
		DataManagement.WUJIN[0] = 0; // and the tower
		toMap(h);
		SelectLevel sl = h.mc.slctLevel;
		h.tap(150, 560); // level 12 is locked: no icon, no reaction
		assertEquals(0, sl.state);
		assertEquals(0, SelectLevel.index);

		h.touch(MotionEvent.ACTION_DOWN, 80, 110); // the tower, and off it again
		h.frames(1);
		h.touch(MotionEvent.ACTION_UP, 1100, 200);
		h.frames(1);
		assertTrue(SelectLevel.isWuJin);
		h.tap(880, 170); // level 0, selected before: the tower is left
		assertFalse(SelectLevel.isWuJin);
		assertEquals(1, sl.state);
		h.tap(640, 360); // 困难 is 未开启: the frame closes
		assertEquals(0, sl.state);

		h.tap(370, 250); // level 1
		assertEquals(1, SelectLevel.index);
		assertEquals(1, DataManagement.LEVEL);
		assertEquals(1, sl.state); // difficulty frame
		assertEquals(1, GameUI.mapType); // 董卓叛乱 is a desert map
		h.tap(640, 360); // 困难 is 未开启: the frame closes and nothing is chosen
		assertEquals(0, sl.state);

		h.tap(370, 250);
		h.tap(640, 275); // 普通
		h.frames(2);
		assertEquals(SelectLevel.ZQZB, sl.stateFrame);
		h.tap(1000, 685); // 返回: back to the map with the frame open
		h.frames(2);
		assertEquals(SelectLevel.GKXZ, sl.stateFrame);
		assertEquals(1, sl.state);
		h.tap(640, 275);
		h.frames(2);
		DataManagement.LEVEL_Difficulty = 2;
		h.tap(200, 685); // 开始
		assertEquals(0, DataManagement.LEVEL_Difficulty);
		assertTrue(h.until(MainCanvas.SCREEN_SLTROLE, 30));
	}

	@Test
	public void heroChoiceTurnsAnInjuredHeroAwayAndSendsAnother() {
		Host h = start();
		DataManagement.PROPNUM[7] = 2;
		int[] guanyu = DataManagement.SAVEHERODATA[1];
		guanyu[0] = 2;
		guanyu[1] = 2;
		guanyu[11] = 50; // a stronger row, sorted ahead of 刘备
		Calendar now = Calendar.getInstance();
		now.setTimeInMillis(ShadowSystem.currentTimeMillis());
		int[] liubei = DataManagement.SAVEHERODATA[0];
		liubei[13] = 1; // injured just now
		liubei[14] = now.get(Calendar.YEAR);
		liubei[15] = now.get(Calendar.MONTH) + 1;
		liubei[16] = now.get(Calendar.DATE);
		liubei[17] = now.get(Calendar.HOUR_OF_DAY);
		liubei[18] = now.get(Calendar.MINUTE);
		liubei[19] = now.get(Calendar.SECOND);
		toMap(h);
		h.tap(880, 170);
		h.tap(640, 275);
		h.frames(2);
		h.tap(200, 685);
		assertTrue(h.until(MainCanvas.SCREEN_SLTROLE, 30));
		h.frames(2);
		assertEquals(2, DataManagement.SAVEHERODATA[0][0]); // entry sorted the stronger hero first
		assertEquals(1, DataManagement.SAVEHERODATA[1][13]);

		SelectRole role = Host.field(h.mc, "sltRole");
		h.tap(61 + 171 + 55, 107 + 55); // slot 1: the injured 刘备
		h.tap(200, 685); // 出战
		Message msg = role.msg;
		assertTrue(msg.isShow()); // "此武将在上次战斗中重伤…"
		h.tap(640, 515); // OK: offers the 20-元宝 cure
		assertEquals(2, msg.getMsgType());
		h.tap(460, 510); // yes, with no 元宝
		assertEquals("元宝不足，是否充值？", Host.field(msg, "str"));
		h.tap(810, 510); // no
		assertFalse(msg.isShow());
		assertEquals(1, DataManagement.SAVEHERODATA[1][13]);
		assertEquals(0, DataManagement.YUANBAO[0]);
		assertEquals(MainCanvas.SCREEN_SLTROLE, h.mc.screenIndex);

		h.tap(61 + 55, 107 + 55); // slot 0: 关羽
		h.tap(200, 685);
		assertTrue(h.until(MainCanvas.SCREEN_GAME, 30));
		assertEquals(0, DataManagement.selectHeroID);
		assertNotNull(h.mc.mg);
		h.frames(3);
		assertEquals(2, GameUI.hero_own.hd.getId());
	}

	@Test
	public void campaignBattleIsWonAndItsScoreUploaded() throws Exception {
		Properties p = new Properties();
		p.load(getClass().getResourceAsStream("/assets/properties/jad.properties"));
		HttpServer server = null;
		try {
			server = GameServer.start(new URL(p.getProperty("GameServer-URL")).getPort(), 1);
		} catch (BindException e) {
			// another test's stand-in holds the port, and answers the same
		}
		try {
			Host h = start();
			strongHero(2); // 关羽
			DataManagement.PROPNUM[0] = 2; // two crystals for the paid skills
			toLevel0(h);
			MainGame mg = h.mc.mg;
			h.frames(70); // the drum, then 战
			GameUI ui = Host.field(mg, "gameUI");
			assertTrue((Boolean) Host.field(ui, "isPlayGame"));
			Food food = Host.field(ui, "food");

			h.tap(1250, 650); // just right of the skill's icon: nothing
			assertEquals(100, (int) (Integer) Host.field(food, "curFood"));
			assertNull(Host.field(food, "skill"));
			h.tap(1165, 650); // the hero's skill: 80 of the 100 food
			assertEquals(20, (int) (Integer) Host.field(food, "curFood"));
			assertNotNull(Host.field(food, "skill"));
			for (int i = 0; i < 200 && SkillFather.isRun; i++) {
				h.frames(1);
			}
			h.tap(665, 650); // 步兵 with 20 food: refused
			assertEquals(0, GameUI.vs_own_soldier.size());
			assertEquals("粮草不足请稍等~", Host.field(food, "tip1"));
			assertTrue((Integer) Host.field(food, "curFood") < 40);

			h.tap(385, 650); // crystal heal
			h.tap(505, 650); // crystal encouragement
			assertEquals(0, DataManagement.PROPNUM[0]);
			assertEquals(2, Food.encRate);
			for (int i = 0; i < 300 && (Integer) Host.field(food, "curFood") < 40; i++) {
				h.frames(1);
			}
			h.tap(665, 650); // 步兵
			assertEquals(1, GameUI.vs_own_soldier.size());

			int exp = DataManagement.SAVEHERODATA[0][3] + DataManagement.SAVEHERODATA[0][2] * 100000;
			fight(h, 12000);
			assertEquals(MainGame.WIN, MainGame.state);
			h.frames(3);
			assertEquals(MainGame.JINGYAN, mg.winState);
			assertTrue(mg.addExp[0] > 0);
			assertTrue(DataManagement.SAVEHERODATA[0][3] + DataManagement.SAVEHERODATA[0][2] * 100000 > exp);
			h.tap(640, 615); // 确定继续: 普通 drops nothing
			h.frames(2);
			assertEquals(MainGame.WINFRAME, mg.winState);
			assertTrue(mg.scoreNum > 0);

			h.tap(320, 620); // upload the score
			for (int i = 0; i < 1000 && h.mc.screenIndex != MainCanvas.SCREEN_GUANKA; i++) {
				Thread.sleep(10); // the upload runs on GameData's own thread
				h.frames(1);
			}
			assertEquals("0", h.mc.gameData.PASS_Result2);
			assertEquals(MainCanvas.SCREEN_GUANKA, h.mc.screenIndex);
			assertEquals(1, DataManagement.LEVELDATA[0]); // one star
			assertEquals(0, DataManagement.LEVELDATA[1]); // the next level opens
			assertEquals(1, SelectLevel.index);
			assertTrue(saved(h).startsWith("1,0,-1,"));
			h.frames(2);
			assertTrue(SelectLevel.msg.isShow()); // "恭喜获得1颗关卡评星…"
		} finally {
			if (server != null) {
				server.stop(0);
			}
		}
	}

	@Test
	public void campaignBattleLostOffersReviveThenDefeat() {
		Host h = start();
		toLevel0(h);
		MainGame mg = h.mc.mg;
		fight(h, 4000); // 刘备 at level 1 falls to the waves
		assertEquals(MainGame.LOSE, MainGame.state);
		assertEquals(0, mg.loseState);
		assertNull(GameUI.hero_own);
		DialogBox revive = Host.field(mg, "db");
		assertTrue(revive.isAlertMessage());

		h.tap(460, 510); // buy the revive with no 元宝
		assertEquals("元宝不足是否充值？", revive.getStr());
		assertEquals(MainGame.LOSE, MainGame.state);
		assertNull(GameUI.hero_own);
		assertEquals(0, DataManagement.YUANBAO[0]);
		h.tap(810, 510); // no: fight on without the hero, who is marked injured
		assertEquals(MainGame.GAMING, MainGame.state);
		assertEquals(1, DataManagement.SAVEHERODATA[0][13]);

		fight(h, 8000); // the enemy takes the camp
		assertEquals(MainGame.LOSE, MainGame.state);
		assertEquals(1, mg.loseState);
		assertTrue(DataManagement.isGameOver);
		h.frames(2);
		h.tap(720, 448); // 前往主城
		Message msg = Host.field(mg, "msg");
		assertTrue(msg.isShow()); // "敌人好讨厌哦~…"
		h.tap(640, 515);
		assertTrue(h.until(MainCanvas.SCREEN_SCENE, 30));
		assertEquals(0, DataManagement.LEVELDATA[0]); // no star for a defeat
		assertEquals("1", saved(h).split(";")[3].split(",")[13]); // saved injured
	}

	@Test
	public void towerFloorIsWon() {
		Host h = start();
		strongHero(2);
		DataManagement.WUJIN[0] = 0; // the tower is open
		toMap(h);
		SelectLevel sl = h.mc.slctLevel;
		h.tap(80, 110); // the tower
		assertTrue(SelectLevel.msg.isShow()); // "通天塔共100层，您即将挑战第1层。"
		h.tap(640, 515);
		h.frames(2);
		assertEquals(MainCanvas.GAME_EXIST, MainCanvas.GAME_TYPE);
		assertEquals(SelectLevel.ZQZB, sl.stateFrame);
		h.tap(200, 685); // 开始
		assertTrue(h.until(MainCanvas.SCREEN_SLTROLE, 30));
		h.frames(2);
		h.tap(200, 685); // 出战
		assertTrue(h.until(MainCanvas.SCREEN_GAME, 30));
		GameExist mge = h.mc.mge;
		assertNotNull(mge);
		h.frames(70);

		h.tap(385, 650); // crystal heal with no crystal: the shop is offered
		assertTrue(GameUI.msg.isAlertMessage());
		assertEquals("水晶不足，是否去商城购买？", GameUI.msg.getStr());
		h.tap(810, 510); // no
		assertFalse(GameUI.msg.isAlertMessage());
		assertEquals(0, DataManagement.PROPNUM[0]);
		assertEquals(MainCanvas.SCREEN_GAME, h.mc.screenIndex);

		int exp = DataManagement.SAVEHERODATA[0][3] + DataManagement.SAVEHERODATA[0][2] * 100000;
		fight(h, 12000); // 30 soldiers
		assertTrue(DataManagement.killed_SoldierCount >= 30);
		assertTrue(GameUI.msg.getStr().startsWith("敌方武将出现：")); // the battle waits for the player
		h.tap(640, 515);
		h.touch(MotionEvent.ACTION_DOWN, 210, 650); // hold → to meet the general
		for (int i = 0; i < 300 && MainGame.state == MainGame.GAMING; i++) {
			h.touch(MotionEvent.ACTION_MOVE, 210, 650); // the hero stops at each foe; the finger stays
			h.frames(20);
		}
		h.touch(MotionEvent.ACTION_UP, 210, 650);
		assertEquals(MainGame.WIN, MainGame.state);
		assertTrue(DataManagement.killed_HeroEnemy);
		assertTrue(DataManagement.SAVEHERODATA[0][3] + DataManagement.SAVEHERODATA[0][2] * 100000 >= exp + 1000);
		h.frames(3);
		int[] props = DataManagement.PROPNUM.clone();
		h.tap(640, 615); // 确定继续: the tower's drops are credited
		int[] index = { 0, 3, 2, 4, 5, 6, 1 };
		for (int i = 0; i < index.length; i++) {
			assertEquals(props[index[i]] + (mge.isGetProp[i] ? 1 : 0), DataManagement.PROPNUM[index[i]]);
		}
		h.frames(2);
		if (mge.winState == MainGame.HUODEDAOJU) {
			h.tap(640, 615);
			h.frames(2);
		}
		assertEquals(MainGame.WINFRAME, mge.winState);
		h.tap(870, 620); // no upload
		assertTrue(h.until(MainCanvas.SCREEN_GUANKA, 30));
		assertEquals(1, DataManagement.WUJIN[0]); // the next floor
		assertTrue(saved(h).split(";")[8].startsWith("1,"));
	}
}
