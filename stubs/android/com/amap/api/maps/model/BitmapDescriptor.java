/*
 * Stand-in for the AMap 3D map SDK's com.amap.api.maps.model.BitmapDescriptor (not served by any
 * registry). It only names the drawable resource of a marker icon; nothing is decoded or drawn.
 */
package com.amap.api.maps.model;

public final class BitmapDescriptor {

	private final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	public int getResourceId() {
		return resourceId;
	}
}
