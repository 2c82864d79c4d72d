/*
 * Stand-in for the AMap 3D map SDK's com.amap.api.maps.MapView (not served by any registry).
 * A plain FrameLayout that shows an empty, plainly coloured view; no map is drawn. Its AMap only
 * records the markers, lines and camera that the code sets.
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

	private AMap map;

	public MapView(Context context) {
		super(context);
		setBackgroundColor(Color.rgb(0xE8, 0xE6, 0xE1));
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.rgb(0xE8, 0xE6, 0xE1));
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setBackgroundColor(Color.rgb(0xE8, 0xE6, 0xE1));
	}

	public AMap getMap() {
		if (map == null) {
			map = new AMap();
		}
		return map;
	}

	// The lifecycle calls have nothing to start or stop: there is no renderer behind this view.
	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onDestroy() {
		if (map != null) {
			map.clear();
		}
	}
}
