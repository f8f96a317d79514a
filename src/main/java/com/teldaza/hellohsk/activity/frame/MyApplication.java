/*
 * Application subclass that keeps a static reference to itself and supplies the device language
 * code and a fixed product id.
 */
package com.teldaza.hellohsk.activity.frame;

import android.app.Application;

import java.util.Locale;

public class MyApplication extends Application {

	private static MyApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static MyApplication getInstance() {
		// Null until the framework has run onCreate on this application.
		return instance;
	}

	/** 设备语言 */
	public String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	public String getProductId() {
		return "hsk";
	}
}
