/*
 * Runs an Android background service that keeps an MQTT connection to a broker, subscribes to a
 * topic equal to the user's stored token, and turns each incoming JSON object into database rows,
 * event-bus posts, broadcasts, reward screens and status-bar notifications. Control arrives as
 * intents, from the static helpers or from AlarmManager, and onStart dispatches the start, stop
 * and reconnect actions. connect builds the Paho async client; its success listener subscribes and
 * marks the service started, while a failure or lost connection schedules a reconnect alarm with
 * growing delays. The "isStarted" flag and the last retry interval live in shared preferences so a
 * new process can pick them up, and the client and mStarted fields are shared by the synchronized
 * lifecycle methods. Payloads flow messageArrived → messageAdapter → action → showNotification.
 */
package com.elrovo.supertruck.utils;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.elrovo.supertruck.R;
import com.elrovo.supertruck.app.AppConfig;
import com.elrovo.supertruck.app.BaseApplication;
import com.elrovo.supertruck.app.EventBusManager;
import com.elrovo.supertruck.app.Setting;
import com.elrovo.supertruck.db.DBUtils;
import com.elrovo.supertruck.domain.BaseParam;
import com.elrovo.supertruck.domain.MessageBean;
import com.elrovo.supertruck.domain.RedPacketMainBean;
import com.elrovo.supertruck.eventbus.CommonMessageEvent;
import com.elrovo.supertruck.eventbus.MessageAuthEvent;
import com.elrovo.supertruck.eventbus.MessageEvent;
import com.elrovo.supertruck.eventbus.MessageNoticeEvent;
import com.elrovo.supertruck.net.OkHttpClientManager;
import com.elrovo.supertruck.ui.AlertRewardActivity;
import com.elrovo.supertruck.ui.SuperMainTabActivity;
import com.elrovo.supertruck.ui.SuperMeActivity;
import com.elrovo.supertruck.ui.SuperMessageActivity;
import com.squareup.okhttp.Request;

import java.io.UnsupportedEncodingException;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * A started service, not a bound one: every request arrives as an intent in onStart, and onBind
 * returns null so nothing can bind to it.
 */
public class MqttService extends Service{
	public static final String TAG = "SuperService";
    // this is the log tag
	
    public static final String PREF_DEVICE_ID = "deviceID";
    
    /**
     * Kept in the "SuperService" preferences rather than only in memory, so onCreate in a
     * restarted process can tell whether a connection should be brought back up.
     */
    public static final String PREF_STARTED = "isStarted";
    // whether the Service has been started

    public static final String PREF_RETRY = "retryInterval";
    // retry interval if network connection failed

    public static String MQTT_CLIENT_ID = "supershiper";

    /**
     * 1000 * 60 * 28 ms, which is 28 minutes between the repeating keep-alive alarms set by
     * startKeepAlives.
     */
    private static final long KEEP_ALIVE_INTERVAL = 1000 * 60 * 28; 

    /**
     * 15 seconds: the first reconnect delay, and the value scheduleReconnect falls back to once
     * the service has run longer than the stored delay.
     */
    private static final long INITIAL_RETRY_INTERVAL = 1000 * 15;
    
    /**
     * Upper bound for the reconnect delay: 1000 * 60 * 5 = 300000 ms, which is 5 minutes.
     */
    private static final long MAXIMUM_RETRY_INTERVAL = 1000 * 60 * 5;
    
    /**
     * Static, but only assigned in onCreate, so nothing that reads it may run before the service
     * has been created.
     */
    private static SharedPreferences mPrefs;

    /**
     * Set once in onCreate; scheduleReconnect measures elapsed time from here, not from the
     * previous reconnect attempt.
     */
    private long mStartTime;

	private static short MQTT_KEEP_ALIVE = 60 * 15;

    /**
     * Built from MQTT_CLIENT_ID when the class loads, so assigning that public static field later
     * does not change these action strings.
     */
    private static final String ACTION_START = MQTT_CLIENT_ID + ".START";
    
    private static final String ACTION_STOP = MQTT_CLIENT_ID + ".STOP";
    
    private static final String ACTION_KEEPALIVE = MQTT_CLIENT_ID + ".KEEP_ALIVE";
    
