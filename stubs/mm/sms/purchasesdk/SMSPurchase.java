package mm.sms.purchasesdk;

import android.content.Context;

/**
 * Stand-in for the China Mobile MM SMS billing SDK, which is not rebuilt. Every order is answered
 * unpaid to the listener given to smsInit; only a test's own call to setPaid(true) makes it pay.
 */
public class SMSPurchase {
	/** Receives the answer to each order. */
	public interface Listener {
		void onBillingFinish(int payCode, boolean paid);
	}

	private static SMSPurchase instance;
	private Listener listener;
	private boolean paid;

	public static synchronized SMSPurchase getInstance() {
		if (instance == null) {
			instance = new SMSPurchase();
		}
		return instance;
	}

	/** No billing server is reached, so the application's id and key are not checked. */
	public void setAppInfo(String appId, String appKey) {
	}

	public void smsInit(Context context, Listener listener) {
		this.listener = listener;
	}

	public void smsOrder(int payCode) {
		listener.onBillingFinish(payCode, paid);
	}

	/** For tests only. */
	public void setPaid(boolean paid) {
		this.paid = paid;
	}
}
