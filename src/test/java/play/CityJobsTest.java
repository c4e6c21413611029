package play;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.qjsg.ayx.main.MainCanvas;
import android.qjsg.ayx.save.DataManagement;
import android.qjsg.ayx.ui.Pub;
import android.qjsg.ayx.utils.Maths;
import android.qjsg.net.GameData;

import java.util.Arrays;

import javax.microedition.MidpRobolectricRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** The city and its shop, council and pub, played from the start by touch. */
@RunWith(MidpRobolectricRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CityJobsTest {
	static final int YES_X = 460, YES_Y = 510, NO_X = 815, NO_Y = 510;

	/** Starts the app with the tutorial done, as its save holds it, and plays menu -> 开始游戏 -> city. */
	static Host toCity(int yuanbao) {
		Host h = Host.start();
		DataManagement.FIRST[0] = 0;
		DataManagement.isTeach = false;
		DataManagement.YUANBAO[0] = yuanbao;
		DataManagement.PROPNUM = new int[] { 0, 0, 0, 0, 0, 0, 0, 1, 0 };
		GameData.isCharged = false;
		assertTrue(h.until(MainCanvas.SCREEN_MENU, 120));
		if (!DataManagement.isNotShowAnykey) {
			h.tap(640, 360); // the cover slides away
			h.frames(30);
		}
		h.tap(290, 200); // 开始游戏
		assertTrue(h.until(MainCanvas.SCREEN_SCENE, 30));
		return h;
	}

	static void enter(Host h, int x, int y, int screen) {
		h.tap(x, y);
		assertTrue(h.until(screen, 30));
	}

	@Test
	public void cityEntersBuildingsButNotPastTheFirstChargeDialog() {
		Host h = toCity(0);
		h.tap(300, 60); // 首充
		h.tap(510, 239); // the shop, under the open dialog
		h.frames(3);
		assertEquals(MainCanvas.SCREEN_SCENE, h.mc.screenIndex);
		h.tap(NO_X, NO_Y);
		enter(h, 510, 239, MainCanvas.SCREEN_SHOP); // once it is closed
	}

	@Test
	public void shopSellsAnItemForYuanbao() {
		Host h = toCity(40);
		enter(h, 510, 239, MainCanvas.SCREEN_SHOP);
		h.tap(677, 210); // 高粱酒, 30 元宝: a first tap selects,
		h.tap(677, 210); // a second asks
		h.tap(NO_X, NO_Y); // a change of mind
		assertEquals(40, DataManagement.YUANBAO[0]);
		assertEquals(0, DataManagement.PROPNUM[5]);
		h.tap(198, 685); // 确定 asks again for the selected item
		h.tap(YES_X, YES_Y);
		assertEquals(10, DataManagement.YUANBAO[0]);
		assertEquals(1, DataManagement.PROPNUM[5]);
		assertNotNull(h.activity.getSharedPreferences("SGSJZ_SAVE", 0).getString("SAVE_STRING", null));
		h.tap(640, 516); // the result's OK
		enter(h, 1078, 685, MainCanvas.SCREEN_SCENE);
	}

	@Test
	public void councilActivatesAPassiveWithStarsAndResetsForYuanbao() {
		DataManagement.LEVELDATA = new int[] { 3, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
		DataManagement.COUNCIL_SKILL_Levels = new int[5];
		Host h = toCity(50);
		enter(h, 731, 162, MainCanvas.SCREEN_COUNCIL);
		h.tap(144, 430); // 步兵 tier 1 before tier 0: 未达到条件
		assertArrayEquals(new int[5], DataManagement.COUNCIL_SKILL_Levels);
		h.tap(420, 516); // OK
		h.tap(144, 560); // 步兵 tier 0, 1 star
		h.tap(YES_X, YES_Y);
		assertArrayEquals(new int[] { 1, 0, 0, 0, 0 }, DataManagement.COUNCIL_SKILL_Levels);
		assertEquals(1, DataManagement.PROPNUM[8]);
		h.tap(998, 585); // 洗点, 50 元宝
		h.tap(YES_X, YES_Y);
		assertArrayEquals(new int[5], DataManagement.COUNCIL_SKILL_Levels);
		assertEquals(0, DataManagement.PROPNUM[8]);
		assertEquals(0, DataManagement.YUANBAO[0]);
		h.tap(420, 516); // 洗点成功！
		enter(h, 998, 690, MainCanvas.SCREEN_SCENE);
	}

	@Test
	public void pubFeastsRecruitsAndFusesADuplicate() {
		Host h = toCity(0);
		DataManagement.PROPNUM[5] = 1; // one 高粱酒, and 刘备 alone in the roster
		DataManagement.SAVEHERODATA[0][0] = 1;
		enter(h, 298, 449, MainCanvas.SCREEN_PUB);
		h.tap(1000, 560); // 杜康酒: none, and no 元宝 to buy one
		h.tap(YES_X, YES_Y); // 元宝不足，是否充值？
		assertEquals(0, DataManagement.PROPNUM[6]);
		assertEquals(0, DataManagement.YUANBAO[0]);
		h.tap(NO_X, NO_Y);
		assertEquals(MainCanvas.SCREEN_PUB, h.mc.screenIndex);

		h.tap(1000, 452); // 高粱酒
		Maths.r.setSeed(3); // the feast then shows the same hero on both sides
		h.tap(YES_X, YES_Y);
		assertEquals(0, DataManagement.PROPNUM[5]);
		assertTrue(Pub.isShowHero);
		int id = Pub.hero[0].getId();
		assertEquals(id, Pub.hero[1].getId());

		h.tap(247, 600); // recruit the left one
		assertEquals(2, DataManagement.PROPNUM[7]);
		assertEquals(id, DataManagement.SAVEHERODATA[1][0]);
		assertTrue(Pub.isRecruit[0]);

		h.tap(614, 600); // the right one is a duplicate: fuse it?
		enter(h, YES_X, YES_Y, MainCanvas.SCREEN_WUJIANGYING);
		int row = rowOf(id);
		int before = DataManagement.SAVEHERODATA[row][1] + DataManagement.SAVEHERODATA[row][7];
		h.tap(198, 685); // 融合
		h.tap(640, 516); // 融合成功!
		assertTrue(h.until(MainCanvas.SCREEN_PUB, 30));
		row = rowOf(id);
		assertEquals(before + 1, DataManagement.SAVEHERODATA[row][1] + DataManagement.SAVEHERODATA[row][7]);
		assertEquals(2, DataManagement.PROPNUM[7]);
		assertTrue(Pub.isRecruit[1]);
		enter(h, 1000, 673, MainCanvas.SCREEN_SCENE);
	}

	static int rowOf(int id) {
		for (int i = 0; i < DataManagement.PROPNUM[7]; i++) {
			if (DataManagement.SAVEHERODATA[i][0] == id) {
				return i;
			}
		}
		throw new AssertionError("hero " + id + " not in " + Arrays.deepToString(DataManagement.SAVEHERODATA));
	}
}
