/*
 * Stand-in for the AMap search SDK's com.amap.api.services.geocoder.GeocodeSearch (not served by
 * any registry). A stand-in map server: it answers from a small table of city centres. An address
 * that names one of these cities (the one named first, so that "上海市黄浦区南京东路" is in
 * Shanghai; else the query's city) gets that city's centre as its one hit; any other gets no hit.
 * The answer, with code 0, reaches the listener on the main looper, as the SDK's asynchronous
 * call does.
 */
package com.amap.api.services.geocoder;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeSearch {

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}

	private static final Object[][] CITIES = {
		{ "北京", 39.9042, 116.4074 },
		{ "上海", 31.2304, 121.4737 },
		{ "天津", 39.0842, 117.2009 },
		{ "重庆", 29.5630, 106.5516 },
		{ "广州", 23.1291, 113.2644 },
		{ "深圳", 22.5431, 114.0579 },
		{ "杭州", 30.2741, 120.1551 },
		{ "南京", 32.0603, 118.7969 },
		{ "武汉", 30.5928, 114.3055 },
		{ "长沙", 28.2282, 112.9388 },
		{ "成都", 30.5728, 104.0668 },
		{ "西安", 34.3416, 108.9398 },
		{ "郑州", 34.7466, 113.6253 },
		{ "济南", 36.6512, 117.1201 },
		{ "沈阳", 41.8057, 123.4315 },
		{ "合肥", 31.8206, 117.2272 },
	};

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	public void getFromLocationNameAsyn(final GeocodeQuery query) {
		final List<GeocodeAddress> hits = new ArrayList<GeocodeAddress>();
		Object[] city = find(query.getLocationName());
		if (city == null) {
			city = find(query.getCity());
		}
		if (city != null) {
			hits.add(new GeocodeAddress(query.getLocationName(),
					new LatLonPoint((Double) city[1], (Double) city[2])));
		}
		final OnGeocodeSearchListener target = listener;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (target != null) {
					target.onGeocodeSearched(new GeocodeResult(query, hits), 0);
				}
			}
		});
	}

	private static Object[] find(String text) {
		if (text == null) {
			return null;
		}
		Object[] found = null;
		int foundAt = text.length();
		for (Object[] city : CITIES) {
			int at = text.indexOf((String) city[0]);
			if (at >= 0 && at < foundAt) {
				found = city;
				foundAt = at;
			}
		}
		return found;
	}
}
