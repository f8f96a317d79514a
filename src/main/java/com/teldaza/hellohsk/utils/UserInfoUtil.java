/*
 * Reads and writes user fields in the private user_info preferences. getInstance creates a new
 * wrapper on each call; the preferences themselves hold the state.
 */
package com.teldaza.hellohsk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 用户信息，保存在SharedPreferences中
 */
public class UserInfoUtil {

	private SharedPreferences sp;

	private UserInfoUtil(Context context) {
		sp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
	}

	public static UserInfoUtil getInstance(Context context) {
		return new UserInfoUtil(context);
	}

	public String getUid() {
		return sp.getString("uid", "");
	}

	/** vip到期时间（秒） */
	public long getEndTime() {
		return sp.getLong("endTime", 0);
	}

	public boolean getVipStatusResult() {
		// VIP needs a non-empty role and a future end time; endTime is in seconds, so 1000 becomes
		// 1,000,000 ms before comparing with the clock, and endTime 0 is never VIP.
		return !TextUtils.isEmpty(sp.getString("role", "")) && getEndTime() * 1000 > System.currentTimeMillis();
	}

	public void setVip(String role, long endTime, long balance) {
		// commit writes synchronously, so a read right after sees the new values.
		sp.edit().putString("role", role).putLong("endTime", endTime).putLong("balance", balance).commit();
	}

	public void setGoldNum(long balance) {
		sp.edit().putLong("balance", balance).commit();
	}
}
