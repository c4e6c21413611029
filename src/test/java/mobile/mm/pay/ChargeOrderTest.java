/*
 * Checks that ordering a yuanbao tier on the Charge screen credits nothing and toasts a failure
 * while the SMSPurchase stub is unpaid, and credits the tier's 120 to both YUANBAO counters and
 * sets GameData.isCharged once it is paid. unpaid() clears both flags after each test so later
 * tests start unpaid.
 */
package mobile.mm.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.qjsg.ayx.main.MainCanvas;
import android.qjsg.ayx.save.DataManagement;
import android.qjsg.net.GameData;

import javax.microedition.MidpRobolectricRunner;

import mm.sms.purchasesdk.SMSPurchase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import play.Host;

@RunWith(MidpRobolectricRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChargeOrderTest {
	@After
	public void unpaid() {
		SMSPurchase.getInstance().setPaid(false);
		GameData.isCharged = false;
	}

	/** On the Charge screen: picks the third tier (10 yuan for 120 yuanbao) and answers Yes. */
	private void orderThirdTier(Host h) {
		// Tier rows sit 130 pixels apart from y 100; index 2 plus 50 lands mid-row at y 410.
		h.tap(400, 100 + 2 * 130 + 50);
		h.tap(460, 510);
	}

	@Test
	public void topUpStaysUnpaidUntilTheTestPays() {
		Host h = Host.start();
		MainCanvas.needState = MainCanvas.SCREEN_CHARGE;
		h.frames(1);
		assertEquals(MainCanvas.SCREEN_CHARGE, h.mc.screenIndex);
		int gold = DataManagement.YUANBAO[0];
		int bought = DataManagement.YUANBAO[1];
		// Cleared here so the later assertTrue can only pass from this order.
		GameData.isCharged = false;

		orderThirdTier(h);
		assertEquals(gold, DataManagement.YUANBAO[0]);
		assertEquals(bought, DataManagement.YUANBAO[1]);
		assertFalse(GameData.isCharged);
		assertEquals("购买未成功,未获得元宝。", ShadowToast.getTextOfLatestToast());

		SMSPurchase.getInstance().setPaid(true);
		orderThirdTier(h);
		assertEquals(gold + 120, DataManagement.YUANBAO[0]);
		assertEquals(bought + 120, DataManagement.YUANBAO[1]);
		assertTrue(GameData.isCharged);
	}
}
