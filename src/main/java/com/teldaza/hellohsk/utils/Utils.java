/*
 * Small helpers: format a millis time with a pattern in the default locale, read the saved uid,
 * and read the current time in millis.
 */
package com.teldaza.hellohsk.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {

	public static String formatTimeStamp(long timeMillis, String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
	}

	public static String getUid(Context context) {
		return UserInfoUtil.getInstance(context).getUid();
	}

	public static long getTimestamp() {
		return System.currentTimeMillis();
	}
}
