/*
 * Gates console and Logcat output behind the static isDebug flag. The flag defaults to false, so
 * nothing is printed until a caller sets it to true.
 */
package com.elrovo.supertruck.utils;

import android.util.Log;

public class SystemLog {
    static public boolean isDebug;// 是否开启系统打印

    static public void p(String str) {
	if (isDebug) {
	    System.out.println(str);
	}
    }

    static public void d(String key, int value) {
	if (isDebug) {
	    Log.d(key, value + "");
	}
    }

    static public void d(String key, String value) {
	if (isDebug) {
	    Log.d(key, value);
	}
    }

    static public void e(String key, int value) {
	if (isDebug) {
	    Log.e(key, value + "");
	}
    }

    static public void e(String key, String value) {
	if (isDebug) {
	    Log.e(key, value);
	}
    }

    /**
     * 调试输入
     */
    static public void d(String str) {
	if (isDebug) {
	    // Uses one fixed tag for all single-argument debug messages.
	    Log.d("HUPUAPP", str);
	}
    }
}
