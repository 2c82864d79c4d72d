package com.elrovo.supertruck.utils;

import android.content.Context;

import com.elrovo.supertruck.app.BaseApplication;

/**
 * Reads the saved user values ("userInfo", as app/Setting writes them) where no context is at hand.
 */
public class MySharedPreferencesMgr {

	public static String getString(String key, String defValue) {
		return BaseApplication.getInstance().getSharedPreferences("userInfo", Context.MODE_PRIVATE)
				.getString(key, defValue);
	}
}
