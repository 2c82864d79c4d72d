/*
 * Stand-in for the AMap 3D map SDK's com.amap.api.maps.CameraUpdateFactory (not served by any
 * registry). Builds the camera changes that the stand-in AMap records.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

	private CameraUpdateFactory() {
	}

	public static CameraUpdate zoomTo(float zoom) {
		return new CameraUpdate(null, zoom, null);
	}

	public static CameraUpdate changeLatLng(LatLng latLng) {
		return new CameraUpdate(latLng, Float.NaN, null);
	}

	public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
		return new CameraUpdate(latLng, zoom, null);
	}

	/** The padding (in pixels) has no meaning without a renderer and is not kept. */
	public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
		return new CameraUpdate(null, Float.NaN, bounds);
	}
}
