/*
 * Stand-in for the AMap 3D map SDK's com.amap.api.maps.CameraUpdate (not served by any registry).
 * One camera change (a target, a zoom, or bounds to frame) that AMap.moveCamera applies to the
 * camera position it records.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {

	private static final float MIN_ZOOM = 3;
	private static final float MAX_ZOOM = 19;

	private final LatLng target;
	private final float zoom;
	private final LatLngBounds bounds;

	CameraUpdate(LatLng target, float zoom, LatLngBounds bounds) {
		this.target = target;
		this.zoom = zoom;
		this.bounds = bounds;
	}

	CameraPosition apply(CameraPosition current) {
		if (bounds != null) {
			// The bounds are framed around their centre, at the zoom level whose world width of
			// 360 degrees divided by 2^zoom covers the larger of the two spans.
			LatLng center = new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
					(bounds.southwest.longitude + bounds.northeast.longitude) / 2);
			double span = Math.max(bounds.northeast.latitude - bounds.southwest.latitude,
					bounds.northeast.longitude - bounds.southwest.longitude);
			float fit = span <= 0 ? MAX_ZOOM : (float) (Math.log(360 / span) / Math.log(2));
			return new CameraPosition(center, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, fit)));
		}
		return new CameraPosition(target != null ? target : current.target,
				Float.isNaN(zoom) ? current.zoom : zoom);
	}
}