    /**
     * Only sent by the alarm that scheduleReconnect sets; cancelReconnect builds an identical
     * intent so its PendingIntent matches and the alarm can be cancelled.
     */
    private static final String ACTION_RECONNECT = MQTT_CLIENT_ID + ".RECONNECT";

    public static String NOTIF_TITLE = "超级货主";
    
    /**
     * Notification id counter; showNotification post-increments it so each message gets its own
     * id, starting from 0 in every new process.
     */
    private static int NOTIF_CONNECTED = 0;	

    private NotificationManager mNotifMan;
    
    /**
     * Created lazily in connect and reused on later connects.
     */
    private MqttAsyncClient client;

    private MqttConnectOptions options;

    /**
     * In-memory copy of PREF_STARTED; setStarted is the only writer and always updates both
     * together.
     */
    private boolean mStarted;
    /**
     * The user's token, used as the subscription topic; it is reread from settings on connect and
     * when the connection is lost.
     */
    private String deviceID;

	/**
	 * Created on first use by action or showNotification.
	 */
	private DBUtils mDbUtils;

	/**
     * 启动mqttService
     * @param ctx
     */
	public static void actionStart(Context ctx)
	{
        // An explicit component intent; startService creates the service if needed and then
        // delivers this action to onStart.
        Intent i = new Intent(ctx, MqttService.class);
        i.setAction(ACTION_START);
        ctx.startService(i);
	}
    
	/**
	 * 停止mqttService
	 * @param ctx
	 */
	public static void actionStop(Context ctx)
	{
        // Stopping also goes through startService, so the STOP action reaches onStart, which tears
        // the connection down and then calls stopSelf.
        Intent i = new Intent(ctx, MqttService.class);
        i.setAction(ACTION_STOP);
        ctx.startService(i);
	}
    
	/**
	 * 定时
	 * @param ctx
	 */
	public static void actionPing(Context ctx)
	{
        Intent i = new Intent(ctx, MqttService.class);
        i.setAction(ACTION_KEEPALIVE);
        ctx.startService(i);
	}

    @Override
    public void onCreate()
    {
        // The order matters: mPrefs and mNotifMan must be set before handleCrashedService, because
        // start can reach connect and scheduleReconnect, which read mPrefs.
        super.onCreate();
        // 记录开始时间
        mStartTime = System.currentTimeMillis();
        
        // 获取配置	
        mPrefs = getSharedPreferences(TAG,MODE_PRIVATE);
        // 获取通知管理器
        mNotifMan = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // 检查是否crash，如果是；重新开启
        handleCrashedService();
    }

	private void handleCrashedService() {
		// A new instance starts with mStarted false while the stored flag survives a killed
		// process, so true here means the last instance was connected when it died; the old
		// keep-alive alarm is cancelled and a fresh connect is started.
		if (wasStarted() == true)
        {
            // stop the keep alives
            stopKeepAlives();

            // Do a clean start
            start();
        }
	}

    @Override
    public void onDestroy()
    {
        if (mStarted == true)
        {
            stop();
        }
    }

