package play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.qjsg.ayx.character.Hero;
import android.qjsg.ayx.character.Soldier;
import android.qjsg.ayx.game.GameUI;
import android.qjsg.ayx.game.MainGame;
import android.qjsg.ayx.main.MainCanvas;
import android.qjsg.ayx.map.Food;
import android.qjsg.ayx.save.DataManagement;
import android.qjsg.ayx.ui.Message;
import android.qjsg.ayx.ui.Scene;
import android.view.KeyEvent;
import android.view.MotionEvent;

import javax.microedition.MidpRobolectricRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(MidpRobolectricRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TutorialTest {

	@Test
	public void firstGamePlaysTheTutorialBattleCityCouncilAndPub() {
		Host h = Host.start();
		DataManagement.FIRST[0] = -1; // no save yet
		DataManagement.isTeach = false;
		Scene.teachState = 0;
		int heroes = DataManagement.PROPNUM[7];
		DataManagement.PROPNUM[0] = 0; // a new player has no 水晶
		assertTrue(h.until(MainCanvas.SCREEN_MENU, 120));
		h.tap(640, 360); // the cover slides away
		h.frames(30);
		h.tap(290, 200); // 开始游戏
		assertTrue(h.until(MainCanvas.SCREEN_GAME, 50));
		assertTrue(DataManagement.isTeach);
		MainGame mg = h.mc.mg;
		h.frames(3);
		assertEquals(MainGame.TEACH, MainGame.state);
		for (int i = 0; i < 5; i++) {
			h.tap(640, 300); // steps 0, 1, 2, 3 and 7 go on at any tap; 7 starts the battle
		}
		for (int i = 0; i < 200 && mg.teachState != 6; i++) {
			h.frames(1); // the drum and the "战" intro, then step 6
		}
		h.tap(640, 520);
		assertEquals(10, mg.teachState); // "请主公点击步兵出兵。"
		h.tap(300, 300); // outside the infantry box: ignored
		assertEquals(MainGame.TEACH, MainGame.state);
		assertEquals(0, GameUI.vs_own_soldier.size());
		h.tap(665, 650);
		assertEquals(MainGame.GAMING, MainGame.state);
		assertEquals(1, GameUI.vs_own_soldier.size());

		int dir = 0;
		for (int f = 0; f < 12000 && MainGame.state != MainGame.WIN && GameUI.hero_own != null; f++) {
			if (MainGame.state == MainGame.TEACH && mg.teachState == 5) {
				h.tap(485, 650); // the paid skill, 5 kills before the target
				assertEquals(2, Food.encRate);
				dir = 0;
			} else if (MainGame.state == MainGame.TEACH && mg.teachState == 4) {
				h.tap(1200, 650); // the lord skill, 2 kills before the target
				assertEquals(MainGame.GAMING, MainGame.state);
				dir = 0;
			} else if (MainGame.state == MainGame.GAMING && f % 10 == 0) {
				dir = play(h, dir);
			}
			h.frames(1);
		}
		assertEquals("kills " + DataManagement.killed_SoldierCount, MainGame.WIN, MainGame.state);
		assertTrue(DataManagement.killed_SoldierCount >= 20);
		h.tap(640, 615); // 确定继续 on the experience page
		h.frames(2);
		h.tap(900, 620); // no upload on the score page: step 11
		assertEquals(11, mg.teachState);
		h.tap(640, 300);
		assertTrue(h.until(MainCanvas.SCREEN_SCENE, 30));
		assertTrue(DataManagement.LEVELDATA[0] >= 1);

		h.frames(3);
		h.tap(870, 366); // a building: ignored in the walkthrough
		assertEquals(0, Scene.teachState);
		int[] steps = { 3, 4, 5, 8, 9 };
		for (int step : steps) {
			h.tap(1100, 680);
			assertEquals(step, Scene.teachState);
		}
		h.tap(1100, 680);
		assertTrue(h.until(MainCanvas.SCREEN_COUNCIL, 30));
		h.frames(3);
		h.tap(640, 360);
		h.tap(640, 360);
		assertTrue(h.until(MainCanvas.SCREEN_SCENE, 30));
		h.frames(3);
		assertEquals(6, Scene.teachState); // the pub next
		h.tap(1100, 680);
		h.tap(1100, 680);
		assertTrue(h.until(MainCanvas.SCREEN_PUB, 30));
		h.frames(3);
		h.tap(640, 515); // OK
		h.tap(1000, 450); // 高粱酒
		h.tap(640, 515);
		h.tap(640, 515);
		h.tap(247, 600); // recruit the left hero
		h.tap(640, 515);
		assertEquals(-1, DataManagement.FIRST[0]);
		h.tap(614, 600); // and the right one
		h.tap(640, 515);
		assertEquals(0, DataManagement.FIRST[0]);
		assertFalse(DataManagement.isTeach);
		assertEquals(heroes + 2, DataManagement.PROPNUM[7]);
		String save = h.activity.getSharedPreferences("SGSJZ_SAVE", Context.MODE_PRIVATE).getString("SAVE_STRING", "");
		assertEquals("0", save.split(";")[10]);
	}

	/** The tutorial battle, from the menu to its score page, won by a well-trained 刘备. */
	private static MainGame winTutorial(Host h) {
		DataManagement.FIRST[0] = -1;
		DataManagement.isTeach = false;
		Scene.teachState = 0;
		int[] row = DataManagement.SAVEHERODATA[0];
		row[0] = row[1] = 1;
		row[2] = 20;
		row[10] = row[11] = row[12] = 1500;
		assertTrue(h.until(MainCanvas.SCREEN_MENU, 120));
		h.tap(640, 360);
		h.frames(30);
		h.tap(290, 200); // 开始游戏
		assertTrue(h.until(MainCanvas.SCREEN_GAME, 50));
		MainGame mg = h.mc.mg;
		h.frames(3);
		for (int i = 0; i < 5; i++) {
			h.tap(640, 300);
		}
		for (int i = 0; i < 200 && mg.teachState != 6; i++) {
			h.frames(1);
		}
		h.tap(640, 520);
		h.tap(665, 650); // 步兵
		for (int f = 0; f < 12000 && MainGame.state != MainGame.WIN; f++) {
			if (MainGame.state == MainGame.TEACH && (mg.teachState == 4 || mg.teachState == 5)) {
				h.tap(mg.teachState == 4 ? 1200 : 485, 650); // the skill the step points at
			}
			h.frames(1);
		}
		assertEquals(MainGame.WIN, MainGame.state);
		h.frames(3);
		h.tap(640, 615); // 确定继续 on the experience page
		h.frames(2);
		assertEquals(MainGame.WINFRAME, mg.winState);
		return mg;
	}

	@Test
	public void tutorialScorePageTakesTheCentreKey() {
		Host h = Host.start();
		MainGame mg = winTutorial(h);
		h.key(KeyEvent.KEYCODE_DPAD_CENTER); // no upload, by key
		assertEquals(11, mg.teachState);
		assertNotNull(Host.field(mg, "gameUI")); // still drawn under the step's box
		h.tap(640, 300);
		assertTrue(h.until(MainCanvas.SCREEN_SCENE, 30));
	}

	@Test
	public void tutorialScoreUploadFailingThenBackGoesOnToTheCity() throws Exception {
		Host h = Host.start(); // no game server here: the upload fails
		MainGame mg = winTutorial(h);
		Message msg = Host.field(mg, "msg");
		h.tap(320, 620); // upload
		for (int i = 0; i < 500 && !msg.isShow(); i++) {
			Thread.sleep(10);
			h.frames(1);
		}
		assertEquals(88, msg.getMsgEvent()); // "是否重新上传成绩?"
		h.tap(640, 300); // closes "网络异常,稍后重试!" over it
		assertFalse(h.mc.msg.isShow());
		h.key(KeyEvent.KEYCODE_BACK);
		assertTrue(msg.isShow());
		assertEquals(13, msg.getMsgEvent()); // step 11: back to the city
		h.tap(640, 300);
		assertTrue(h.until(MainCanvas.SCREEN_SCENE, 30));
		assertTrue(DataManagement.LEVELDATA[0] >= 1);
	}

	private static int food(Host h) {
		return Host.<Integer>field(Host.field(Host.field(h.mc.mg, "gameUI"), "food"), "curFood");
	}

	/**
	 * One decision of a player, returning the arrow held (-1 left, 0 none, 1 right): heal the hero
	 * when hurt, or fall back until the food allows it; send the soldier that beats the nearest
	 * enemy; keep the hero with the army.
	 */
	private static int play(Host h, int dir) {
		Hero hero = GameUI.hero_own;
		int food = food(h);
		int hp = hero.hd.getHp() * 100 / hero.hd.getMaxHp();
		Soldier near = null;
		for (Object o : GameUI.vs_enemy_soldier) {
			Soldier e = (Soldier) o;
			if (!e.sd.isDead() && (near == null || e.getColX() < near.getColX())) {
				near = e;
			}
		}
		int heroX = hero.getColX() + hero.getColW();
		int front = heroX;
		for (Object o : GameUI.vs_own_soldier) {
			Soldier s = (Soldier) o;
			if (!s.sd.isDead()) {
				front = Math.max(front, s.getColX() + s.getColW());
			}
		}
		if (hp < 60 && DataManagement.PROPNUM[0] > 0) {
			h.tap(385, 650); // a crystal heals the hero, the soldiers and the base
			dir = 0;
		} else if (hp < 60 && food >= 80) {
			h.tap(1165, 650); // 刘备's heal
			dir = 0;
		} else if (hp >= 60 && food >= 50 && near != null) {
			h.tap(665 + 125 * ((near.sd.getType() + 2) % 4), 650); // 步 > 枪 > 骑 > 弓 > 步
			dir = 0;
		}
		int want = 0;
		if (hp < 60) {
			want = heroX > 300 ? -1 : 0;
		} else if (near != null && (near.getColX() - heroX < 320 || heroX < front - 60)) {
			want = 1;
		}
		if (want != dir) {
			h.touch(MotionEvent.ACTION_UP, 200, 650);
			if (want != 0) {
				h.touch(MotionEvent.ACTION_DOWN, want < 0 ? 70 : 200, 650);
			}
		}
		return want;
	}
}
