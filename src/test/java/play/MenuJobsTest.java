/*
 * Drives the app from launch to the main menu through Host, then opens each cell of the menu grid
 * and checks the screen, saved values, music and dialogs it leads to. freshInstall resets the
 * static game state before every test, because the tests change those statics. unpaid clears the
 * purchase flag that a test may set. toMenu and open are the shared path: start, wait for the
 * menu, slide the cover away, then tap a cell and wait for its screen. All taps use the 1280x720
 * layout.
 */
package play;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Process;
import android.qjsg.ayx.data.Bit;
import android.qjsg.ayx.main.MainCanvas;
import android.qjsg.ayx.save.DataManagement;
import android.qjsg.ayx.ui.GameSet;
import android.qjsg.ayx.ui.Menu;
import android.qjsg.ayx.ui.Ranklist;
import android.qjsg.net.GameData;

import com.hj.sgsjz_mm_mobile.R;
import com.sun.net.httpserver.HttpServer;

import gameserver.GameServer;

import java.io.InputStream;
import java.net.BindException;
import java.net.URL;
import java.util.Properties;

import javax.microedition.MidpRobolectricRunner;

import mm.sms.purchasesdk.SMSPurchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** The main menu's jobs, its cover and each entry, and pause/resume, played from the start. */
@RunWith(MidpRobolectricRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuJobsTest {
	// Dialog buttons (Message) and the standard back button.
	static final int YES_X = 460, NO_X = 815, DIALOG_Y = 510, BACK_X = 1000, BACK_Y = 675;

	/**
	 * Each test begins as a fresh install: the cover is shown, music and sound are on, there is no
	 * yuanbao, the game is not paused and there is no network error. Later checks, such as
	 * YUANBAO[0] staying 0, rely on these values.
	 */
	@Before
	public void freshInstall() {
		DataManagement.isNotShowAnykey = false;
		DataManagement.MUSIC = new int[] { 0, 0 };
		DataManagement.YUANBAO = new int[] { 0, 0 };
		GameSet.isMusic = GameSet.isSoud = true;
		MainCanvas.isGamePause = false;
		Bit.NETERROR = false;
	}

	/**
	 * Sets the purchase stub back to unpaid, so a test that pays does not carry that into the next
	 * one.
	 */
	@After
	public void unpaid() {
		SMSPurchase.getInstance().setPaid(false);
	}

	/** From the start through the logo and the cover to the menu grid. */
	static Host toMenu() {
		Host h = Host.start();
		// 120 frames is enough to get past the logo. The centre tap then only slides the cover
		// away, and the 30 frames after it let the slide finish.
		assertTrue(h.until(MainCanvas.SCREEN_MENU, 120));
		h.tap(640, 360);
		h.frames(30);
		assertTrue(DataManagement.isNotShowAnykey);
		return h;
	}

	/**
	 * The cell tap comes after toMenu's 30 frames, so the grid has finished sliding in and takes
	 * the tap. The target screen must then appear within 10 frames.
	 */
	static Host open(int x, int y, int screen) {
		Host h = toMenu();
		h.tap(x, y);
		assertTrue(h.until(screen, 10));
		return h;
	}

	@Test
	public void coverSlidesAwayAndTheGridTakesNoTapWhileSlidingIn() throws Exception {
		Host h = Host.start();
		assertTrue(h.until(MainCanvas.SCREEN_MENU, 120));
		// Before any tap the cover is still up: the flag is false and track 0 is playing.
		assertFalse(DataManagement.isNotShowAnykey);
		assertEquals(0, h.mc.music.getIndex());
		assertTrue(h.mc.music.player.isPlaying());
		Menu menu = (Menu) Host.field(h.mc, "menu");
		h.tap(290, 476); // on the cover a tap on the help cell only starts the slide
		assertTrue(menu.isMoveCover);
		// Stops as soon as the cover is gone, at most 30 frames, so the next tap lands while the
		// grid is still sliding in.
		for (int i = 0; i < 30 && !DataManagement.isNotShowAnykey; i++) {
			h.frames(1);
		}
		assertTrue(menu.isMoveMenu);
		h.tap(290, 476); // the grid is still sliding in
		// After the tap during the slide, needState is -88 and the screen is still the menu, so
		// that tap changed nothing.
		assertEquals(-88, MainCanvas.needState);
		assertEquals(MainCanvas.SCREEN_MENU, h.mc.screenIndex);
		// Twenty more frames end the slide, and after that the same tap opens help.
		h.frames(20);
		assertFalse(menu.isMoveMenu);
		h.tap(290, 476);
		assertTrue(h.until(MainCanvas.SCREEN_HELP, 10));
	}

	@Test
	public void chargeNoSendsNothingAndConfirmOrdersTheChosenTier() {
		Host h = open(769, 200, MainCanvas.SCREEN_CHARGE);
		h.tap(400, 100 + 130 + 50); // tier 1: 5 yuan for 60 yuanbao, its dialog opens
		// Answering no must neither credit yuanbao nor show a toast.
		h.tap(NO_X, DIALOG_Y);
		assertEquals(0, DataManagement.YUANBAO[0]);
		assertEquals(0, ShadowToast.shownToastCount());
		// With the stub set to paid, confirming the reopened dialog credits tier 1's 60 yuanbao.
		SMSPurchase.getInstance().setPaid(true);
		h.tap(200, 675); // 确定 asks again for the chosen tier
		h.tap(YES_X, DIALOG_Y);
		assertEquals(60, DataManagement.YUANBAO[0]);
		h.tap(BACK_X, BACK_Y);
		assertTrue(h.until(MainCanvas.SCREEN_MENU, 10));
	}

	@Test
	public void shopPurchaseWithoutYuanbaoChangesNothingAndOffersCharge() {
		Host h = open(290, 338, MainCanvas.SCREEN_SHOP);
		// A copy of the prop counts, so the array comparison below catches any change made by the
		// refused purchase.
		int[] props = DataManagement.PROPNUM.clone();
		h.tap(197, 210); // 杜康酒, 50 元宝: the first tap selects,
		h.tap(197, 210); // the second opens the purchase dialog
		h.tap(YES_X, DIALOG_Y); // "元宝不足是否充值？"
		assertEquals(0, DataManagement.YUANBAO[0]);
		assertArrayEquals(props, DataManagement.PROPNUM);
		assertEquals(MainCanvas.SCREEN_SHOP, h.mc.screenIndex);
		// Only this second yes leaves the shop, and it leads to the charge screen.
		h.tap(YES_X, DIALOG_Y);
		assertTrue(h.until(MainCanvas.SCREEN_CHARGE, 10));
	}

	@Test
	public void settingsSwitchMusicAndSoundAndTheSaveKeepsThem() {
		Host h = open(769, 338, MainCanvas.SCREEN_SET);
		assertTrue(h.mc.music.player.isPlaying());
		// y = 330 lies between the music row (255) and the sound row (405), so neither flag
		// changes.
		h.tap(600, 330); // between the rows
		assertTrue(GameSet.isMusic && GameSet.isSoud);
		h.tap(600, 255);
		assertFalse(GameSet.isMusic);
		assertFalse(h.mc.music.player.isPlaying());
		h.tap(600, 405);
		assertFalse(GameSet.isSoud);
		h.tap(600, 405);
		assertTrue(GameSet.isSoud);
		// Sound was turned off and back on, so only music ends off, and the save array reads {-1,
		// 0}.
		assertArrayEquals(new int[] { -1, 0 }, DataManagement.MUSIC);
		h.tap(600, 550); // 确定
		assertTrue(h.until(MainCanvas.SCREEN_MENU, 10));

		// Writes the save and then overwrites the statics, so the values seen after the second
		// Host.start can only have come from the save that start loads.
		MainCanvas.saveData();
		DataManagement.MUSIC = new int[] { 0, 0 };
		GameSet.isMusic = true;
		h = Host.start();
		assertTrue(h.until(MainCanvas.SCREEN_MENU, 120));
		assertArrayEquals(new int[] { -1, 0 }, DataManagement.MUSIC);
		assertFalse(GameSet.isMusic);
		assertTrue(GameSet.isSoud);
		assertFalse(h.mc.music.player.isPlaying());
	}

	@Test
	public void helpPagesStopAtTheFirstAndBackReturns() throws Exception {
		Host h = open(290, 476, MainCanvas.SCREEN_HELP);
		// On page 1 the left arrow keeps index at 0, and the right arrow then moves it to 1.
		h.tap(527, 690); // left arrow on page 1
		assertEquals(0, (int) Host.<Integer>field(h.mc.help, "index"));
		h.tap(734, 690);
		assertEquals(1, (int) Host.<Integer>field(h.mc.help, "index"));
		h.tap(BACK_X, BACK_Y);
		assertTrue(h.until(MainCanvas.SCREEN_MENU, 10));
	}

	@Test
	public void rankListShowsTheServersScoresAndStaysOnItsOnlyPage() throws Exception {
		Properties p = new Properties();
		p.load(getClass().getResourceAsStream("/assets/properties/jad.properties"));
		// The test server listens on the port from the game's own GameServer-URL, so the app's
		// requests reach it unchanged.
		URL url = new URL(p.getProperty("GameServer-URL"));
		HttpServer server = null;
		// Tries to bind every 500 ms and rethrows the BindException once i passes 60, which is
		// about 30 seconds.
		for (int i = 0; server == null; i++) { // another build may hold the port for a while
			try {
				server = GameServer.start(url.getPort(), 1);
			} catch (BindException e) {
				if (i > 60) {
					throw e;
				}
				Thread.sleep(500);
			}
		}
		try {
			Host h = toMenu();
			// Posts a rival's score of 900 and this player's 500, so the player should rank
			// second.
			InputStream in = new URL(url, "?op=PASS&userid=rival0000001&score=900").openStream();
			in.close();
			in = new URL(url, "?op=PASS&userid=" + GameData.userid + "&score=500").openStream();
			in.close();
			h.tap(769, 476);
			assertTrue(h.until(MainCanvas.SCREEN_RANKLIST, 10));
			// The list loads off the frame loop. This waits up to 1000 × 10 ms, about 10 seconds,
			// until both the network flag and the loading flag are clear; then one frame runs.
			for (int i = 0; i < 1000 && (Bit.NETING || MainCanvas.sendLoading); i++) {
				Thread.sleep(10);
			}
			h.frames(1);
			String[][] rows = h.mc.gameData.PASS_RankList;
			assertEquals(2, rows.length);
			// Rows are ordered by score: column 1 holds the user id and column 3 the score.
			assertEquals("rival0000001", rows[0][1]);
			assertEquals("500", rows[1][3]);
			assertEquals("2", h.mc.gameData.PASS_MyRankNo);
			// With only two rows there is no second page, so index stays 0.
			h.tap(750, 690); // next page: there is none
			assertEquals(0, ((Ranklist) Host.field(h.mc, "rl")).index);
			h.tap(BACK_X, BACK_Y);
			assertTrue(h.until(MainCanvas.SCREEN_MENU, 10));
		} finally {
			// Stopped in finally so the port is released even when an assertion fails.
			server.stop(0);
		}
	}

	@Test
	public void aboutShowsTheVersionAndOnlyBackLeaves() {
		Host h = open(290, 614, MainCanvas.SCREEN_ABOUT);
		String version = h.activity.getString(R.string.version);
		// The third line of the about text must carry the version string from the app's resources.
		assertEquals("游戏版本：" + version, h.mc.about.help[2]);
		// A tap anywhere other than the back button must leave the about screen in place.
		h.tap(600, 400);
		assertEquals(MainCanvas.SCREEN_ABOUT, h.mc.screenIndex);
		h.tap(BACK_X, BACK_Y);
		assertTrue(h.until(MainCanvas.SCREEN_MENU, 10));
	}

	@Test
	public void exitNoStaysAndYesSavesAndEnds() {
		Host h = toMenu();
		h.tap(769, 614);
		h.tap(NO_X, DIALOG_Y);
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		h.tap(769, 614); // the grid answers again, so the dialog is closed
		// A marked yuanbao count of 7 shows that the yes path saves before the process is killed:
		// the save's second ';' field starts with 7.
		DataManagement.YUANBAO[0] = 7;
		h.tap(YES_X, DIALOG_Y);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		// "none" is returned only when no save string was written.
		String save = h.activity.getSharedPreferences("SGSJZ_SAVE", Context.MODE_PRIVATE).getString("SAVE_STRING", "none");
		assertNotEquals("none", save);
		assertEquals("7", save.split(";")[1].split(",")[0]);
	}

	@Test
	public void pauseStopsMusicAndHoldsTheLoopAndResumeFollowsTheSetting() {
		Host h = toMenu();
		assertTrue(h.mc.music.player.isPlaying());
		// While paused, the music stops and the loop holds: the help tap does not switch screens
		// within 5 frames. After resume, help opens without a new tap.
		h.controller.pause();
		assertFalse(h.mc.music.player.isPlaying());
		h.tap(290, 476); // help is asked for, but the loop holds
		h.frames(5);
		assertEquals(MainCanvas.SCREEN_MENU, h.mc.screenIndex);
		h.controller.resume();
		assertTrue(h.mc.music.player.isPlaying());
		assertTrue(h.until(MainCanvas.SCREEN_HELP, 10));

		// Resume restarts the music only when the setting is on.
		GameSet.isMusic = false; // as settings leave it: music off and stopped
		h.mc.music.player.pause();
		h.controller.pause();
		h.controller.resume();
		assertFalse(h.mc.music.player.isPlaying());
	}
}
