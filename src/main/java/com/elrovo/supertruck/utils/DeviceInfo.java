package com.elrovo.supertruck.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

/**
 * 设备标识
 */
public class DeviceInfo {

	/**
	 * A device id that stays the same across calls and launches: a UUID built from the
	 * ANDROID_ID and the build's brand, model and fingerprint.
	 */
	public static String getDeviceInfo(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		String device = Build.BRAND + "/" + Build.MODEL;
		UUID uuid = new UUID(String.valueOf(androidId).hashCode(),
				((long) device.hashCode() << 32) | (String.valueOf(Build.FINGERPRINT).hashCode() & 0xffffffffL));
		return uuid.toString();
	}
}
