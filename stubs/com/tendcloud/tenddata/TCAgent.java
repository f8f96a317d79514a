// Stand-in for the analytics SDK's event agent: it only logs each event.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

public class TCAgent {

	/**
	 * Only logs here; the SDK reports the event.
	 */
	public static void onEvent(Context context, String eventId, String label) {
		Log.i("TCAgent", eventId + " " + label);
	}
}
