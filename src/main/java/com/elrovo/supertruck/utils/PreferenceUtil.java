/*
 * Stores and reads small values in private SharedPreferences files, with each setting in its own
 * file: a first-launch flag, an integer position, and arbitrary strings keyed by name. Every save
 * uses commit(), so the write finishes before the method returns, and its success result is
 * ignored.
 */
package com.elrovo.supertruck.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 
 * ClassName: PreferenceUtil 
 * Function:  保存标记
 */
public class PreferenceUtil {
    public static void saveFirstLoading(Context context,boolean value){
		
		SharedPreferences mSharedPreferences = context.getSharedPreferences("user_first_login",android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putBoolean("isFirst", value);
		editor.commit();
     }
    public static boolean loadFirstLoading(Context context){
    		
		SharedPreferences mSharedPreferences = context.getSharedPreferences("user_first_login",android.content.Context.MODE_PRIVATE);
		// Defaults to true, so a device that never saved the flag is treated as on its first
		// launch.
		boolean isFirst = mSharedPreferences.getBoolean("isFirst", true);
		return isFirst;
     }
    
    public static void savePosition(Context context,int value){
		
		SharedPreferences mSharedPreferences = context.getSharedPreferences("position",android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putInt("position", value);
		editor.commit();
     }
    public static int loadPosition(Context context){
    		
		SharedPreferences mSharedPreferences = context.getSharedPreferences("position",android.content.Context.MODE_PRIVATE);
		// Returns 0 when no position has been saved.
		int position = mSharedPreferences.getInt("position", 0);
		return position;
     }
    
    public static void saveData(Context context, String key, String value) {
	// The key names both the preference file and the entry inside it, so saveData(ctx, "city", v)
	// writes entry "city" in file "city".
	SharedPreferences mSharedPreferences = context.getSharedPreferences(key,android.content.Context.MODE_PRIVATE);
	SharedPreferences.Editor editor = mSharedPreferences.edit();
	editor.putString(key,value);
	editor.commit();
    }

    public static String loadData(Context context, String key) {
	SharedPreferences mSharedPreferences = context.getSharedPreferences(key,android.content.Context.MODE_PRIVATE);
	// null means nothing has been saved under this key.
	String strValue = mSharedPreferences.getString(key, null);
	return strValue;
    }
    
    
}
