/*
 * Shows web images in ImageViews through the Universal-Image-Loader singleton. Callers either
 * build options with getDisplayImageOptions or use the circular preset. Every display call goes
 * through getImageLoader, which initialises the loader with a default configuration on first use,
 * so no setup call is needed beforehand.
 */
package com.elrovo.supertruck.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 网络图片加载（Universal-Image-Loader）
 */
public class ImageLoaderUtils {

	private ImageLoaderUtils() {
	}

	/**
	 * 显示选项：加载中、地址为空、加载失败时都显示 defaultImage（0 表示不显示占位图），
	 * 图片缓存在内存和磁盘中。
	 */
	public static DisplayImageOptions getDisplayImageOptions(int defaultImage) {
		// RGB_565 stores two bytes per pixel instead of four, so decoded images take half the
		// memory but have no alpha. considerExifParams lets the loader honour the photo's EXIF
		// orientation.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultImage)
				.showImageForEmptyUri(defaultImage)
				.showImageOnFail(defaultImage)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	/**
	 * 加载网络图片到 imageView
	 */
	public static void displayImage(String url, ImageView imageView, DisplayImageOptions options) {
		getImageLoader(imageView).displayImage(url, imageView, options);
	}

	/**
	 * 加载网络图片并裁成圆形显示（头像、银行图标）
	 */
	public static void displayImage2Circle(ImageView imageView, String url) {
		// A radius of Integer.MAX_VALUE / 2 is far larger than any image, so the rounded corners
		// meet and the picture is clipped to a circle. No placeholder image is set here.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(Integer.MAX_VALUE / 2))
				.build();
		getImageLoader(imageView).displayImage(url, imageView, options);
	}

	/**
	 * ImageLoader 单例；尚未初始化时用默认配置初始化。
	 */
	private static ImageLoader getImageLoader(ImageView imageView) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		if (!imageLoader.isInited()) {
			// The application context is passed so the process-wide loader does not keep a
			// reference to the view's activity.
			imageLoader.init(ImageLoaderConfiguration.createDefault(imageView.getContext()
					.getApplicationContext()));
		}
		return imageLoader;
	}
}
