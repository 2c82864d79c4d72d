/*
 * Stand-in for the AMap location SDK's com.amap.api.location.AMapLocationListener (not served by
 * any registry). Receives the fixes of the stand-in LocationManagerProxy.
 */
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
	void onLocationChanged(AMapLocation location);
}
