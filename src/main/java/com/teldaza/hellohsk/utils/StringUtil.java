/*
 * True when the string is neither null nor of length zero.
 */
package com.teldaza.hellohsk.utils;

import android.text.TextUtils;

public class StringUtil {

	public static boolean isNotEmpty(String str) {
		return !TextUtils.isEmpty(str);
	}
}
