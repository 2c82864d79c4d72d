/*
 * A small working stand-in for xUtils' BitmapUtils (com.lidroid.xutils is not served): display loads
 * the image into an ImageView through universal-image-loader, showing the config's loading drawable
 * meanwhile and its failure drawable on failure or for an empty uri. As in xUtils, a uri may be a URL,
 * an absolute file path, or "assets/" followed by an asset name. Other views are left unchanged.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.core.BitmapSize;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class BitmapUtils {
	private final Context context;
	private final BitmapDisplayConfig defaultDisplayConfig = new BitmapDisplayConfig();

	public BitmapUtils(Context context) {
		this.context = context;
	}

	public BitmapUtils configDefaultLoadingImage(int resId) {
		defaultDisplayConfig.setLoadingDrawable(context.getResources().getDrawable(resId));
		return this;
	}

	public BitmapUtils configDefaultLoadFailedImage(int resId) {
		defaultDisplayConfig.setLoadFailedDrawable(context.getResources().getDrawable(resId));
		return this;
	}

	public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
		defaultDisplayConfig.setBitmapConfig(config);
		return this;
	}

	/** Accepted for the callers; universal-image-loader already decodes to the view's size. */
	public BitmapUtils configDefaultBitmapMaxSize(BitmapSize maxSize) {
		return this;
	}

	public <T extends View> void display(T container, String uri) {
		display(container, uri, null);
	}

	public <T extends View> void display(T container, String uri, BitmapDisplayConfig displayConfig) {
		if (!(container instanceof ImageView)) {
			return;
		}
		BitmapDisplayConfig config = displayConfig != null ? displayConfig : defaultDisplayConfig;
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(config.getLoadingDrawable())
				.showImageOnFail(config.getLoadFailedDrawable())
				.showImageForEmptyUri(config.getLoadFailedDrawable())
				.bitmapConfig(config.getBitmapConfig() != null ? config.getBitmapConfig() : Bitmap.Config.RGB_565)
				.cacheInMemory(true).cacheOnDisk(true).build();
		loader.displayImage(toLoaderUri(uri), (ImageView) container, options);
	}

	private static String toLoaderUri(String uri) {
		if (uri == null) {
			return null;
		}
		if (uri.startsWith("assets/")) {
			return "assets://" + uri.substring("assets/".length());
		}
		if (uri.startsWith("/")) {
			return "file://" + uri;
		}
		return uri;
	}
}
