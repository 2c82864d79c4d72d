/*
 * Stand-in for the AMap 3D map SDK's com.amap.api.maps.model.MarkerOptions (not served by any
 * registry). Holds the settings of a marker before AMap.addMarker records it.
 */
package com.amap.api.maps.model;

import java.util.ArrayList;

public final class MarkerOptions {

	LatLng position;
	String title;
	String snippet;
	ArrayList<BitmapDescriptor> icons = new ArrayList<BitmapDescriptor>();
	float anchorU = 0.5f;
	float anchorV = 1f;
	boolean draggable;
	boolean perspective;
	int period = 20;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions snippet(String snippet) {
		this.snippet = snippet;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		icons = new ArrayList<BitmapDescriptor>();
		icons.add(icon);
		return this;
	}

	/** Frames of an animated marker, shown in list order. */
	public MarkerOptions icons(ArrayList<BitmapDescriptor> icons) {
		this.icons = new ArrayList<BitmapDescriptor>(icons);
		return this;
	}

	public MarkerOptions anchor(float u, float v) {
		anchorU = u;
		anchorV = v;
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		this.draggable = draggable;
		return this;
	}

	public MarkerOptions perspective(boolean perspective) {
		this.perspective = perspective;
		return this;
	}

	/** Frame period of an animated marker. */
	public MarkerOptions period(int period) {
		this.period = period;
		return this;
	}
}
