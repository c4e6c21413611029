/*
 * Runs GameData against a GameServer started on the port of the configured GameServer-URL and
 * waits on the static flags the game's screens watch. Requests complete off the test thread, so
 * waitFor polls each completion flag together with Bit.NETING before reply fields are read. The
 * tests cover score upload and the rank list, one-per-user code claims and single redeems, and how
 * each request clears what screens wait on and sets Bit.NETERROR when no server answers.
 */
package android.qjsg.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.qjsg.ayx.data.Bit;
import android.qjsg.ayx.game.MainGame;
import android.qjsg.ayx.main.MainCanvas;
import android.qjsg.ayx.main.QJSGActivity;

import com.sun.net.httpserver.HttpServer;

import gameserver.GameServer;

import javax.microedition.MidpRobolectricRunner;

import play.Host;

import java.net.URL;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** GameData against the server stand-in at the address jad.properties names, as the game builds it. */
@RunWith(MidpRobolectricRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameDataTest {
	private HttpServer server;
	private GameData data;

	@Before
	public void startServer() throws Exception {
		Properties p = new Properties();
		p.load(getClass().getResourceAsStream("/assets/properties/jad.properties"));
		// Only the port is taken from the configured address.
		server = GameServer.start(new URL(p.getProperty("GameServer-URL")).getPort(), 1);
		// These statics outlive each test, so they are reset before the game starts.
		GameData.userid = null;
		Bit.NETERROR = false;
		MainGame.isUploadOK = false;
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop(0);
		}
	}

	private Host startGame() {
		Host h = Host.start();
		data = h.mc.gameData;
		return h;
	}

	/**
	 * Up to 1000 sleeps of 10 ms, then one last check whose failure message names what was
	 * awaited.
	 */
	private static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
		// The clock stands still in android.* classes, so this counts sleeps.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
		}
		assertTrue(what, done.getAsBoolean());
	}

	private void upload(String user, int score) throws InterruptedException {
		GameData.userid = user;
		// isUploading is set as the upload screen would; a good reply must clear it, set
		// isUploadOK and leave PASS_Result2 at "0".
		MainGame.isUploading = true;
		data.PASS_send(score);
		waitFor("upload answered", () -> MainGame.isUploadOK && !Bit.NETING);
		// Cleared so the next upload waits for its own reply.
		MainGame.isUploadOK = false;
		assertEquals("0", data.PASS_Result2);
		assertFalse(MainGame.isUploading);
	}

	@Test
	public void rankListKeepsEachUsersBestScore() throws Exception {
		Host h = startGame();
		// On the first run readIMEI makes the new device id the user id.
		String me = GameData.userid;
		assertEquals(QJSGActivity.IMEI, me);
		upload(me, 500);
		// "other" uploads 900 then 100 and the list must show 900, so each user keeps the best
		// score.
		upload("other", 900);
		upload("other", 100);

		GameData.userid = me;
		MainCanvas.needState = MainCanvas.SCREEN_RANKLIST;
		h.frames(1);
		// The rank list keeps the loading view, and so the input lock, until its reply.
		waitFor("list answered", () -> !MainCanvas.sendLoading && !Bit.NETING);
		// Rows hold rank, user, an empty field and score; me ranks second with 500.
		assertArrayEquals(new String[][] { { "1", "other", "", "900" }, { "2", me, "", "500" } },
				data.PASS_RankList);
		assertEquals("2", data.PASS_MyRankNo);
		assertEquals("500", data.PASS_MyScore);
		assertFalse(Bit.NETERROR);
	}

	@Test
	public void codesAreClaimedOncePerUserAndRedeemedOnce() throws Exception {
		// Cleared first so the wait below can only pass once the startup request sets it again.
		GameData.canGetCDKey = false;
		startGame();
		waitFor("code count asked at start", () -> GameData.canGetCDKey);

		// The same user claiming twice gets the GIVED reply, and a second user then gets NOCODE.
		String[] claims = { GameData.getCDKey_Success, GameData.getCDKey_GIVED, GameData.getCDKey_NOCODE };
		String[] users = { "first", "first", "second" };
		String code = null;
		for (int i = 0; i < claims.length; i++) {
			GameData.userid = users[i];
			data.send_getCDKey();
			waitFor("claim answered", () -> data.getCDKey_over && !Bit.NETING);
			data.getCDKey_over = false;
			assertEquals(claims[i], GameData.getCDKey_Result);
			if (i == 0) {
				code = GameData.getCDKey_CDKey;
				assertEquals(20, code.length());
			}
		}
		// Claims set getCDKey_over only; cdKey_over must stay false so the redeem waits cannot
		// pass early.
		assertFalse("a claim reply is not a redeem reply", data.cdKey_over);

		// The claimed code redeems once and then reports used; a code never issued fails.
		String[] redeems = { code, code, "ABCDEFGHJKLMNPQRSTUV" };
		String[] results = { GameData.cdKey_Success, GameData.cdKey_Used, GameData.cdKey_Failed };
		for (int i = 0; i < redeems.length; i++) {
			data.send_cdkey(redeems[i]);
			waitFor("redeem answered", () -> data.cdKey_over && !Bit.NETING);
			data.cdKey_over = false;
			assertEquals(results[i], GameData.cdKey_Result);
		}
	}

	@Test
	public void failedRequestsClearWhatTheScreensWaitOn() throws Exception {
		// Stopping the server before the game starts makes every request fail.
		server.stop(0);
		server = null;
		GameData.canGetCDKey = true;
		Host h = startGame();
		// With no server the startup code request clears canGetCDKey without raising NETERROR.
		waitFor("no codes shown without a server", () -> !GameData.canGetCDKey);
		assertFalse("the startup request raises no error", Bit.NETERROR);

		// One at a time, as the loading view lets the player make them; each raises the error.
		MainGame.isUploading = true;
		data.PASS_send(500);
		waitFor("upload failed", () -> MainGame.isUploadOK && !Bit.NETING && Bit.NETERROR);
		assertFalse(MainGame.isUploading);
		assertNotEquals("0", data.PASS_Result2);

		Bit.NETERROR = false;
		// A stale list is planted so the assertion shows a failed list request sets PASS_RankList
		// to null.
		data.PASS_RankList = new String[][] { { "1", "stale", "", "1" } };
		MainCanvas.needState = MainCanvas.SCREEN_RANKLIST;
		h.frames(1);
		waitFor("list failed", () -> !MainCanvas.sendLoading && !Bit.NETING && Bit.NETERROR);
		assertNull(data.PASS_RankList);

		Bit.NETERROR = false;
		data.send_getCDKey();
		waitFor("claim failed", () -> data.getCDKey_over && !Bit.NETING && Bit.NETERROR);
		assertNotEquals(GameData.getCDKey_Success, GameData.getCDKey_Result);

		Bit.NETERROR = false;
		data.send_cdkey("ABCDEFGHJKLMNPQRSTUV");
		waitFor("redeem failed", () -> data.cdKey_over && !Bit.NETING && Bit.NETERROR);
		assertNotEquals(GameData.cdKey_Success, GameData.cdKey_Result);
	}
}
