/*
 * Drives the signed-in main tab under Robolectric against the backend replacement held in the
 * inherited backend field. The @Before step saves a token, account id and mobile into the
 * "userInfo" settings, so every test starts signed in. Tests that need another state overwrite
 * those keys before opening the tab. Every activity is built through open, which records its
 * controller so the @After step can tear it down. Tests that re-route a backend path or change a
 * static such as AppApi.minVersion put it back in a finally block, because those values outlive a
 * single test.
 */
package com.elrovo.supertruck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elrovo.supertruck.app.AppConfig;
import com.elrovo.supertruck.app.EventBusManager;
import com.elrovo.supertruck.app.Setting;
import com.elrovo.supertruck.db.DBUtils;
import com.elrovo.supertruck.domain.MessageBean;
import com.elrovo.supertruck.domain.RedPacketMainBean;
import com.elrovo.supertruck.domain.TruckLengthBean;
import com.elrovo.supertruck.eventbus.MessageNoticeEvent;
import com.elrovo.supertruck.eventbus.TabUpdateEvent;
import com.elrovo.supertruck.ui.AlertGuideActivity;
import com.elrovo.supertruck.ui.AlertIntegralActivity;
import com.elrovo.supertruck.ui.AlertPackageActivity;
import com.elrovo.supertruck.ui.AlertRecomActivity;
import com.elrovo.supertruck.ui.AlertRewardActivity;
import com.elrovo.supertruck.ui.AlertSignActivity;
import com.elrovo.supertruck.ui.BannerWebView;
import com.elrovo.supertruck.ui.CurrentWayBillActivity;
import com.elrovo.supertruck.ui.InviteRegisterActivity;
import com.elrovo.supertruck.ui.LoginActivity_V2;
import com.elrovo.supertruck.ui.PointsMallActivity;
import com.elrovo.supertruck.ui.SettingActivity;
import com.elrovo.supertruck.ui.SplashActivity;
import com.elrovo.supertruck.ui.SuperMainActivity;
import com.elrovo.supertruck.ui.SuperMainTabActivity;
import com.elrovo.supertruck.ui.SuperSubscribeActivity;
import com.elrovo.supertruck.ui.UpdateVersionActivity;
import com.elrovo.supertruck.utils.AssetsDatabaseDao;
import com.elrovo.supertruck.widget.SingleDialog;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;

import backend.AppApi;
import backend.Backend;
import backend.DeviceApi;