    @SuppressWarnings("deprecation")
	@Override
	public void onStart(Intent intent, int startId) {
	    // The system passes a null intent when it restarts the service by itself; start is called
	    // directly, and the check below then returns.
	    if(intent!=null){
	    	LogUtils.e(TAG,"-->action:"+intent.getAction());
	    }else{
	    	LogUtils.e(TAG, "action is null");
	    	start();
	    }
	    
	    // Without a network every action except STOP is ignored, so the service can still be shut
	    // down while offline.
	    if(intent==null||(!NetUtils.isNetworkAvailable(getApplicationContext())&&!ACTION_STOP.equals(intent.getAction())))
	    	return;

	    // Intents that reach this point must carry an action, because getAction() is dereferenced
	    // directly.
	    if(intent.getAction().equals(ACTION_STOP))
	    {
	        // The pending reconnect alarm is cancelled first, so a retry cannot bring the
	        // connection back after the stop.
	        cancelReconnect();
	        stop();
	        stopSelf();
	    }
	    else if(intent.getAction().equals(ACTION_START))
	    {
			start();
	    }
	    else if(intent.getAction().equals(ACTION_RECONNECT))
	    {
			// Reached from the one-shot alarm set in scheduleReconnect.
			reconnectIfNecessary();
	    }
		
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

    /**
     * 查询配置，获取是否已经启动
     */
	private boolean wasStarted()
	{
		// Defaults to false, so on a fresh install onCreate does not take the crash-recovery path.
		return mPrefs.getBoolean(PREF_STARTED, false);
	}

	/**
	 * 配置是否已经启动
	 * @param started
	 */
	private void setStarted
		(boolean started)
	{
        // commit writes synchronously, so the flag is on disk before this returns, ready for
        // handleCrashedService in a later process.
        mPrefs.edit().putBoolean(PREF_STARTED, started).commit();        
        mStarted = started;
	}

	/**
	 * 同步启动mqtt
	 */
    private synchronized void start()
    {
        // mStarted only becomes true in the connect success listener, so this guard covers
        // established connections, not attempts still in progress.
        if (mStarted == true)
        {
            Log.w(TAG, "Attempt to start connection that is already active");
            return;
        }

        // 第一次执行，需要初始化连接。
        connect();
    }

    /**
     * 停止mqttService
     */
    private synchronized void stop()
    {  
        if (mStarted == false)
        {
            Log.w(TAG, "Attempt to stop connection not active.");
            return;
        }
        
        LogUtils.e(TAG,"stop");
        // 如果已经连接，取消连接。
        try {
			// MqttAsyncClient.disconnect is asynchronous; the started flag below is cleared
			// without waiting for it to finish.
			client.disconnect();
		} catch (MqttException e) {
			e.printStackTrace();
		}

        setStarted(false);
    }  
    
    /**
     * 连接MQTT BROKER
     */
    private synchronized void connect()
    {
		// When offline, a delayed retry is scheduled instead of connecting.
		if(!NetUtils.isNetworkAvailable(getApplicationContext())){
	        scheduleReconnect(mStartTime);
	        return;
		}
    	// The stored token doubles as the topic; with no token, connect returns without scheduling
    	// any retry.
    	deviceID=new Setting(getApplicationContext(), "userInfo").loadString("token");
    	AppConfig config = new AppConfig();
		final String BROKER_URL = "tcp://"+config.HOST+":"+AppConfig.MQTT_PORT;
		if(StringUtils.isEmpty(deviceID))
			return;
		try {
			// One client per service instance, created with an empty client id and in-memory
			// persistence, so no in-flight state survives a process restart.
			if (client == null) {
				// 初始化
				client = new MqttAsyncClient(BROKER_URL, "", new MemoryPersistence());
			}

			// 创建配置
			options = new MqttConnectOptions();
			// 清除会话
			options.setCleanSession(true);
			// 设置超时时间
			options.setConnectionTimeout(10);
			// 心跳包发送间隔
			options.setKeepAliveInterval(20);
			
			client.setCallback(new MqttCallback() {
				@Override
				public void connectionLost(Throwable cause) {
                	// When the connection drops, a retry is scheduled only if a token is still
                	// stored; otherwise the service stays disconnected.
                	Setting mUser=new Setting(getApplicationContext(), "userInfo");
    				deviceID=mUser.loadString("token");
    				if(StringUtils.isEmpty(deviceID))
    					return;
    				scheduleReconnect(mStartTime);
				}
				
				@Override
				public void deliveryComplete(IMqttDeliveryToken token) {
					System.out.println("deliveryComplete---------" + token.isComplete());
				}
				
				@Override
				public void messageArrived(String topicName, MqttMessage message) throws Exception {
					String data=null;
					try {
						// The payload is decoded as UTF-8 text before being scanned for JSON
						// objects.
						data = new String(message.getPayload(),"utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					messageAdapter(data);
				}
			});

			// A client that is already connected is not reconnected; the callback set above still
			// takes effect.
			if(!client.isConnected()) {
				try {
					client.connect(options,null,new IMqttActionListener() {
						@Override
						public void onSuccess(IMqttToken asyncActionToken) {
							// Subscribing happens on every successful connect because the options
							// ask for a clean session, so the broker keeps no subscription between
							// connections.
							subscribeToTopic(deviceID);
							setStarted(true);		
						}
						
						@Override
						public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
							// This path reads the token from MySharedPreferencesMgr, falling back
							// to AppConfig.TOKEN, not from the "userInfo" settings used elsewhere;
							// a retry is scheduled only when that value is non-empty.
							deviceID=MySharedPreferencesMgr.getString("token", AppConfig.TOKEN);
							if(!StringUtils.isEmpty(deviceID))
								scheduleReconnect(mStartTime);
							LogUtils.e(TAG, "connect onFailure");
						}
					});
		        } catch (Exception ex) {
		        	ex.printStackTrace();
		        	// Exceptions thrown synchronously by connect() are also sent to the delayed
		        	// retry.
		        	scheduleReconnect(mStartTime);
		        }
			}		
		} catch (Exception e) {
			// Errors while creating the client or setting its callback end here, and no retry is
			// scheduled.
			e.printStackTrace();
		}
    }
    
    /**
     * 开始心跳定时
     */
    private void startKeepAlives() 
    {
        // A repeating RTC_WAKEUP alarm that first fires 28 minutes from now and then every 28
        // minutes, sending ACTION_KEEPALIVE to this service.
        Intent i = new Intent();
        i.setClass(this, MqttService.class);
        i.setAction(ACTION_KEEPALIVE);
        PendingIntent pi = PendingIntent.getService(this, 0, i, 0);
        AlarmManager alarmMgr = (AlarmManager)getSystemService(ALARM_SERVICE);
        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP,
                              System.currentTimeMillis() + KEEP_ALIVE_INTERVAL,
                              KEEP_ALIVE_INTERVAL, pi);
    }

    /**
     * 停止心跳定时
     */
    private void stopKeepAlives() 
    {
        // Same class, action and request code as in startKeepAlives, so the PendingIntents match
        // and cancel removes that alarm.
        Intent i = new Intent();
        i.setClass(this, MqttService.class);
        i.setAction(ACTION_KEEPALIVE);
        PendingIntent pi = PendingIntent.getService(this, 0, i, 0);
        AlarmManager alarmMgr = (AlarmManager) getApplication().getSystemService(ALARM_SERVICE);
        alarmMgr.cancel(pi);
    }

    public void scheduleReconnect(long startTime)
    {
    	// The last delay is kept in preferences, so the backoff carries over into later service
    	// instances.
    	LogUtils.e(TAG, "scheduleReconnect");
        // 获得最后一次重试间隔
        long interval =
            mPrefs.getLong(PREF_RETRY, INITIAL_RETRY_INTERVAL);

        long now = System.currentTimeMillis();
        long elapsed = now - startTime;

        // If the service is younger than the stored delay, the delay grows fourfold up to the cap;
        // otherwise it resets. For example, 5 s after onCreate with 15000 stored, it gives 60000;
        // 20 s after onCreate with 60000 stored, it gives 240000; next, min(960000, 300000) =
        // 300000; once uptime passes the stored value, it returns to 15000.
        if (elapsed < interval)
        {
            interval = Math.min(interval * 4, MAXIMUM_RETRY_INTERVAL);
        }
        else
        {
            interval = INITIAL_RETRY_INTERVAL;
        }

        // 保存本次重连间隔
        mPrefs.edit().putLong(PREF_RETRY, interval).commit();

        // 更新ACTION_RECONNECT字段
        Intent i = new Intent();
        i.setClass(this, MqttService.class);
        i.setAction(ACTION_RECONNECT);
        PendingIntent pi = PendingIntent.getService(this, 0, i, 0);
        AlarmManager alarmMgr = (AlarmManager)getSystemService(ALARM_SERVICE);
        // A one-shot alarm; because the PendingIntent is equal each time, a new schedule replaces
        // any retry still pending instead of adding a second one.
        alarmMgr.set(AlarmManager.RTC_WAKEUP, now+interval, pi);	
        LogUtils.e(TAG, "scheduleReconnect:"+interval);
    }
    
    /**
     * 取消重连
     */
    public void cancelReconnect() 
    {
    	LogUtils.e(TAG, "cancelReconnect");
        Intent i = new Intent();
        i.setClass(this, MqttService.class);
        i.setAction(ACTION_RECONNECT);
        PendingIntent pi = PendingIntent.getService(this, 0, i, 0);
        AlarmManager alarmMgr = (AlarmManager)getSystemService(ALARM_SERVICE);
        alarmMgr.cancel(pi);
    }

    private synchronized void reconnectIfNecessary()
    {
        // Reconnects only when a client exists and is disconnected; connect then reuses that same
        // client.
        if (client!=null&&!client.isConnected())
        {
        	LogUtils.e(TAG, "reconnect");
        	connect();
        }else{
        	LogUtils.e(TAG, "connected");
        }
    }
	
	private void showNotification(MessageBean messageBean)
	{
		Setting mUser = new Setting(getApplicationContext(), "userInfo");;
		PendingIntent pi=null;
		
		// FLAG_AUTO_CANCEL removes the notification when tapped, and DEFAULT_ALL turns on the
		// default sound, vibration and lights.
		Notification n = new Notification();

		n.flags |= Notification.FLAG_SHOW_LIGHTS;
		n.flags |= Notification.FLAG_AUTO_CANCEL;
		n.defaults=Notification.DEFAULT_ALL;
		n.tickerText = messageBean.getMessageTitle();
		n.icon = R.drawable.ic_launcher_super;
		n.when = System.currentTimeMillis();

		try {
			if(mDbUtils==null)
				mDbUtils = new DBUtils(this);
			
			String messageType=messageBean.getMessageType();
			// Type "2" is an order update: orderType picks one of two status tables, and an empty
			// orderType falls through to the isPass check.
			if(messageType.equals("2")){//接受到运单信息
				String orderType =messageBean.getOrderType();
				String status = messageBean.getOrderStatusId();
				Intent mIntent;
				if(!orderType.equals("")){
				// A null orderType, status or messageType throws inside this try; the catch
				// returns early, so no MessageEvent and no notification follow.
				switch (orderType) {
				case "1":
					switch (status) {
					// Statuses "1" to "4" all set the "newbill" flag, open the main tab, and
					// broadcast "com.links.WaybillCount" with newWaybill "1" so receivers can
					// update a count.
					case "1":
						Setting mit =new Setting(MqttService.this, "userInfo");
						mit.saveBoolean("newbill",true);
						pi = PendingIntent.getActivity(this, 0,
								  new Intent(this, SuperMainTabActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
						mIntent = new Intent("com.links.WaybillCount");
			            mIntent.putExtra("newWaybill", "1");
			            //发送广播
			            MqttService.this.sendBroadcast(mIntent);
						break;
					case "2":
						Setting mit2=new Setting(MqttService.this, "userInfo");
						mit2.saveBoolean("newbill",true);
						pi = PendingIntent.getActivity(this, 0,
								  new Intent(this, SuperMainTabActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
						mIntent = new Intent("com.links.WaybillCount");
			            mIntent.putExtra("newWaybill", "1");
			            //发送广播
			            MqttService.this.sendBroadcast(mIntent);
						break;
					case "3":
						Setting mit3 =new Setting(MqttService.this, "userInfo");
						mit3.saveBoolean("newbill", true);
						pi = PendingIntent.getActivity(this, 0,
								  new Intent(this, SuperMainTabActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
						mIntent = new Intent("com.links.WaybillCount");
			            mIntent.putExtra("newWaybill", "1");
			            //发送广播
			            MqttService.this.sendBroadcast(mIntent);
						break;
					case "4":
						Setting mit4 =new Setting(MqttService.this, "userInfo");
						mit4.saveBoolean("newbill", true);
						pi = PendingIntent.getActivity(this, 0,
								  new Intent(this, SuperMainTabActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
						mIntent = new Intent("com.links.WaybillCount");
			            mIntent.putExtra("newWaybill", "1");
			            //发送广播
			            MqttService.this.sendBroadcast(mIntent);
						break;
									
					// Any other status leaves the flag alone and opens the message screen instead.
					default:
						pi = PendingIntent.getActivity(this, 0,
								  new Intent(this, SuperMessageActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
						break;
					}
					break;
				case "2":
					switch (status) {
					case "1":
						Setting mit5 =new Setting(MqttService.this, "userInfo");
						mit5.saveBoolean("newbill", true);
						pi = PendingIntent.getActivity(this, 0,
								  new Intent(this, SuperMainTabActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
						mIntent = new Intent("com.links.WaybillCount");
			            mIntent.putExtra("newWaybill", "1");
			            //发送广播
			            MqttService.this.sendBroadcast(mIntent);
						break;
					case "2":
						Setting mit6 =new Setting(MqttService.this, "userInfo");
						mit6.saveBoolean("newbill", true);
						pi = PendingIntent.getActivity(this, 0,
								  new Intent(this, SuperMainTabActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
						mIntent = new Intent("com.links.WaybillCount");
			            mIntent.putExtra("newWaybill", "1");
			            //发送广播
			            MqttService.this.sendBroadcast(mIntent);
						break;
					case "3":
						Setting mit7 = new Setting(BaseApplication.getInstance(), "userInfo");
						mit7.saveBoolean("newbill", true);
						pi = PendingIntent.getActivity(this, 0,
								  new Intent(this, SuperMainTabActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
						mIntent = new Intent("com.links.WaybillCount");
			            mIntent.putExtra("newWaybill", "1");
			            //发送广播
			            MqttService.this.sendBroadcast(mIntent);
						break;
					// Unlike its siblings, order type "2" status "4" broadcasts without setting
					// the "newbill" flag.
					case "4":
						pi = PendingIntent.getActivity(this, 0,
								  new Intent(this, SuperMainTabActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
						mIntent = new Intent("com.links.WaybillCount");
			            mIntent.putExtra("newWaybill", "1");
			            //发送广播
			            MqttService.this.sendBroadcast(mIntent);
						break;
					default:
						pi = PendingIntent.getActivity(this, 0,
								  new Intent(this, SuperMessageActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
						break;
					}
					break;
				// Other order types leave pi null, so the notification built below has no tap
				// action.
				default:
					break;
				}
				}else{
					if(messageBean.getIsPass().equals("1")){
						pi = PendingIntent.getActivity(this, 0,
								  new Intent(this, SuperMeActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
					}else if(messageBean.getIsPass().equals("0")){
						pi = PendingIntent.getActivity(this, 0,
								  new Intent(this, SuperMeActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
					}else{
						pi = PendingIntent.getActivity(this, 0,
								  new Intent(this, SuperMessageActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
					}
				}
			}else if(messageType.equals("3")){
				// Type "3" posts a MessageAuthEvent before the general MessageEvent below.
				EventBusManager.post(new MessageAuthEvent(messageBean));
				pi = PendingIntent.getActivity(this, 0,
						  new Intent(this, SuperMessageActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
			}else if(messageType.equals("4")){//有支付变化
				// Type "4" sets "paymentchange" only when an amount is present, then returns with
				// no event and no notification.
				if(!StringUtils.isEmpty(messageBean.getRedPacketAmount())){
					mUser.saveBoolean("paymentchange", true);
				}
				return;
			}else if(messageType.equals("5")){//到账通知
				
				mUser.saveBoolean("paymentchange", true);
				RedPacketMainBean redPacketMainBean = new RedPacketMainBean();
				redPacketMainBean.setRedPacketId(messageBean.getRedPacketId());
				redPacketMainBean.setRedPacketTitle(messageBean.getRedPacketTitle());
				redPacketMainBean.setRedPacketAmount(messageBean.getRedPacketAmount());
				// Type "5" opens the reward screen only when the database holds no matching
				// record, then stores it, so a repeated message for the same packet opens nothing;
				// FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service.
				if (mDbUtils.getRedPacketCount(redPacketMainBean)==0) {
					Intent intent = new Intent(this, AlertRewardActivity.class);
					Bundle b = new Bundle();
					b.putString("redPacketAmount", messageBean.getRedPacketAmount());
					b.putString("redPacketId", messageBean.getRedPacketId());
					b.putString("messageId", messageBean.getMessageId());
					b.putString("redPacketTitle", messageBean.getRedPacketTitle());
					intent.putExtras(b);
					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					
					mDbUtils.addRedPacket(redPacketMainBean);
				}
				
				return;
			}else if(messageType.equals("6")){
				EventBusManager.post(new CommonMessageEvent(messageBean));
				pi = PendingIntent.getActivity(this, 0,
						  new Intent(this, SuperMessageActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
			}else if(messageType.equals("7")){
				// Type "7" only posts its event: no MessageEvent and no notification.
				EventBusManager.post(new MessageNoticeEvent(messageBean));
				return;
			}else if(messageType.equals("8")){
				pi = PendingIntent.getActivity(this, 0,
						  new Intent(this, SuperMessageActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
			}else if(messageType.equals("9")){
				pi = PendingIntent.getActivity(this, 0,
						  new Intent(this, SuperMessageActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
			}
			
			// Reached by types "2", "3", "6", "8", "9" and any unrecognised type; unrecognised
			// types leave pi null.
			EventBusManager.post(new MessageEvent(messageBean));
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		
		// Without a title, the notification is posted with no title or text set.
		if(!StringUtils.isEmpty(messageBean.getMessageTitle())){
			n.setLatestEventInfo(this, messageBean.getMessageTitle(), 
					messageBean.getMessage(), pi);
		}

		mNotifMan.notify(NOTIF_CONNECTED++, n);
	}

	/**
	 * Subscribes at QoS 0, at most once; with a clean session, messages published while the client
	 * is offline are not queued for it.
	 */
	private void subscribeToTopic(String topicName) {
        if (client == null)
        {
        	LogUtils.e(TAG, "Connection errorNo connection");
        } else {
			try {
				//没有订阅+确认
				client.subscribe(topicName, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
	}


	/**
	 * 网络连接断开
	 * @throws Exception
	 */
	public void connectionLost() throws Exception
	{    
		stopKeepAlives();

		client = null;
		if (NetUtils.isNetworkAvailable(getApplicationContext()) == true)
		{
			/* we have internet connection, let's try reconnecting  */
			reconnectIfNecessary();
		}
	}

	private void messageAdapter(String sourceString) {
		// depth counts the braces open outside strings; start is the index of the current
		// outermost '{'.
		int depth=0,start=-1;
		boolean inStr=false,esc=false;
		// Each complete top-level object is passed to action in order. In x{"a":"}"}{"b":1}, the
		// first '{' sets start, the '}' inside quotes is skipped, and the closing brace sends
		// {"a":"}"}; then {"b":1} follows.
		for(int i=0;i<sourceString.length();i++){
			char c=sourceString.charAt(i);
			if(inStr){
				// A backslash makes the next character literal, so an escaped quote does not end
				// the string.
				if(esc) esc=false;
				else if(c=='\\') esc=true;
				else if(c=='"') inStr=false;
			}else if(c=='"'){
				// Quotes outside any object are ignored, so stray text before the first '{' cannot
				// hide a brace.
				if(depth>0) inStr=true;
			}else if(c=='{'){
				if(depth++==0) start=i;
			}else if(c=='}'&&depth>0&&--depth==0){
				action(sourceString.substring(start,i+1));
			}
		}
	}


	private void action(String jsonStr) {
		try {
			// Parsed with fastjson into a MessageBean; parse errors or a null type are caught per
			// object, so other objects in the same payload still run.
			MessageBean messageBean=JSONObject.parseObject(jsonStr, MessageBean.class);
			if(mDbUtils==null)
				mDbUtils = new DBUtils(this);
			
			// Types "5", "6", "7" and "10" are not saved; type "10" triggers uploadDevice and
			// returns without any notification.
			if(!messageBean.getMessageType().equals("5")&&
					!messageBean.getMessageType().equals("6")&&
					!messageBean.getMessageType().equals("7")&&
					!messageBean.getMessageType().equals("10")){//到账不记录
				mDbUtils.SaveMessage(messageBean);
			}else{
				if(messageBean.getMessageType().equals("10")){
					uploadDevice();
					return;
				}
			}
			showNotification(messageBean);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Gathers the device id, device type, system name and version, and IP into a BaseParam and
	 * posts it asynchronously; errors are swallowed and the response is only printed.
	 */
	private static void uploadDevice() {
		try {
			BaseParam mParam = new BaseParam();
			String devicedid=Installation.getid();
			mParam.setDeviceId(devicedid);
			mParam.setDeviceType(SIMCardInfo.getDeviceType());
			mParam.setSystemName(SIMCardInfo.getSystemName());
			mParam.setSystemVersion(SIMCardInfo.getSystemVersion());
			mParam.setIp(NetUtils.getNetIP());
			
			AppConfig config = new AppConfig();
			// The URL is AppConfig's HTTP base plus its DeviceId_V3 path, both taken from a new
			// AppConfig instance.
			OkHttpClientManager.postTAndToken(config.HTTP+config.DeviceId_V3, mParam,
					new OkHttpClientManager.ResultCallback<String>() {
						@Override
						public void onError(Request request, Exception e) {
						}
						@Override
						public void onResponse(String queryResult) {
							System.out.print(queryResult);
						}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
