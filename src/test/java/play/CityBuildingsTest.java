package play;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.qjsg.ayx.main.MainCanvas;
import android.qjsg.ayx.save.DataManagement;
import android.qjsg.ayx.ui.WuJiangYing;
import android.qjsg.ayx.utils.Maths;

import java.util.Arrays;

import javax.microedition.MidpRobolectricRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** The city's buildings (TaiShouFu, barracks, hero camp, tasks) and the save they leave behind. */
@RunWith(MidpRobolectricRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CityBuildingsTest {
	static final int YES_X = 463, NO_X = 815, BOX_Y = 512, OK_X = 640;

	/** The state a save holds once the tutorial is done, with one hero and nothing in stock. */
	static void freshSave() {
		DataManagement.isTeach = false;
		DataManagement.FIRST[0] = 0;
		DataManagement.YUANBAO[0] = 0;
		Arrays.fill(DataManagement.PROPNUM, 0);
		DataManagement.PROPNUM[7] = 1;
		for (int[] row : DataManagement.SAVEHERODATA) {
			Arrays.fill(row, 0);
			row[0] = row[1] = -1;
			row[2] = 1;
		}
		DataManagement.SAVEHERODATA[0][0] = DataManagement.SAVEHERODATA[0][1] = 1;
		Arrays.fill(DataManagement.tsflevel, 0);
		for (int[] b : DataManagement.barLevel) {
			b[0] = 1;
			b[1] = 0;
		}
		Arrays.fill(DataManagement.LEVELDATA, -1);
		DataManagement.LEVELDATA[0] = 0;
		int[][] tasks = { { 0, 8 }, { 1, 2 }, { 0, 50 }, { 0, 2 } };
		for (int i = 0; i < tasks.length; i++) {
			DataManagement.renWu[i] = tasks[i].clone();
		}
	}

	/** Logo, menu (its cover on the first visit), 开始游戏, city. */
	static Host toCity() {
		Host h = Host.start();
		freshSave();
		assertTrue(h.until(MainCanvas.SCREEN_MENU, 120));
		if (!DataManagement.isNotShowAnykey) {
			h.tap(640, 360);
			h.frames(30);
		}
		h.tap(290, 200);
		assertTrue(h.until(MainCanvas.SCREEN_SCENE, 60));
		h.frames(2);
		return h;
	}

	static void enter(Host h, int x, int y, int screen) {
		h.tap(x, y);
		assertTrue(h.until(screen, 60));
		h.frames(2);
	}

	@Test
	public void taiShouFuUpgradesARowForACrystalButNotPastLevelTen() {
		Host h = toCity();
		DataManagement.PROPNUM[0] = 1;
		DataManagement.tsflevel[2] = 10;
		enter(h, 870, 366, MainCanvas.SCREEN_TAISHOUFU);

		h.tap(1080, 551); // 升级 on the maxed 军营 row: "已满级！"
		h.tap(OK_X, BOX_Y);
		assertArrayEquals(new int[] { 0, 0, 10 }, DataManagement.tsflevel);
		assertEquals(1, DataManagement.PROPNUM[0]);

		h.tap(1080, 211); // 升级 粮草上限, then 是
		h.tap(YES_X, BOX_Y);
		assertArrayEquals(new int[] { 1, 0, 10 }, DataManagement.tsflevel);
		assertEquals(0, DataManagement.PROPNUM[0]);

		enter(h, 1060, 670, MainCanvas.SCREEN_SCENE);
	}

	@Test
	public void barracksTrainsASoldierWithACrystalAndOnlyPromptsTheShopWhenOut() {
		Host h = toCity();
		DataManagement.PROPNUM[0] = 1;
		enter(h, 810, 619, MainCanvas.SCREEN_BARRACKS);

		h.tap(1060, 308); // 枪兵 升级, then 是: +1000 exp, 100 a frame
		h.tap(YES_X, BOX_Y);
		h.frames(15);
		assertArrayEquals(new int[] { 3, 200 }, DataManagement.barLevel[1]); // 200 + 600 spent on two levels
		assertEquals(0, DataManagement.PROPNUM[0]);

		h.tap(1060, 308); // no crystal left: "水晶数量不足，是否去商场购买？", 否
		h.tap(NO_X, BOX_Y);
		h.frames(15);
		assertArrayEquals(new int[] { 3, 200 }, DataManagement.barLevel[1]);
		assertEquals(MainCanvas.SCREEN_BARRACKS, h.mc.screenIndex);
	}

	static WuJiangYing toCamp(Host h) {
		enter(h, 1170, 472, MainCanvas.SCREEN_WUJIANGYING);
		return h.mc.wujiang;
	}

	@Test
	public void campEnhanceSavesTheRolledBonusAndRefusesWithoutStoneOrYuanbao() {
		Host h = toCity();
		DataManagement.PROPNUM[1] = 1;
		WuJiangYing w = toCamp(h);
		h.tap(156, 670); // 强化
		assertEquals(WuJiangYing.QIANGHUA, w.stage);

		Maths.r.setSeed(12); // a roll of 0, 0, 0 is possible, so the roll is made repeatable
		h.tap(609, 670); // 强化, 是: uses the stone, shows the roll
		h.tap(YES_X, BOX_Y);
		h.tap(450, 670); // 保存
		int[] bonus = Arrays.copyOfRange(DataManagement.SAVEHERODATA[0], 4, 7);
		assertEquals(0, DataManagement.PROPNUM[1]);
		assertTrue(bonus[0] + bonus[1] + bonus[2] > 0);

		h.tap(609, 670); // again: no stone, "花30元宝购买" 是, no yuanbao, "元宝不足是否充值？" 否
		h.tap(YES_X, BOX_Y);
		h.tap(YES_X, BOX_Y);
		h.tap(NO_X, BOX_Y);
		assertArrayEquals(bonus, Arrays.copyOfRange(DataManagement.SAVEHERODATA[0], 4, 7));
		assertEquals(0, DataManagement.YUANBAO[0]);
		assertFalse(w.msg.isShow());
		assertEquals(MainCanvas.SCREEN_WUJIANGYING, h.mc.screenIndex);
	}

	@Test
	public void campEnhanceDiscardedStaysOnTheChosenHero() {
		Host h = toCity();
		int[] guanYu = DataManagement.SAVEHERODATA[1];
		guanYu[0] = 2;
		guanYu[1] = 1;
		DataManagement.PROPNUM[7] = 2;
		DataManagement.PROPNUM[1] = 1;
		WuJiangYing w = toCamp(h);
		int hero = DataManagement.SAVEHERODATA[1][0]; // the camp sorts the roster on entry
		h.tap(61 + 171 + 55, 107 + 55); // the second hero
		assertEquals(1, w.index);
		h.tap(156, 670); // 强化
		h.tap(609, 670); // 强化, 是: a roll
		h.tap(YES_X, BOX_Y);
		assertEquals(0, DataManagement.PROPNUM[1]);
		h.tap(1040, 670); // 放弃
		h.frames(1);
		assertEquals(WuJiangYing.QIANGHUA, w.stage);
		assertEquals(1, w.index);
		assertEquals(hero, DataManagement.SAVEHERODATA[w.index][0]);
	}

	@Test
	public void campExperienceLevelsTheHeroForACrystalAndRefusesWithoutOne() {
		Host h = toCity();
		DataManagement.PROPNUM[0] = 1;
		toCamp(h);
		h.tap(397, 670); // 升级, 是: 1000 exp = 200 (lv1) + 600 (lv2) + 200
		h.tap(YES_X, BOX_Y);
		assertEquals(3, DataManagement.SAVEHERODATA[0][2]);
		assertEquals(200, DataManagement.SAVEHERODATA[0][3]);
		assertEquals(0, DataManagement.PROPNUM[0]);

		h.tap(397, 670); // no crystal: "水晶不足,是否花30元宝购买并直接使用？" 否
		h.tap(YES_X, BOX_Y);
		h.tap(NO_X, BOX_Y);
		assertEquals(3, DataManagement.SAVEHERODATA[0][2]);
		assertEquals(200, DataManagement.SAVEHERODATA[0][3]);
	}

	@Test
	public void campFusionConsumesTheSecondHeroAndNeedsTwo() {
		Host h = toCity();
		int[] guanYu = DataManagement.SAVEHERODATA[1];
		guanYu[0] = 2;
		guanYu[1] = 1;
		DataManagement.PROPNUM[7] = 2;
		WuJiangYing w = toCamp(h);
		int main = DataManagement.SAVEHERODATA[0][0]; // the camp sorts the roster on entry
		h.tap(638, 670); // 融合, 是
		h.tap(YES_X, BOX_Y);
		assertEquals(WuJiangYing.RONGHE, w.stage);
		h.tap(625, 185); // the other hero
		h.tap(198, 685); // 确定
		assertEquals(1, DataManagement.PROPNUM[7]);
		assertEquals(main, DataManagement.SAVEHERODATA[0][0]);
		assertEquals(-1, DataManagement.SAVEHERODATA[1][0]);
		assertTrue(DataManagement.SAVEHERODATA[0][1] == 2 || DataManagement.SAVEHERODATA[0][7] == 1);
		h.tap(OK_X, BOX_Y); // "融合成功!"
		h.frames(1);
		assertEquals(WuJiangYing.ROLE, w.stage);

		int[] hero = DataManagement.SAVEHERODATA[0].clone();
		h.tap(638, 670); // 融合 with one hero: "当前武将不足，无法进行融合。"
		h.tap(YES_X, BOX_Y);
		h.tap(OK_X, BOX_Y);
		h.frames(1);
		assertEquals(WuJiangYing.ROLE, w.stage);
		assertArrayEquals(hero, DataManagement.SAVEHERODATA[0]);
		assertEquals(1, DataManagement.PROPNUM[7]);
	}

	@Test
	public void campGemAddsToTheHeroAndAMissingGemChangesNothing() {
		Host h = toCity();
		DataManagement.PROPNUM[2] = 1;
		WuJiangYing w = toCamp(h);
		h.tap(879, 670); // 宝石
		assertEquals(WuJiangYing.BAOSHIZENGQIANG, w.stage);
		h.tap(450, 282); // 体质宝石, 是, then the "武将增强了" box
		h.tap(YES_X, BOX_Y);
		h.tap(OK_X, BOX_Y);
		assertEquals(0, DataManagement.PROPNUM[2]);
		assertEquals(1, DataManagement.SAVEHERODATA[0][10]);

		h.tap(450, 342); // 力量宝石 with none: "力量宝石不足!"
		h.tap(YES_X, BOX_Y);
		h.tap(OK_X, BOX_Y);
		assertEquals(0, DataManagement.SAVEHERODATA[0][11]);
		assertEquals(0, DataManagement.PROPNUM[3]);

		h.tap(NO_X, BOX_Y); // back to the roster, then 返回 to the city
		h.frames(1);
		assertEquals(WuJiangYing.ROLE, w.stage);
		enter(h, 1120, 670, MainCanvas.SCREEN_SCENE);
	}

	@Test
	public void tasksClaimAFinishedTaskOnlyOnce() {
		Host h = toCity();
		DataManagement.LEVELDATA[0] = 3;
		DataManagement.LEVELDATA[1] = 3;
		DataManagement.LEVELDATA[2] = 2; // 8 stars: task 0 is done
		enter(h, 60, 60, MainCanvas.SCREEN_RENWU);

		h.tap(1060, 178); // task 0: 高粱酒, the target moves on to 16
		assertArrayEquals(new int[] { 8, 16 }, DataManagement.renWu[0]);
		assertEquals(1, DataManagement.PROPNUM[5]);
		h.tap(640, 360); // closes the reward box
		h.tap(1060, 178); // again, 8 of 16 now: nothing
		assertEquals(1, DataManagement.PROPNUM[5]);
		enter(h, 1060, 670, MainCanvas.SCREEN_SCENE);
	}

	@Test
	public void whatTheBuildingsChangeIsReloadedByANewActivity() {
		freshSave();
		DataManagement.tsflevel[1] = 4;
		Host.start(); // no save yet: loadData keeps what is there
		assertEquals(4, DataManagement.tsflevel[1]);

		Host h = toCity();
		DataManagement.tsflevel[0] = 2;
		DataManagement.barLevel[1][0] = 3;
		DataManagement.barLevel[1][1] = 200;
		int[] hero = DataManagement.SAVEHERODATA[0];
		hero[2] = 3;
		hero[4] = 17;
		hero[7] = 1;
		hero[10] = 1;
		DataManagement.PROPNUM[5] = 1;
		DataManagement.renWu[0][1] = 16;
		enter(h, 60, 60, MainCanvas.SCREEN_RENWU);
		enter(h, 1060, 670, MainCanvas.SCREEN_SCENE); // 返回 saves
		int[] saved = DataManagement.SAVEHERODATA[0].clone();

		freshSave();
		Host.start(); // a new QJSGActivity: its MainCanvas runs loadData
		assertArrayEquals(new int[] { 2, 0, 0 }, DataManagement.tsflevel);
		assertArrayEquals(new int[] { 3, 200 }, DataManagement.barLevel[1]);
		assertArrayEquals(saved, DataManagement.SAVEHERODATA[0]);
		assertEquals(1, DataManagement.PROPNUM[5]);
		assertArrayEquals(new int[] { 0, 16 }, DataManagement.renWu[0]);
		assertEquals(0, DataManagement.FIRST[0]);
	}
}
