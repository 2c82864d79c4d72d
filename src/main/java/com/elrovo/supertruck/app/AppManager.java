package com.elrovo.supertruck.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Activity stack of the app: screens add themselves when created and remove themselves when
 * destroyed, so the last one added is the current screen. Also holds the GPS check the waybill
 * screens run before reporting pickup or arrival.
 */
public class AppManager {

	private static Stack<Activity> activityStack;
	private static AppManager instance;

	private AppManager() {
	}

	/**
	 * 单一实例
	 */
	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	/**
	 * 添加Activity到堆栈
	 */
	public void addActivity(Activity activity) {
		if (activityStack == null) {
			activityStack = new Stack<Activity>();
		}
		activityStack.add(activity);
	}

	/**
	 * Removes the activity from the stack without finishing it (called from onDestroy).
	 */
	public void removeActivity(Activity activity) {
		if (activityStack != null) {
			activityStack.remove(activity);
		}
	}

	/**
	 * 获取当前Activity（堆栈中最后一个压入的）; null when the stack is empty.
	 */
	public Activity currentActivity() {
		if (activityStack == null || activityStack.isEmpty()) {
			return null;
		}
		return activityStack.lastElement();
	}

	/**
	 * True when the activity is the last one added, that is the screen the user sees.
	 */
	public boolean isTopActivity(Activity activity) {
		return activity != null && activity == currentActivity();
	}

	/**
	 * 结束指定类名的Activity: finishes and removes every instance of the class in the stack.
	 */
	public void finishActivity(Class<?> cls) {
		if (activityStack == null) {
			return;
		}
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			if (activity.getClass().equals(cls)) {
				activityStack.remove(activity);
				activity.finish();
			}
		}
	}

	/**
	 * 结束所有Activity and empties the stack.
	 */
	public void finishAllActivity() {
		if (activityStack == null) {
			return;
		}
		for (int i = 0, size = activityStack.size(); i < size; i++) {
			Activity activity = activityStack.get(i);
			if (activity != null) {
				activity.finish();
			}
		}
		activityStack.clear();
	}

	/**
	 * 判断GPS是否开启
	 */
	public boolean isGPSEnable(Context context) {
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/**
	 * Asks the user to switch GPS on: a dialog whose confirm button opens the system location
	 * settings. The context must be an activity.
	 */
	public void checkIsGPS(final Context context) {
		new AlertDialog.Builder(context)
				.setTitle("提示")
				.setMessage("请先打开GPS定位")
				.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						context.startActivity(intent);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}
}
