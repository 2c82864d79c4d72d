package com.elrovo.supertruck.app;

import android.app.Application;

/**
 * The manifest's Application. Keeps the process-wide instance for code that has no context of
 * its own (toasts, network checks from services, the token lookup of OkHttpClientManager, the
 * forced logout of CommonUtils.exit()).
 */
public class BaseApplication extends Application {

	private static BaseApplication instance;

	/**
	 * Null until the application has been created.
	 */
	public static BaseApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
