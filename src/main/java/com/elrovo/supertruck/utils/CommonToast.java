/*
 * Shows Toast messages centered on screen, built with the application instance from
 * BaseApplication rather than a caller's context. Every overload takes a string resource id or
 * literal text with a short or long duration and routes through showToast.
 */
package com.elrovo.supertruck.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.elrovo.supertruck.app.BaseApplication;

/***
 * 
 * 
 * 封装 Toast
 * 
 */
public class CommonToast {

	/** 短时间显示Toast (通用)
	 * @param strRes  消息内容
	 */
	public static void showShortToastMessage(int strRes) {
		// Resolves the resource id to text through the application instance before showing it.
		showToast(BaseApplication.getInstance().getString(strRes), Toast.LENGTH_SHORT);
	}

	public static void showShortToastMessage(String msg) {
		showToast(msg, Toast.LENGTH_SHORT);
	}

	/**
	 * 长时间显示Toast
	 * 
	 * @param strRes
	 */
	public static void showLongToastMessage(int strRes) {
		showToast(BaseApplication.getInstance().getString(strRes),
				Toast.LENGTH_LONG);
	}

	public static void showLongToastMessage(String msg) {
		showToast(msg, Toast.LENGTH_LONG);
	}




	/**
	 * 居中显示Toast  (通用)
	 * 
	 * @param msg
	 *            显示的内容
	 * @param duration
	 *            呈现时间
	 */
	public static void showToast(String msg, int duration) {
		Toast toast = Toast.makeText(BaseApplication.getInstance(), msg, duration);
		// Gravity.CENTER with zero offsets places the toast in the middle of the screen instead of
		// the default position.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public static void showShortToastMessage(Context context, String msg) {
		showToast(msg, Toast.LENGTH_SHORT);
	}
}
