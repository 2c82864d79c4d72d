/*
 * Stand-in for the AMap 3D map SDK's com.amap.api.maps.model.CameraPosition (not served by any
 * registry). The camera target and zoom that the stand-in AMap records.
 */
package com.amap.api.maps.model;

public final class CameraPosition {

	public final LatLng target;
	public final float zoom;

	public CameraPosition(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
