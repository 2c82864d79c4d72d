/*
 * Stand-in for the AMap location SDK's com.amap.api.location.LocationManagerProxy (not served by
 * any registry). A stand-in device: it reports positions from a setting instead of a receiver.
 *
 * The setting is the system property SUPERTRUCK_LOCATIONS, else the environment variable of that
 * name, else two points in Shanghai. It is a list of positions separated by ';', each
 * "latitude,longitude" optionally followed by ",province,city,district,address", for example
 * "31.2304,121.4737;31.2400,121.5000". The positions are handed out in turn (shared by every
 * proxy, starting again after the last): one per request made with a minTime of -1 (or 0), or one
 * every minTime milliseconds until removeUpdates; each on the main looper, to the listener's
 * onLocationChanged(AMapLocation).
 */
package com.amap.api.location;

import java.util.HashMap;
import java.util.Map;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationManagerProxy {

	public static final String SETTING = "SUPERTRUCK_LOCATIONS";

	private static final String DEFAULT_LOCATIONS =
			"31.2304,121.4737,上海市,上海市,黄浦区,上海市黄浦区人民大道;"
			+ "31.2400,121.5000,上海市,上海市,浦东新区,上海市浦东新区陆家嘴环路";

	private static int next;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<AMapLocationListener, Runnable> requests = new HashMap<AMapLocationListener, Runnable>();
	private boolean gpsEnable;

	private LocationManagerProxy() {
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy();
	}

	/**
	 * Requests fixes for listener, replacing its earlier request: one fix when minTime is -1 or
	 * 0, else one every minTime ms. minDistance is not used (each fix is reported).
	 */
	public void requestLocationData(final String provider, final long minTime, float minDistance,
			final AMapLocationListener listener) {
		removeUpdates(listener);
		Runnable fix = new Runnable() {
			@Override
			public void run() {
				if (minTime > 0) {
					handler.postDelayed(this, minTime);
				} else {
					requests.remove(listener);
				}
				listener.onLocationChanged(nextLocation(provider));
			}
		};
		requests.put(listener, fix);
		handler.post(fix);
	}

	public void setGpsEnable(boolean enable) {
		gpsEnable = enable;
	}

	public void removeUpdates(AMapLocationListener listener) {
		Runnable fix = requests.remove(listener);
		if (fix != null) {
			handler.removeCallbacks(fix);
		}
	}

	/** Ends every request of this proxy (the SDK's own spelling). */
	public void destory() {
		for (Runnable fix : requests.values()) {
			handler.removeCallbacks(fix);
		}
		requests.clear();
	}

	private static synchronized AMapLocation nextLocation(String provider) {
		String setting = System.getProperty(SETTING);
		if (setting == null || setting.trim().length() == 0) {
			setting = System.getenv(SETTING);
		}
		if (setting == null || setting.trim().length() == 0) {
			setting = DEFAULT_LOCATIONS;
		}
		String[] entries = setting.trim().split(";");
		String[] parts = entries[next % entries.length].split(",");
		next = (next + 1) % entries.length;

		AMapLocation location = new AMapLocation(provider);
		location.setLatitude(Double.parseDouble(parts[0].trim()));
		location.setLongitude(Double.parseDouble(parts[1].trim()));
		location.setTime(System.currentTimeMillis());
		if (parts.length > 2) {
			location.setProvince(parts[2].trim());
		}
		if (parts.length > 3) {
			location.setCity(parts[3].trim());
		}
		if (parts.length > 4) {
			location.setDistrict(parts[4].trim());
		}
		if (parts.length > 5) {
			location.setAddress(parts[5].trim());
		}
		return location;
	}
}
