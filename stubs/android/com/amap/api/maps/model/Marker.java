/*
 * Stand-in for the AMap 3D map SDK's com.amap.api.maps.model.Marker (not served by any registry).
 * A marker recorded by the stand-in AMap: a copy of its options at the time it was added.
 */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Marker {

	private final LatLng position;
	private final String title;
	private String snippet;
	private final List<BitmapDescriptor> icons;

	public Marker(MarkerOptions options) {
		position = options.position;
		title = options.title;
		snippet = options.snippet;
		icons = new ArrayList<BitmapDescriptor>(options.icons);
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public void setSnippet(String snippet) {
		this.snippet = snippet;
	}

	public List<BitmapDescriptor> getIcons() {
		return icons;
	}
}
