/*
 * Plays from launch: the logo ignores a centre tap, the menu arrives within 120 frames, a tap
 * slides the cover away, and after 30 frames 开始游戏 at (290, 200) leaves the menu within 3 frames.
 */
package play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.qjsg.ayx.main.MainCanvas;

import javax.microedition.MidpRobolectricRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(MidpRobolectricRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	@Test
	public void logoGivesWayToTheMenuAndStartGameLeavesIt() {
		Host h = Host.start();
		assertEquals(MainCanvas.SCREEN_LOGO, h.mc.screenIndex);
		h.tap(640, 360); // the logo takes no input
		assertTrue(h.until(MainCanvas.SCREEN_MENU, 120));
		h.tap(640, 360); // the cover slides away
		h.frames(30);
		h.tap(290, 200); // 开始游戏
		h.frames(3);
		assertNotEquals(MainCanvas.SCREEN_MENU, h.mc.screenIndex);
	}
}