/**
 * The main tab as a signed-in start opens it: its three tabs (Robolectric records a TabActivity's
 * tabs without starting the activities inside them), the badges, and the checks it runs on start.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabTest extends AppTest {
	Setting setting;
	/**
	 * Every controller built by open, in build order, so close can take each activity down and
	 * none keeps running into the next test.
	 */
	final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	@Before
	public void signIn() {
		setting = new Setting(RuntimeEnvironment.getApplication(), "userInfo");
		// The token is the one the backend store issues for the fixture user, so the server
		// recognises it; aTokenTheServerNoLongerKnowsSignsOut overwrites it with one the store
		// never issued.
		setting.saveString("token", backend.store.signIn(backend.store.users.get("13800000001")));
		setting.saveString("accountId", "1001");
		setting.saveString("mobile", "13800000001");
	}

	@After
	public void close() {
		// Runs after each test, even a failing one, and moves each recorded activity through
		// pause, stop and destroy in that order.
		for (ActivityController<?> controller : opened) {
			controller.pause().stop().destroy();
		}
	}

	<T extends Activity> T open(Class<T> cls, Intent intent) {
		// setup runs create, start, post-create, resume and visible, so the returned activity has
		// already run its start-up work when the test gets it.
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
		opened.add(controller);
		return controller.get();
	}

	SuperMainTabActivity openMainTab() {
		return open(SuperMainTabActivity.class, null);
	}

	/** The activity that the tab with this tag shows. */
	static Class<?> tabActivity(SuperMainTabActivity tab, String tag) throws Exception {
		// The TabHost shadow keeps each added TabSpec by tag, and the spec's shadow keeps its
		// content intent, so the target class can be read without any child activity being
		// started.
		TabHost.TabSpec spec = Shadows.shadowOf(tab.getTabHost()).getSpecByTag(tag);
		Intent intent = Shadows.shadowOf(spec).getContentAsIntent();
		// Loading the class lets callers compare Class objects rather than class-name strings.
		return Class.forName(intent.getComponent().getClassName());
	}

	static String tag(SuperMainTabActivity tab) {
		// The tag of the tab currently selected, for example "SuperSubscribeActivity" after the
		// route button is clicked.
		return tab.getTabHost().getCurrentTabTag();
	}

	@Test
	public void splashOpensTheSupplyTabAndTheDictionaryIsBroughtUpToDate() throws Exception {
		final SplashActivity splash = open(SplashActivity.class, null);
		final DBUtils db = new DBUtils(splash);
		// The condition holds once the splash has stored guide "25", so the clock is only advanced
		// after that step is done.
		waitFor(() -> db.getGuid("25") != null);
		// The splash is given 600 ms of scheduler time before its next started intent is read.
		advance(600);
		Intent next = nextStarted(splash);
		assertEquals(SuperMainTabActivity.class.getName(), next.getComponent().getClassName());
		// The tab is opened with the very intent the splash started, not a fresh one.
		SuperMainTabActivity tab = open(SuperMainTabActivity.class, next);

		assertEquals(SuperMainActivity.class, tabActivity(tab, "SuperMainActivity"));
		assertEquals(SuperSubscribeActivity.class, tabActivity(tab, "SuperSubscribeActivity"));
		assertEquals(CurrentWayBillActivity.class, tabActivity(tab, "CurrentWayBillActivity"));
		assertEquals("SuperMainActivity", tag(tab));
		// After start-up, AppConfig.TOKEN must equal the token saved in the settings.
		assertEquals(AppConfig.TOKEN, setting.loadString("token"));

		// the bundled dictionary is version 1, the server's 2: its data replaces the bundled tables
		waitFor(() -> "2".equals(AssetsDatabaseDao.getDbVersion()));
		// True once any truck length in the dictionary has the value "18", a length that only the
		// server's data supplies.
		waitFor(() -> {
			for (TruckLengthBean length : AssetsDatabaseDao.getAllTruckLength(AssetsDatabaseDao.getDb())) {
				if ("18".equals(length.getValue())) {
					return true;
				}
			}
			return false;
		});
		Cursor regions = AssetsDatabaseDao.getDb().rawQuery("select * from total_address", null);
		// After the replacement the region table must hold exactly 395 rows; the cursor is closed
		// once counted.
		assertEquals(395, regions.getCount());
		regions.close();
		// the guides that the splash stored are still there
		assertNotNull(db.getGuid("25"));
	}

	@Test
	public void aDictionaryDownloadThatFailsClosesItsDialogAndKeepsTheOldVersion() throws Exception {
		// Set only inside the failing route, so the wait below cannot pass before the download has
		// been attempted.
		final AtomicBoolean asked = new AtomicBoolean();
		// Every request to the dictionary endpoint fails with code 500.
		backend.route("/v011/baseinfo/get", call -> {
			asked.set(true);
			throw new Backend.Fail("500", "服务器繁忙");
		});
		try {
			openMainTab();
			// False while any progress dialog is still showing; otherwise true only once the
			// request was made, so it settles only after the failure has closed the dialog.
			waitFor(() -> {
				for (Dialog dialog : ShadowDialog.getShownDialogs()) {
					if (dialog instanceof ProgressDialog && dialog.isShowing()) {
						return false;
					}
				}
				return asked.get();
			});
			// The version stays at the bundled "1".
			assertEquals("1", AssetsDatabaseDao.getDbVersion());
		} finally {
			// Re-registering AppApi's routes puts the normal dictionary endpoint back for later
			// tests, even if an assertion above failed.
			AppApi.register(backend);
		}
	}

	@Test
	public void theTabButtonsSwitchTabsAndTheBadgesFollowTheMessages() throws Exception {
		SuperMainTabActivity tab = openMainTab();
		View routeDot = tab.findViewById(R.id.reddot_route_iv);
		Updates updates = new Updates();
		// Registered before any click so that the single TabUpdateEvent posted on the switch back
		// to the supply tab is counted; unregistered in finally.
		EventBusManager.register(updates);
		try {
			tab.findViewById(R.id.attented_route_rb).performClick();
			assertEquals("SuperSubscribeActivity", tag(tab));
			// The subscribe tab also stores "2" as AppConfig.TABINDEX.
			assertEquals("2", AppConfig.TABINDEX);
			tab.findViewById(R.id.current_order_rb).performClick();
			assertEquals("CurrentWayBillActivity", tag(tab));

			MessageBean route = new MessageBean();
			// A message of type "7" must show the red dot on the route button while another tab is
			// selected.
			route.setMessageType("7");
			EventBusManager.post(new MessageNoticeEvent(route));
			assertEquals(View.VISIBLE, routeDot.getVisibility());

			tab.findViewById(R.id.total_goods_rb).performClick();
			assertEquals("SuperMainActivity", tag(tab));
			// Switching to the supply tab hides the dot and posts exactly one TabUpdateEvent
			// across all three clicks.
			assertEquals(View.GONE, routeDot.getVisibility());
			assertEquals(1, updates.count);

			MessageBean waybill = new MessageBean();
			// A message of type "03" selects the waybill tab and sets TABINDEX to "3".
			waybill.setMessageType("03");
			EventBusManager.post(new MessageNoticeEvent(waybill));
			assertEquals("CurrentWayBillActivity", tag(tab));
			assertEquals("3", AppConfig.TABINDEX);
		} finally {
			EventBusManager.unregister(updates);
		}
	}

	/**
	 * Counts each TabUpdateEvent handed to onEvent while it is registered.
	 */
	public static class Updates {
		int count;

		public void onEvent(TabUpdateEvent event) {
			count++;
		}
	}

	@Test
	public void aNewWaybillOpensTheWaybillTabOnce() throws Exception {
		// With newbill true the tab opens on the waybill tab and resets the flag to false, so a
		// second start stays on the supply tab.
		setting.saveBoolean("newbill", true);
		SuperMainTabActivity tab = openMainTab();
		assertEquals("CurrentWayBillActivity", tag(tab));
		assertFalse(setting.loadBoolean("newbill"));
	}

	@Test
	public void aTokenTheServerNoLongerKnowsSignsOut() throws Exception {
		// A token the backend store never issued.
		setting.saveString("token", "no-such-token");
		final SuperMainTabActivity tab = openMainTab();
		// The condition is the tab finishing, the first half of signing out.
		waitFor(() -> tab.isFinishing());
		assertEquals(LoginActivity_V2.class.getName(), nextStarted(tab).getComponent().getClassName());
		// The saved token is emptied as well as the sign-in screen being started.
		assertEquals("", setting.loadString("token"));
	}

	@Test
	public void withoutASavedSignInTheTabsAreNotBuilt() throws Exception {
		// An empty accountId counts as no saved sign-in.
		setting.saveString("accountId", "");
		SuperMainTabActivity tab = openMainTab();
		assertTrue(tab.isFinishing());
		List<String> started = new ArrayList<String>();
		// Drains every started intent, since more than one screen may be started; only the sign-in
		// screen's presence is required.
		for (Intent next; (next = nextStarted(tab)) != null;) {
			started.add(next.getComponent().getClassName());
		}
		assertTrue(started.contains(LoginActivity_V2.class.getName()));
	}

	@Test
	public void aReleaseTheServerStillSupportsIsOfferedInADialogOtherwiseTheUpdateScreenOpens() throws Exception {
		// A release offered by the update agent; target_size is in bytes, 3670016 / 1048576 = 3.5,
		// which the update screen later shows as "3.5M".
		UpdateResponse release = new UpdateResponse();
		release.version = "3.1";
		release.updateLog = "修复问题";
		release.target_size = "3670016";
		UmengUpdateAgent.offer(release);
		try {
			openMainTab();
			// Checks the first alert dialog that is not a progress dialog and passes only if its
			// title is the offered version "3.1".
			waitFor(() -> {
				for (Dialog dialog : ShadowDialog.getShownDialogs()) {
					if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog)) {
						return "3.1".equals(Shadows.shadowOf((AlertDialog) dialog).getTitle().toString());
					}
				}
				return false;
			});

			// With the minimum version raised to the offered one, the second start must open the
			// update screen instead of the dialog.
			AppApi.minVersion = "3.1";
			final SuperMainTabActivity tab = openMainTab();
			UpdateVersionActivity update = open(UpdateVersionActivity.class, started(tab, UpdateVersionActivity.class));
			String text = ((TextView) update.findViewById(R.id.my_umeng_update_content)).getText().toString();
			// The text is passed as the assertion message so a mismatch shows what the screen
			// said.
			assertTrue(text, text.startsWith("最新版本:3.1\n新版本大小:3.5M"));
			update.findViewById(R.id.my_umeng_update_id_ok).performClick();
			assertTrue(update.isFinishing());
		} finally {
			// Clearing the offer and setting minVersion back to "3.0" keeps later tests from
			// seeing an update.
			UmengUpdateAgent.offer(null);
			AppApi.minVersion = "3.0";
		}
	}

	@Test
	public void theInvitationPopsUpOnce() throws Exception {
		List<Intent> started = new ArrayList<Intent>();
		// Three starts of the tab, each given time to finish the dictionary check and 1500 ms for
		// delayed pop-ups.
		for (int i = 0; i < 3; i++) {
			SuperMainTabActivity tab = openMainTab();
			waitFor(() -> "2".equals(AssetsDatabaseDao.getDbVersion()));
			advance(1500);
			for (Intent next; (next = nextStarted(tab)) != null;) {
				if (next.getComponent().getClassName().equals(AlertRecomActivity.class.getName())) {
					started.add(next);
				}
			}
		}
		// Across all three starts the invitation pop-up is started exactly once.
		assertEquals(1, started.size());
		// Set before the pop-up is opened, because the asserted text must show this code.
		AppConfig.INVITATION_CODE = "A1001";
		AlertRecomActivity pop = open(AlertRecomActivity.class, started.get(0));
		assertEquals("A1001", ((TextView) pop.findViewById(R.id.tv_invitation)).getText().toString());
		pop.findViewById(R.id.rl_invitation).performClick();
		assertEquals(InviteRegisterActivity.class.getName(), nextStarted(pop).getComponent().getClassName());
	}

	/** A driver as registration makes one, signed in, who has seen the invitation pop-up. */
	JSONObject newDriver(String mobile) {
		JSONObject fields = new JSONObject();
		fields.put("mobile", mobile);
		// The store fills in the rest of the driver, including the accountId read below.
		JSONObject driver = backend.store.add(fields);
		setting.saveString("token", backend.store.signIn(driver));
		setting.saveString("accountId", driver.getString("accountId"));
		setting.saveString("mobile", mobile);
		// The key is the bare mobile number; setting it true stands for the invitation pop-up
		// already seen.
		setting.saveBoolean(mobile, true);
		return driver;
	}

	@Test
	public void theDailySignInPopUpSignsInAndLeadsToThePointsMallAndTheTabAsksNoMoreThatDay() throws Exception {
		newDriver("13900001501");
		// the pop-up as the tab's initSignPop opens it
		AlertSignActivity pop = open(AlertSignActivity.class, new Intent(RuntimeEnvironment.getApplication(), AlertSignActivity.class));
		// The bottom button signs in, finishes the pop-up and starts the points screen.
		pop.findViewById(R.id.popup_sign_bottom).performClick();
		AlertIntegralActivity points = open(AlertIntegralActivity.class, started(pop, AlertIntegralActivity.class));
		assertTrue(pop.isFinishing());
		// The points screen reports 1 point for the sign-in.
		assertEquals("签到成功！获得1积分奖励", ((TextView) points.findViewById(R.id.tv_getintegral)).getText().toString());
		points.findViewById(R.id.popup_see_bottom).performClick();
		Intent mall = nextStarted(points);
		PointsMallActivity page = open(PointsMallActivity.class, mall);
		assertEquals(mall.getStringExtra("data"), Shadows.shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
		// The mall page is an https address ending in the signed-in token, and the web view loads
		// that exact address.
		assertTrue(mall.getStringExtra("data").endsWith("token=" + setting.loadString("token")));
		assertTrue(mall.getStringExtra("data").startsWith("https://"));

		// without the day's flag the tab asks again: the server says the driver has signed in today
		setting.saveBoolean("13900001501" + LocalDate.now(), false);
		// Cleared so the wait below can tell when the tab has reloaded the user and stored status
		// "3".
		setting.saveString("authstatus", "");
		SuperMainTabActivity tab = openMainTab();
		waitFor(() -> "3".equals(setting.loadString("authstatus")));
		// None of the screens started by this second tab may be the sign-in pop-up.
		for (Intent next; (next = nextStarted(tab)) != null;) {
			assertFalse(next.getComponent().getClassName().equals(AlertSignActivity.class.getName()));
		}
	}

	@Test
	public void aRedPacketInTheMessagesPopsUpUnlessStoredAndOpensOnceIntoTheBalance() throws Exception {
		JSONObject driver = newDriver("13900001502");
		// The day's flag is set so the sign-in pop-up stays out of the way of the red packets.
		setting.saveBoolean("13900001502" + LocalDate.now(), true); // today's sign-in pop-up was shown
		// P1 is kept so its status can be checked after it is grabbed; P2 carries redPacketAmount
		// instead of packetAmount.
		JSONObject packet = DeviceApi.push(backend, driver, "5", "红包", "送您一个红包", "redPacketId", "P1",
				"redPacketTitle", "新人红包", "packetAmount", "6.66");
		DeviceApi.push(backend, driver, "5", "红包", "签到红包已到账", "redPacketId", "P2", "redPacketAmount", "8.88");
		DeviceApi.push(backend, driver, "5", "红包", "已弹出过的红包", "redPacketId", "P3", "redPacketAmount", "1.00");
		// P3 is stored locally before the tab starts, as if it had popped when its push arrived.
		RedPacketMainBean stored = new RedPacketMainBean();
		stored.setRedPacketId("P3");
		new DBUtils(RuntimeEnvironment.getApplication()).addRedPacket(stored);
		final SuperMainTabActivity tab = openMainTab();
		advance(1000);
		// A TreeMap sorts the ids, so the key set prints in a fixed order such as "[P1, P2]".
		final Map<String, Intent> rewards = new TreeMap<String, Intent>();
		// Collects reward pop-ups keyed by packet id until at least one has been started.
		waitFor(() -> {
			for (Intent next; (next = nextStarted(tab)) != null;) {
				if (next.getComponent().getClassName().equals(AlertRewardActivity.class.getName())) {
					rewards.put(next.getStringExtra("redPacketId"), next);
				}
			}
			return !rewards.isEmpty();
		});
		// the packet stored when its push arrived is not shown again
		assertEquals("[P1, P2]", rewards.keySet().toString());
		// a packet already credited shows its amount
		AlertRewardActivity shown = open(AlertRewardActivity.class, rewards.get("P2"));
		shown.findViewById(R.id.reward_open).performClick();
		AlertPackageActivity money = open(AlertPackageActivity.class, started(shown, AlertPackageActivity.class));
		assertEquals("8.88", ((TextView) money.findViewById(R.id.reward_money)).getText().toString());

		Intent reward = rewards.get("P1");
		AlertRewardActivity pop = open(AlertRewardActivity.class, reward);
		assertEquals("新人红包", ((TextView) pop.findViewById(R.id.reward_title)).getText().toString());
		assertEquals("抢红包", ((TextView) pop.findViewById(R.id.reward_open)).getText().toString());
		pop.findViewById(R.id.reward_open).performClick();
		money = open(AlertPackageActivity.class, started(pop, AlertPackageActivity.class));
		assertEquals("6.66", ((TextView) money.findViewById(R.id.reward_money)).getText().toString());
		// Grabbing P1 credits 6.66 to the driver's balance in the store.
		assertEquals("6.66", driver.getString("accountAmount"));
		// The server marks the grabbed packet with status "1".
		waitFor(() -> "1".equals(packet.getString("status")));

		// a second time the server refuses: no money, the balance stays
		AlertRewardActivity again = open(AlertRewardActivity.class, reward);
		again.findViewById(R.id.reward_open).performClick();
		// The latest dialog is the loading dialog opened by the second click.
		final Dialog loading = ShadowDialog.getLatestDialog();
		waitFor(() -> !loading.isShowing());
		// Once it closes, no money screen has been started.
		assertNull(nextStarted(again));
		assertEquals("6.66", driver.getString("accountAmount"));
	}

	@Test
	public void aNoticeInTheMessagesShowsInADialog() throws Exception {
		JSONObject driver = newDriver("13900001503");
		// A push of type "6" whose text must appear in a SingleDialog.
		DeviceApi.push(backend, driver, "6", "认证", "您的认证已通过");
		openMainTab();
		advance(1000);
		waitFor(() -> {
			for (Dialog dialog : ShadowDialog.getShownDialogs()) {
				// Checks the first showing SingleDialog, which must carry the pushed text.
				if (dialog instanceof SingleDialog && dialog.isShowing()) {
					return "您的认证已通过".equals(((TextView) dialog.findViewById(R.id.dialogText)).getText().toString());
				}
			}
			return false;
		});
	}

	@Test
	public void theBannersThatTheSupplyTabStoresOpenTheirPage() throws Exception {
		open(SuperMainActivity.class, null);
		final DBUtils db = new DBUtils(RuntimeEnvironment.getApplication());
		// The supply tab stores three banners in the database before the subscribe tab reads them.
		waitFor(() -> db.getBannerList() != null && db.getBannerList().size() == 3);
		SuperSubscribeActivity subscribe = open(SuperSubscribeActivity.class, null);
		ViewPager pager = (ViewPager) subscribe.findViewById(R.id.poster_pager);
		// the pages around the first: banners 3, 1 and 2; the second banner is not clickable
		List<String> pages = new ArrayList<String>();
		for (int i = 0; i < pager.getChildCount(); i++) {
			// Each page's image must show the green the banners are drawn in.
			shows((ImageView) pager.getChildAt(i), Color.rgb(0x3C, 0xB0, 0x48));
			pager.getChildAt(i).performClick();
			// Drains what the click started: only clickable banners start a BannerWebView, which
			// must load the clickUrl it was given.
			for (Intent next; (next = nextStarted(subscribe)) != null;) {
				assertEquals(BannerWebView.class.getName(), next.getComponent().getClassName());
				pages.add(next.getStringExtra("clickUrl"));
				BannerWebView page = open(BannerWebView.class, next);
				assertEquals(next.getStringExtra("clickUrl"), Shadows.shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
			}
		}
		// Sorted, because the pager's child order decides the order in which pages are collected.
		java.util.Collections.sort(pages);
		// Only banners 1 and 3 open a page.
		assertEquals("[" + Backend.httpUri() + "/banner/1.html, " + Backend.httpUri() + "/banner/3.html]", pages.toString());
	}

	@Test
	public void aPagesGuideShowsUntilItIsTappedAway() throws Exception {
		final SplashActivity splash = open(SplashActivity.class, null);
		final DBUtils db = new DBUtils(splash);
		// The guides must be stored before the settings screen checks them.
		waitFor(() -> db.getGuid("25") != null);
		SettingActivity settings = open(SettingActivity.class, null);
		// The settings screen starts its guide first, because page 25's guide is not yet seen.
		Intent next = nextStarted(settings);
		assertEquals(AlertGuideActivity.class.getName(), next.getComponent().getClassName());
		AlertGuideActivity guide = open(AlertGuideActivity.class, next);
		shows((ImageView) guide.findViewById(R.id.iv_guide), Color.rgb(0x20, 0x60 + 4 * 25, 0xE0)); // page 25's shade of blue
		// Tapping the guide away finishes it and stores hasSeen "1".
		guide.findViewById(R.id.layout_guide).performClick();
		assertTrue(guide.isFinishing());
		assertEquals("1", db.getGuid("25").getHasSeen());
		// A second settings screen then starts nothing.
		assertNull(nextStarted(open(SettingActivity.class, null)));
	}
}
