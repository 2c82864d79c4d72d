/*
 * Stand-in for the AMap 3D map SDK's com.amap.api.maps.model.PolylineOptions (not served by any
 * registry). Holds the points and look of a line before AMap.addPolyline records it.
 */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {

	final List<LatLng> points = new ArrayList<LatLng>();
	float width = 10;
	int color = 0xFF000000;
	boolean visible = true;
	boolean geodesic;
	boolean dottedLine;

	public PolylineOptions add(LatLng point) {
		points.add(point);
		return this;
	}

	public PolylineOptions width(float width) {
		this.width = width;
		return this;
	}

	public PolylineOptions color(int color) {
		this.color = color;
		return this;
	}

	public PolylineOptions visible(boolean visible) {
		this.visible = visible;
		return this;
	}

	public PolylineOptions geodesic(boolean geodesic) {
		this.geodesic = geodesic;
		return this;
	}

	public PolylineOptions setDottedLine(boolean dottedLine) {
		this.dottedLine = dottedLine;
		return this;
	}
}
