/*
 * A small working stand-in for xUtils' BitmapSize (com.lidroid.xutils is not served): a width and
 * height, as BitmapCommonUtils.getScreenSize gives them.
 */
package com.lidroid.xutils.bitmap.core;

public class BitmapSize {
	private final int width;
	private final int height;

	public BitmapSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public BitmapSize scaleDown(int sampleSize) {
		return new BitmapSize(width / sampleSize, height / sampleSize);
	}
}
