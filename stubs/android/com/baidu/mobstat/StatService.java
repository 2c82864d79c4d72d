/*
 * Stand-in for Baidu mobstat's com.baidu.mobstat.StatService (not served by any registry).
 * Nothing is collected or sent.
 */
package com.baidu.mobstat;

import android.content.Context;
import android.support.v4.app.Fragment;

public final class StatService {

	private StatService() {
	}

	public static void setAppChannel(Context context, String channel, boolean saveChannel) {
	}

	public static void setSessionTimeOut(int seconds) {
	}

	public static void setOn(Context context, int exceptionLog) {
	}

	public static void setLogSenderDelayed(int seconds) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onResume(Fragment fragment) {
	}

	public static void onPause(Fragment fragment) {
	}
}
