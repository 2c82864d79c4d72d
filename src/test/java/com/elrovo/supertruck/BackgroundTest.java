/*
 * Robolectric tests of work the app does with no screen in front. Before each test, the seeded
 * user's session token and account id go into the "userInfo" settings, which is where the app
 * reads them. connect() opens the main tab, waits for its dictionary reply, and builds MqttService
 * from the start intent the tab recorded. It then waits until the broker's intercept handler has
 * seen a subscription to the token's topic, so that anything pushed afterwards reaches the app.
 * Tests push or post through the backend, then watch notifications, broadcasts, alarms, started
 * activities and the backend's stored data. The `subscribed` set is filled on the broker's threads
 * and read by the waiting test thread.
 */
package com.elrovo.supertruck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.elrovo.supertruck.app.ConvertValue;
import com.elrovo.supertruck.app.Setting;
import com.elrovo.supertruck.db.DBUtils;
import com.elrovo.supertruck.service.LatLngPickerService;
import com.elrovo.supertruck.ui.AlertRewardActivity;
import com.elrovo.supertruck.ui.LoginActivity_V2;
import com.elrovo.supertruck.ui.SplashActivity;
import com.elrovo.supertruck.ui.SuperMainTabActivity;
import com.elrovo.supertruck.utils.AssetsDatabaseDao;
import com.elrovo.supertruck.utils.Installation;
import com.elrovo.supertruck.utils.MqttService;
import com.elrovo.supertruck.widget.SingleDialog;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import io.moquette.broker.ClientDescriptor;
import io.moquette.broker.Server;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.InterceptHandler;
import io.moquette.interception.messages.InterceptSubscribeMessage;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.DeviceApi;
import backend.RouteApi;
import backend.SupplyApi;
import backend.WaybillApi;

