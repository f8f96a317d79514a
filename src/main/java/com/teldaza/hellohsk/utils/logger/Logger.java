/*
 * Logs an error line; String.valueOf turns a null message into "null" before it reaches Log.e.
 */
package com.teldaza.hellohsk.utils.logger;

import android.util.Log;

public class Logger {

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
