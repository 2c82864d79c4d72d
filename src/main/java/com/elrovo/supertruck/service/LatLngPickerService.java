/*
 * Creating the service schedules a repeating RTC_WAKEUP alarm every 900,000 ms (15 minutes). Each
 * alarm broadcasts to SendHeart, which asks the AMap LocationManagerProxy for a network location
 * and reports the result to the shared static listener. On success the listener copies the address
 * fields into ConvertValue and posts a LantCode message to the static mHandler. When a network
 * connection exists, the handler writes and uploads the coordinates and looks up the city id in
 * the bundled links.db. The receiver, listener, handler, proxy and database are static, so they
 * work without a reference to the service instance; onDestroy stops location updates and cancels
 * the alarm.
 */
package com.elrovo.supertruck.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.elrovo.supertruck.app.AppConfig;
import com.elrovo.supertruck.app.BaseApplication;
import com.elrovo.supertruck.app.ConvertValue;
import com.elrovo.supertruck.domain.LatLngModel;
import com.elrovo.supertruck.net.OkHttpClientManager;
import com.elrovo.supertruck.utils.AssetsDatabaseManager;
import com.elrovo.supertruck.utils.FileUtils;
import com.elrovo.supertruck.utils.NetUtils;
import com.elrovo.supertruck.utils.StringUtils;
import com.elrovo.supertruck.utils.TimeUtile;
import com.squareup.okhttp.Request;

/**
 * 
 * 拾取位置坐标服务
 * 
 */
public class LatLngPickerService extends Service {
	// 上传间隔 = 15分钟
	private static long HEART_TIME = 1000 * 60 * 15;
	// 服务上下文
	private static Context context;

	private AlarmManager alarmManager;
	private PendingIntent pendingIntent;
	
	@Override
	public IBinder onBind(Intent paramIntent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// context must be assigned before init(), which builds the alarm intent and gets the
		// AlarmManager through it.
		context = this;
		init();
	}

	@Override
	public void onStart(Intent paramIntent, int paramInt) {
		super.onStart(paramIntent, paramInt);
		context = this;
	}