/** What runs without a screen: pushed messages, position reports, call reports, WeChat registration. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest extends AppTest {
	private Application app;
	/**
	 * The seeded user record in the backend store; tests hand it to DeviceApi both to push to this
	 * user and to read back what the app reported.
	 */
	private JSONObject user;
	/**
	 * Kept so that close() can destroy the tab; it stays null in tests that never open one.
	 */
	private ActivityController<SuperMainTabActivity> tab;
	private ServiceController<MqttService> mqtt;
	/**
	 * The session token; connect() also waits for a subscription to a topic equal to this token.
	 */
	private String token;
	/** The topics the broker has seen subscribed since connect(). */
	private final Set<String> subscribed = ConcurrentHashMap.newKeySet();
	/**
	 * Added to the shared broker by connect() and removed again in close(); its callbacks run on
	 * broker threads, which is why `subscribed` is a concurrent set.
	 */
	private final InterceptHandler watcher = new AbstractInterceptHandler() {
		@Override
		public String getID() {
			return "BackgroundTest";
		}

		@Override
		public void onSessionLoopError(Throwable error) {
		}

		@Override
		public void onSubscribe(InterceptSubscribeMessage message) {
			// Topic filters are recorded as they are, so the waits compare them with the token
			// string.
			subscribed.add(message.getTopicFilter());
		}
	};

	@Before
	public void signIn() {
		app = RuntimeEnvironment.getApplication();
		// This record's fields are read later when pushing, so the same object must be used for
		// signing in.
		user = backend.store.users.get("13800000001");
		Setting setting = new Setting(app, "userInfo");
		token = backend.store.signIn(user);
		setting.saveString("token", token);
		setting.saveString("accountId", "1001");
	}

	@After
	public void close() throws Exception {
		// The broker belongs to the static backend that later tests also use, so a handler left in
		// place would keep writing into this instance's set.
		broker().removeInterceptHandler(watcher);
		if (mqtt != null) {
			mqtt.destroy();
		}
		if (tab != null) {
			tab.destroy();
		}
	}

	private static Server broker() throws Exception {
		// The backend keeps its MQTT broker in a private field, and the tests need it to add
		// interceptors and to list and drop clients.
		Field field = Backend.class.getDeclaredField("broker");
		field.setAccessible(true);
		return (Server) field.get(backend);
	}

	/** Opens the main tab, which starts MqttService; runs the service until it has subscribed. */
	private void connect() throws Exception {
		broker().addInterceptHandler(watcher);
		tab = Robolectric.buildActivity(SuperMainTabActivity.class).setup();
		// the tab's dictionary reply (and its progress dialog) lands before anything pushed
		waitFor(() -> "2".equals(AssetsDatabaseDao.getDbVersion()));
		// Robolectric only records startService calls without running them, so the recorded intent
		// is taken here and the service is built by hand with it.
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(MqttService.class.getName(), start.getComponent().getClassName());
		mqtt = Robolectric.buildService(MqttService.class, start).create().startCommand(0, 1);
		// Until the subscription exists, a push would be lost rather than queued for the app.
		waitFor(() -> subscribed.contains(token));
	}

	private List<Notification> notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	/**
	 * Drains the whole queue of started activities and counts only those of the given class, so
	 * starts of other classes are discarded too.
	 */
	private int started(Class<?> cls) {
		int count = 0;
		for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null;) {
			count += next.getComponent().getClassName().equals(cls.getName()) ? 1 : 0;
		}
		return count;
	}

	/** Posts to the backend as the signed-in app does. */
	private void post(String path, String body) throws Exception {
		HttpURLConnection http = (HttpURLConnection) new URL(Backend.httpUri() + path).openConnection();
		http.setDoOutput(true);
		// The backend identifies the caller by this header, as it does for the app's own requests.
		http.setRequestProperty("token", token);
		http.getOutputStream().write(body.getBytes("UTF-8"));
		// getResponseCode sends the request and waits for the reply; anything other than 200 fails
		// the test.
		assertEquals(200, http.getResponseCode());
		http.disconnect();
	}

	@Test
	public void aNewWaybillPushedByTheServerShowsANotificationThatOpensTheWaybills() throws Exception {
		SupplyApi.register(backend);
		WaybillApi.reset();
		connect();
		// A contact with the shipper about load S1003 is expected to make the server push a
		// new-waybill message to this user.
		post("/v011/contact/shipper", "{\"orderId\":\"S1003\"}");
		waitFor(() -> notifications().size() == 1);
		Notification n = notifications().get(0);
		assertEquals("新运单", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("您承接了运单 S1003", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// Tapping the notification reopens the main tab, not a separate waybill screen.
		assertEquals(SuperMainTabActivity.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		assertTrue(new Setting(app, "userInfo").loadBoolean("newbill"));
		boolean counted = false;
		// Scans every broadcast sent so far; one waybill-count broadcast with a "newWaybill" extra
		// of "1" is enough.
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			counted |= "com.links.WaybillCount".equals(sent.getAction()) && "1".equals(sent.getStringExtra("newWaybill"));
		}
		assertTrue(counted);
	}

	@Test
	public void aRedPacketOpensTheRewardScreenOnce() throws Exception {
		connect();
		// Empties the queue of earlier starts, so later counts only see what the pushes cause.
		assertEquals(0, started(AlertRewardActivity.class));
		// Both pushes carry the same red packet id, so the app must treat the second as a repeat.
		for (int i = 0; i < 2; i++) {
			DeviceApi.push(backend, user, "5", "", "", "redPacketId", "r7", "redPacketTitle", "签到红包",
					"redPacketAmount", "8.88");
		}
		// A plain message sent after the red packets; its single notification marks the point by
		// which the earlier pushes are expected to have been handled.
		DeviceApi.push(backend, user, "9", "系统消息", "红包已发放");
		waitFor(() -> notifications().size() == 1);
		// The first start taken from the queue is the reward screen, and its amount extra comes
		// from the push.
		Intent reward = shadowOf(app).getNextStartedActivity();
		assertEquals(AlertRewardActivity.class.getName(), reward.getComponent().getClassName());
		assertEquals("8.88", reward.getStringExtra("redPacketAmount"));
		// Counts what is left in the queue; zero means the duplicate red packet did not open the
		// screen a second time.
		assertEquals(0, started(AlertRewardActivity.class));
	}

	@Test
	public void aMessageWithBracesInItsTextArrivesAsANotification() throws Exception {
		connect();
		DeviceApi.push(backend, user, "9", "系统消息", "运费{100}元已到账");
		waitFor(() -> notifications().size() == 1);
		assertEquals("运费{100}元已到账", notifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void aNoticeIsShownOnTheTabAndReadAtTheServerAndARouteNoticeShowsTheTabBadge() throws Exception {
		connect();
		// The returned notice record is the backend's copy; its status turns to "1" once the app
		// reports the notice as read.
		final JSONObject notice = DeviceApi.push(backend, user, "6", "系统公告", "端午节照常营业");
		RouteApi.register(backend);
		RouteApi.add("1001", "3205", "3101");
		// The first seeded supply is reused as the load, with a new order id, and posted as
		// matching the route just added.
		JSONObject load = Backend.seed("supplies").getJSONObject(0);
		load.put("orderId", "R9");
		RouteApi.post(backend, load);
		final View badge = tab.get().findViewById(R.id.reddot_route_iv);
		// Waits for both effects together, because the badge and the read report arrive as
		// separate server replies.
		waitFor(() -> badge.getVisibility() == View.VISIBLE && "1".equals(notice.getString("status")));
		assertTrue(ShadowDialog.getLatestDialog() instanceof SingleDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void theMainTabSignsOutWhenTheServerNoLongerKnowsTheSession() throws Exception {
		final Setting setting = new Setting(app, "userInfo");
		// A token the backend does not know, so the tab's first request is refused.
		setting.saveString("token", "expired");
		tab = Robolectric.buildActivity(SuperMainTabActivity.class).setup();
		waitFor(() -> tab.get().isFinishing());
		// Signing out empties the stored token rather than removing the key.
		assertEquals("", setting.loadString("token"));
		assertTrue(started(LoginActivity_V2.class) > 0);
	}

	@Test
	public void theServerAsksForTheDeviceAndTheAppReportsIt() throws Exception {
		connect();
		DeviceApi.push(backend, user, "10", "", "");
		// The app answers the request by sending this installation's id and the Android release,
		// which the backend stores per user.
		waitFor(() -> Installation.getid().equals(DeviceApi.device(user).getString("deviceId")));
		assertEquals(android.os.Build.VERSION.RELEASE, DeviceApi.device(user).getString("systemVersion"));
	}

	@Test
	public void afterTheConnectionIsLostTheReconnectAlarmConnectsAgain() throws Exception {
		connect();
		Server broker = broker();
		// Cleared before dropping the clients, so the later wait only passes on a fresh
		// subscription.
		subscribed.clear();
		for (ClientDescriptor client : broker.listConnectedClients()) {
			broker.disconnectClient(client.getClientID());
		}
		final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// Losing the connection makes the service schedule an alarm; the test waits for it instead
		// of waiting out its delay.
		waitFor(() -> alarms.peekNextScheduledAlarm() != null);
		Intent reconnect = shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent();
		assertEquals("supershiper.RECONNECT", reconnect.getAction());
		// The alarm's intent goes to the same service instance as start id 2, as the alarm would
		// deliver it.
		mqtt.withIntent(reconnect).startCommand(0, 2);
		waitFor(() -> subscribed.contains(token));
		// A push after reconnecting shows the new subscription works, not merely that it exists.
		DeviceApi.push(backend, user, "9", "系统消息", "连接已恢复");
		waitFor(() -> notifications().size() == 1);
	}

	@Test
	public void aPositionFromTheDeviceReachesTheServerAndKeepsTheStoredGuides() throws Exception {
		// The first two fields are the latitude and longitude the server is later expected to hold
		// for this report.
		System.setProperty("SUPERTRUCK_LOCATIONS", "30.5928,114.3055,湖北省,武汉市,江汉区,武汉市江汉区解放大道");
		try {
			SplashActivity splash = launch(SplashActivity.class, null);
			final DBUtils db = new DBUtils(splash);
			// Guide "25" is stored during the splash's startup; the test checks at the end that
			// the position report did not remove it.
			waitFor(() -> db.getGuid("25") != null);
			// Runs the splash's delayed work, which includes starting the location service.
			advance(600);
			Intent start = shadowOf(app).getNextStartedService();
			assertEquals(LatLngPickerService.class.getName(), start.getComponent().getClassName());
			Robolectric.buildService(LatLngPickerService.class, start).create().startCommand(0, 1);
			ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
			// Firing the scheduled alarm triggers one position pickup instead of waiting for its
			// period.
			alarms.fireAlarm(alarms.peekNextScheduledAlarm());
			// Only entries added after this count are checked, since the track may already hold
			// earlier points.
			final int before = DeviceApi.track(user).size();
			waitFor(() -> DeviceApi.track(user).size() > before);
			JSONObject point = DeviceApi.track(user).get(before);
			assertEquals(30.5928, point.getDoubleValue("latitude"), 1e-9);
			assertEquals(114.3055, point.getDoubleValue("longitude"), 1e-9);
			// The city code is set from the reported place.
			assertEquals("4201", ConvertValue.curreCityCode);
			assertNotNull(db.getGuid("25"));
		} finally {
			// Cleared in finally so that a failed assertion does not leave the fixed position for
			// other tests.
			System.clearProperty("SUPERTRUCK_LOCATIONS");
		}
	}

	@Test
	public void withoutANetworkAPositionIsNotReported() throws Exception {
		// A null active network means the app sees no connectivity.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		final int before = DeviceApi.track(user).size();
		// Reset so that the wait below only passes on a position picked up in this test.
		ConvertValue.tempLocation = null;
		// Created without a start command; the alarm it schedules on creation is enough to trigger
		// a pickup.
		Robolectric.buildService(LatLngPickerService.class).create();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		waitFor(() -> ConvertValue.tempLocation != null);
		// Runs main-thread work posted after the fix, then the sleep leaves time for any request
		// to reach the backend before the track is counted.
		advance(0);
		Thread.sleep(300);
		assertEquals(before, DeviceApi.track(user).size());
	}

	@Test
	public void aCallToTheShipperOfALoadIsReportedOnceAndOtherCallsAreNot() throws Exception {
		Setting setting = new Setting(app, "userInfo");
		// The shipper's number and the order saved when a load's shipper is called from the app.
		setting.saveString("order_mobile", "13900000009");
		setting.saveString("order_id", "5001");
		final int before = DeviceApi.contacts(user).size();
		app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "13700000000"));
		advance(0);
		// A call to a different number leaves the saved order untouched and is not reported.
		assertEquals("5001", setting.loadString("order_id"));
		app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "13900000009"));
		waitFor(() -> DeviceApi.contacts(user).size() > before);
		// Exactly one report is added, carrying the saved order id.
		assertEquals(before + 1, DeviceApi.contacts(user).size());
		assertEquals("5001", DeviceApi.contacts(user).get(before).getString("orderId"));
		// Both values are emptied after the report, so a second call to the same number would not
		// be reported again.
		assertEquals("", setting.loadString("order_mobile"));
		assertEquals("", setting.loadString("order_id"));
	}

	@Test
	public void weChatAsksAndTheAppRegistersItself() {
		// Cleared first, so that only the receiver's registration can make it non-null.
		WXAPIFactory.registeredAppId = null;
		app.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
		// advance(0) runs the broadcast receiver, which Robolectric delivers through the main
		// looper.
		advance(0);
		assertNotNull(WXAPIFactory.registeredAppId);
	}
}
