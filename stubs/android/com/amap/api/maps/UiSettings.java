/*
 * Stand-in for the AMap 3D map SDK's com.amap.api.maps.UiSettings (not served by any registry).
 * It records which map controls the code turns on or off; no controls are drawn.
 */
package com.amap.api.maps;

public class UiSettings {

	private boolean myLocationButtonEnabled;
	private boolean zoomControlsEnabled = true;

	UiSettings() {
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButtonEnabled = enabled;
	}

	public boolean isMyLocationButtonEnabled() {
		return myLocationButtonEnabled;
	}

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
	}

	public boolean isZoomControlsEnabled() {
		return zoomControlsEnabled;
	}
}
