/*
 * Holds one lazily created BitmapUtils shared by every caller; the first call's Context builds it
 * and later Contexts are ignored.
 */
package com.elrovo.supertruck.utils;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;

public class BitmapHelp {
	
    private BitmapHelp(){};
    
	private static BitmapUtils bitmapUtils = null;
	public static BitmapUtils getBitmapUtils(Context appContext) {
		
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(appContext);
		}
	
		return bitmapUtils;
	}


}
