// Stand-in for the analytics SDK's conversion tracker: it only logs each event.
package com.tendcloud.appcpa;

import android.util.Log;

public class TalkingDataAppCpa {

	/**
	 * Only logs here; the analytics SDK reports the payment.
	 */
	public static void onOrderPaySucc(String uid, String orderId, int amount, String currency, String payType) {
		Log.i("TalkingDataAppCpa", "paid " + uid + " " + orderId + " " + amount + " " + currency + " " + payType);
	}

	public static void onCustEvent1() {
		Log.i("TalkingDataAppCpa", "custom event 1");
	}
}
