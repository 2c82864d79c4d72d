package com.elrovo.supertruck.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Per-user values kept in the SharedPreferences file of the given name (the code uses
 * "userInfo": token, accountId, mobile, password, authstatus, isrun, messagecount, ...).
 */
public class Setting {

	private SharedPreferences mSharedPreferences;

	public Setting(Context context, String name) {
		mSharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * Returns "" (never null) when nothing was saved under the key, so callers can compare the
	 * result directly.
	 */
	public String loadString(String key) {
		return mSharedPreferences.getString(key, "");
	}

	/**
	 * commit() writes synchronously, so the value is on disk before this returns.
	 */
	public void saveString(String key, String value) {
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * Defaults to false when nothing was saved under the key.
	 */
	public boolean loadBoolean(String key) {
		return mSharedPreferences.getBoolean(key, false);
	}

	public void saveBoolean(String key, boolean value) {
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
}