	private void init() {
		Intent intent = new Intent(context, SendHeart.class);
		intent.setAction(ACTION);
		// Request code 0 together with FLAG_UPDATE_CURRENT yields one matching PendingIntent, the
		// same one stopLocation() later passes to cancel.
		pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// A trigger time of 0 lies in the past, so the first broadcast fires at once and then
		// repeats every HEART_TIME milliseconds; RTC_WAKEUP wakes the device for each one.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, 0L, HEART_TIME,
				pendingIntent);
		assetsManager = AssetsDatabaseManager.getManager();
		// The static db opened here is the database mHandler and cityCheckTask query.
		db = assetsManager.getDatabase("links.db");
	}

	@Override
	public int onStartCommand(Intent paramIntent, int paramInt1, int paramInt2) {
		return super.onStartCommand(paramIntent, START_STICKY, paramInt2);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dropping queued LantCode messages keeps a location delivered just before destruction
		// from being handled afterwards.
		mHandler.removeCallbacksAndMessages(null);
		stopLocation();
	}

	// 地图定位manager
	private static LocationManagerProxy mLocationManagerProxy;

	// 发送广播ACTION
	private static final String ACTION = "com.example.test.broadcast";
	private static final int LantCode = 1001;
	private static SQLiteDatabase db;
	private AssetsDatabaseManager assetsManager;

	/**
	 * 
	 * 接收定时广播并发起定位请求
	 * 
	 */
	public static class SendHeart extends BroadcastReceiver {
		@Override
		public void onReceive(Context paramContext, Intent paramIntent) {
			String str = paramIntent.getAction();

			// Only the alarm's own action starts a location request; any other broadcast reaching
			// this receiver is ignored.
			if (!StringUtils.isEmpty(str) && str.equals(ACTION)) {
				// The proxy is kept in the static field so stopLocation() can later remove the
				// listener and destroy it.
				mLocationManagerProxy = LocationManagerProxy
						.getInstance(paramContext);
				mLocationManagerProxy.setGpsEnable(true);
				// 发起网络定位请求
				mLocationManagerProxy.requestLocationData(
						"lbs", -1, 0, listener);
			}
		}
	}

	/**
	 * 停止定位并取消定时广播
	 */
	private void stopLocation() {
		// The proxy stays null until the first alarm broadcast arrives, so this guard covers a
		// service destroyed before any request.
		if (mLocationManagerProxy != null) {
			mLocationManagerProxy.removeUpdates(listener);
			mLocationManagerProxy.destory();
		}
		mLocationManagerProxy = null;
		// Cancelling with the same PendingIntent stops further broadcasts, so no new location
		// request starts after destroy.
		alarmManager.cancel(pendingIntent);
	}

	/**
	 * 
	 * 定位监听
	 */
	static AMapLocationListener listener = new AMapLocationListener() {

		@Override
		public void onStatusChanged(String paramString, int paramInt,
				Bundle paramBundle) {
		}

		@Override
		public void onProviderEnabled(String paramString) {

		}

		@Override
		public void onProviderDisabled(String paramString) {
		}

		@Override
		public void onLocationChanged(Location paramLocation) {
		}

		@Override
		public void onLocationChanged(AMapLocation paramAMapLocation) {
			try {
				// An error code of 0 marks a successful AMap fix; only then are the shared
				// ConvertValue fields overwritten and the handler notified.
				if (paramAMapLocation != null
						&& paramAMapLocation.getAMapException().getErrorCode() == 0) {
					// 定位成功回调信息，设置相关消息
					ConvertValue.tempLocation = paramAMapLocation;// 当前定位信息
					ConvertValue.curreCity = paramAMapLocation.getCity();
					ConvertValue.curreProvience = paramAMapLocation
							.getProvince();
					ConvertValue.curreCounty = paramAMapLocation.getDistrict();
					ConvertValue.curreAddr = paramAMapLocation.getAddress();
					
					// The message carries the whole location object so the handler can upload its
					// coordinates.
					Message message = mHandler.obtainMessage();
					message.what = LantCode;
					message.obj = paramAMapLocation;
					//发送定位信息给主线程
					mHandler.sendMessage(message);
				} else {
					Log.e("AmapErr", paramAMapLocation.getAMapException()
							.getErrorMessage());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	
	
	/**
	 * 
	 * 上传经纬度坐标
	 */
	private static void uploadData(AMapLocation paramAMapLocation) {

		double latitude = paramAMapLocation.getLatitude();
		double longitude = paramAMapLocation.getLongitude();

		// For latitude 30.5 and longitude 114.3 the saved line reads "30.5/114.3/" followed by the
		// current date from TimeUtile.
		String str = latitude + "/" + longitude + "/" + TimeUtile.getNowDate();
		// 写入SD卡
		FileUtils.saveAsFileWriter(str);
		LatLngModel l = new LatLngModel();
		l.setLatitude(String.valueOf(latitude));
		l.setLongitude(String.valueOf(longitude));
		try {
			// 上传经纬度信息
			AppConfig app = new AppConfig();
			// Both callbacks are empty, so the server's reply and request failures are ignored;
			// only exceptions thrown while starting the post reach the catch.
			OkHttpClientManager.postTAndToken(app.HTTP + app.UPLOADGPS, l,
					new OkHttpClientManager.ResultCallback<String>() {
						public void onError(Request paramRequest,
								Exception paramException) {
						}

						public void onResponse(String paramString) {
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static Handler mHandler = new Handler() {
		public void handleMessage(Message message) {
			switch (message.what) {
			case LantCode:
				// 处理定位回调信息

				AMapLocation maLocation = (AMapLocation) message.obj;
				boolean hasNet = NetUtils.isNetworkConnected(BaseApplication
						.getInstance());
				// Without a connection the location is neither saved to file nor uploaded, and the
				// city id is not looked up.
				if (hasNet) {
					uploadData(maLocation);
					// Only the first two characters of the city name are matched: "武汉市" gives the
					// pattern "武汉%", searched among regions whose pId is not '0'.
					if (!StringUtils.isEmpty(ConvertValue.curreCity)) {
						// 定位成功,找出城市所对应的ID
						String cityName = ConvertValue.curreCity.substring(0,
								2);
						try {
							Cursor c = db
									.rawQuery(
											"select region,id from total_address where   pId !='0' and region like ? ",
											new String[] { cityName + "%" });
							// curreCityCode receives the id column of the row the cursor stands
							// on, the first match; when no row matches, the previous value is
							// kept.
							if (c.moveToFirst()) {
								int len = c.getCount();
								for (int i = 0; i < len; i++) {
									ConvertValue.curreCityCode = c
											.getString(c.getColumnIndex("id"));
								}
							}
							c.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				break;
			}
		};
	};

	/**
	 * 
	 * 检查城市是否是属于开通城市
	 */
	Runnable cityCheckTask = new Runnable() {
		public void run() {
			try {
				// Compares the first two characters of curreCity exactly with super_area.area; any
				// row sets isCityTure to "1", none sets "0", and an exception such as a null city
				// leaves it unchanged.
				String cityName = ConvertValue.curreCity.substring(0, 2);
				Cursor c = db.rawQuery(
						"select region,id from super_area where area = ? ",
						new String[] { cityName });
				if (c.getCount() > 0) {
					// 开通城市
					ConvertValue.isCityTure = "1";
				} else {
					ConvertValue.isCityTure = "0";
				}
				c.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
}
