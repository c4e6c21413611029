package android.qjsg.ayx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.qjsg.ayx.main.MainCanvas;
import android.qjsg.ayx.save.DataManagement;

import javax.microedition.MidpRobolectricRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import play.Host;

@RunWith(MidpRobolectricRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessageTest {

	@After
	public void tearDown() {
		MainCanvas.needState = -88;
	}

	/** The shop's buy question: no closes it; yes without yuanbao asks to recharge, and yes there opens the charge screen. */
	@Test
	public void yesAndNoReachTheShopsBranches() {
		Host h = Host.start();
		MainCanvas.needState = MainCanvas.SCREEN_SHOP;
		assertTrue(h.until(MainCanvas.SCREEN_SHOP, 5));
		Message msg = h.mc.shop.msg;
		DataManagement.YUANBAO[0] = 0;

		h.tap(200, 680);// footer buy
		assertTrue(msg.isShow());
		assertEquals(2, msg.getMsgType());
		assertEquals(1, msg.getCmdID());
		h.tap(815, 510);// no
		assertFalse(msg.isShow());
		assertEquals(MainCanvas.SCREEN_SHOP, h.mc.screenIndex);

		h.tap(200, 680);
		h.tap(463, 510);// yes, but no yuanbao
		assertTrue(msg.isShow());
		assertEquals(3, msg.getMsgEvent());
		h.tap(463, 510);// yes: recharge
		assertFalse(msg.isShow());
		assertTrue(h.until(MainCanvas.SCREEN_CHARGE, 5));
	}
}
