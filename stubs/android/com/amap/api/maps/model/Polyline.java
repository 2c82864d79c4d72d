/*
 * Stand-in for the AMap 3D map SDK's com.amap.api.maps.model.Polyline (not served by any
 * registry). A line recorded by the stand-in AMap: a copy of its options when it was added.
 */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

	private final List<LatLng> points;
	private final float width;
	private final int color;
	private final boolean dottedLine;

	public Polyline(PolylineOptions options) {
		points = new ArrayList<LatLng>(options.points);
		width = options.width;
		color = options.color;
		dottedLine = options.dottedLine;
	}

	public List<LatLng> getPoints() {
		return points;
	}

	public float getWidth() {
		return width;
	}

	public int getColor() {
		return color;
	}

	public boolean isDottedLine() {
		return dottedLine;
	}
}
