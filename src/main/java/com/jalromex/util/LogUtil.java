package com.jalromex.util;

import android.util.Log;

import com.jaltania.sc.zhaojiaoapp.BuildConfig;

public class LogUtil {
	private static final String TAG = "appdebug";

	public static void d(String msg) {
		if (BuildConfig.DEBUG) {
			Log.d(TAG, String.valueOf(msg));
		}
	}
}
