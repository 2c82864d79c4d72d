package com.elrovo.supertruck;

public final class BuildConfig {
	public final static boolean DEBUG = true;    // 是否是调试模式
}
