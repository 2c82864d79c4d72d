package com.elrovo.supertruck.utils;

import android.util.Log;

import com.elrovo.supertruck.BuildConfig;

/**
 * Log output, printed only in debug builds (BuildConfig.DEBUG).
 */
public class LogUtils {

	public static void e(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.e(tag, msg);
		}
	}
}
