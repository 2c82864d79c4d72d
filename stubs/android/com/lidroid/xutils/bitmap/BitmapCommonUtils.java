/*
 * A small working stand-in for xUtils' BitmapCommonUtils (com.lidroid.xutils is not served): the
 * screen size from the display metrics.
 */
package com.lidroid.xutils.bitmap;

import android.content.Context;
import android.util.DisplayMetrics;

import com.lidroid.xutils.bitmap.core.BitmapSize;

public class BitmapCommonUtils {
	private BitmapCommonUtils() {
	}

	public static BitmapSize getScreenSize(Context context) {
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		return new BitmapSize(displayMetrics.widthPixels, displayMetrics.heightPixels);
	}
}
