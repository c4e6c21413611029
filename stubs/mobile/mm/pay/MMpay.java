package mobile.mm.pay;

import android.qjsg.ayx.main.MainCanvas;
import android.qjsg.ayx.ui.Charge;
import android.qjsg.ayx.utils.Toas;
import android.qjsg.net.GameData;

import mm.sms.purchasesdk.SMSPurchase;

/**
 * Stand-in for the game's MM billing wrapper. order(tier) orders the Charge screen's tier through
 * the SMSPurchase stand-in. An unpaid answer credits nothing and tells the player so; a paid one
 * credits the tier through Charge.sendPay1, as the Charge screen's own code does.
 */
public class MMpay implements SMSPurchase.Listener {
	public void order(int shopID) {
		SMSPurchase.getInstance().smsOrder(shopID);
	}

	public void onBillingFinish(int shopID, boolean paid) {
		if (!paid) {
			Toas.show("购买未成功,未获得元宝。");
			return;
		}
		Charge charge = MainCanvas.mc.charge;
		charge.payID = shopID;
		charge.sendPay1();
		charge.vipRun();
		GameData.isCharged = true;
		MainCanvas.saveData();
		Toas.show("购买成功,获得" + charge.strNum[shopID] + "元宝!");
	}
}
