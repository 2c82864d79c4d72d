/*
 * Stand-in for Umeng analytics' com.umeng.analytics.MobclickAgent (the served 6.x lacks
 * updateOnlineConfig/getConfigParams). Nothing is collected or sent, and there is no online
 * configuration: every parameter reads as "".
 */
package com.umeng.analytics;

import java.util.Map;

import android.content.Context;

public final class MobclickAgent {

	private MobclickAgent() {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onEvent(Context context, String eventId) {
	}

	public static void onEvent(Context context, String eventId, String label) {
	}

	public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
	}

	public static void reportError(Context context, String error) {
	}

	public static void reportError(Context context, Throwable error) {
	}

	public static void updateOnlineConfig(Context context) {
	}

	public static String getConfigParams(Context context, String key) {
		return "";
	}
}
