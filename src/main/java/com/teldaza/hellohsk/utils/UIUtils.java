/*
 * Shows a toast with the given text and duration; it must run on a thread with a Looper.
 */
package com.teldaza.hellohsk.utils;

import android.content.Context;
import android.widget.Toast;

public class UIUtils {

	public static void showToast(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}
}
