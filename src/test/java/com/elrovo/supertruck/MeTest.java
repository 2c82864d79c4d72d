/*
 * Drives the driver's page and the screens it opens — account, waybills, kilometres, messages,
 * authentication, daily sign-in and settings — under Robolectric against the inherited backend
 * field. Every test first makes sure a user exists in the backend store and calls start. start
 * saves the sign-in keys, runs the splash until it has stored guides, and sets
 * AppConfig.ACCOUNTID. Only after that are screens built with launch. The helpers click a view and
 * fetch the intent it started, read the texts of view trees and dialogs, fake album and crop
 * results with small one-colour PNG files, and sample pixels of the sign-in calendar.
 */
package com.elrovo.supertruck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elrovo.supertruck.adapter.CalendarViewAdapter;
import com.elrovo.supertruck.app.AppConfig;
import com.elrovo.supertruck.app.Setting;
import com.elrovo.supertruck.db.DBUtils;
import com.elrovo.supertruck.domain.GuideBean;
import com.elrovo.supertruck.domain.UserInfoBean;
import com.elrovo.supertruck.ui.AboutActivity;
import com.elrovo.supertruck.ui.AccountActivity_V2;
import com.elrovo.supertruck.ui.AlertGuideActivity;
import com.elrovo.supertruck.ui.AuthInfoShowActivity;
import com.elrovo.supertruck.ui.AuthTruckTypeChooseActivity;
import com.elrovo.supertruck.ui.AuthorizedActivity;
import com.elrovo.supertruck.ui.InviteRegisterActivity;
import com.elrovo.supertruck.ui.LoginActivity_V2;
import com.elrovo.supertruck.ui.MyKiloActivity;
import com.elrovo.supertruck.ui.PicturePreviewActivity;
import com.elrovo.supertruck.ui.RouteLineActivity;
import com.elrovo.supertruck.ui.SettingActivity;
import com.elrovo.supertruck.ui.SignResultActivity;
import com.elrovo.supertruck.ui.SplashActivity;
import com.elrovo.supertruck.ui.SuperMainActivity;
import com.elrovo.supertruck.ui.SuperMainTabActivity;
import com.elrovo.supertruck.ui.SuperMeActivity;
import com.elrovo.supertruck.ui.SuperMessageActivity;
import com.elrovo.supertruck.ui.SuggestionActivity;
import com.elrovo.supertruck.ui.SuperMyWaybillActivity;
import com.elrovo.supertruck.ui.SuperPassWordActivity;
import com.elrovo.supertruck.ui.SuperRankActivity;
import com.elrovo.supertruck.utils.AssetsDatabaseDao;
import com.handmark.pulltorefresh.library.LinksPullToRefreshListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.MeApi;

/** The driver's page ("我的") and the screens it opens, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class MeTest extends AppTest {
	/**
	 * The Robolectric application, used as context for settings, files and intents.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** Signs the driver in as the sign-in screen leaves it, and starts the program (guides stored). */
	private JSONObject start(String mobile, String authStatus) throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a phone with its storage card
		// The user must already be in the store, as a fixture or added by newDriver; an unknown
		// mobile yields null and fails at getString below.
		JSONObject user = backend.store.users.get(mobile);
		Setting setting = new Setting(app, "userInfo");
		setting.saveString("token", backend.store.signIn(user));
		setting.saveString("accountId", user.getString("accountId"));
		setting.saveString("mobile", mobile);
		// Saved as given so each test fixes the status the page starts from.
		setting.saveString("authstatus", authStatus);
		// The splash is launched only so that it stores the guides; the wait below is on guide
		// "25".
		final DBUtils db = new DBUtils(launch(SplashActivity.class, null));
		waitFor(() -> db.getGuid("25") != null);
		AppConfig.ACCOUNTID = user.getString("accountId"); // as SuperMainTabActivity sets it
		return user;
	}

	/** The driver's page as the screens open it (SuperMeActivity.launch). */
	private SuperMeActivity me() {
		// A fresh page each call, so a second call shows a reloaded page.
		return launch(SuperMeActivity.class, new Intent(app, SuperMeActivity.class));
	}

	/** The page once the user's details (USERDETAIL) have arrived. */
	private static SuperMeActivity loaded(final SuperMeActivity me) throws Exception {
		// The name text becomes non-empty only once the details are filled in.
		waitFor(() -> text(me, R.id.tv_me_name).length() > 0);
		return me;
	}

	/** A new driver (as registration makes one), not yet authenticated. */
	private static JSONObject newDriver(String mobile, String accountId) {
		JSONObject user = new JSONObject();
		user.put("mobile", mobile);
		user.put("accountId", accountId);
		// Truck and name fields are blank strings, not absent, so the authentication form starts
		// empty and must ask for the truck.
		for (String key : new String[] { "name", "truckNumber", "truckLength", "truckLengthId", "truckType", "truckTypeId" }) {
			user.put(key, "");
		}
		// Status "3" marks a driver who never applied; a submitted form turns it into "1".
		user.put("authenticateStatus", "3");
		user.put("canSignIn", "1");
		user.put("totalPoint", "0");
		// An empty history means no sign-in yet; tests may add past entries before calling start.
		user.put("signInHistory", new JSONArray());
		// Keyed by mobile, replacing any user already stored under it.
		backend.store.users.put(mobile, user);
		return user;
	}

	/** Clicks the view; the intent of the screen of this class that it opens. */
	private static Intent open(Activity activity, int id, Class<?> screen) throws Exception {
		// Clicks first, so the intent that started finds is the one this click produced.
		activity.findViewById(id).performClick();
		return started(activity, screen);
	}

	/** All texts shown in the view and its children. */
	private static String texts(View view) {
		// Any TextView, buttons and edit fields included, yields its text followed by "|"; other
		// leaves yield "", and groups join their children depth first, e.g.
		// "2016.03|浙江省杭州市-北京市朝阳区|...".
		if (view instanceof TextView) {
			return ((TextView) view).getText() + "|";
		}
		StringBuilder all = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				all.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return all.toString();
	}

	/** The texts of the dialogs that this screen shows (screens that other tests left open may show theirs meanwhile). */
	private static String dialog(Activity activity) {
		StringBuilder all = new StringBuilder();
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			// A dialog's context wraps the activity it was built with, so comparing the base
			// context by identity keeps only this screen's showing dialogs.
			if (shown.isShowing() && ((ContextWrapper) shown.getContext()).getBaseContext() == activity) {
				all.append(texts(shown.getWindow().getDecorView()));
			}
		}
		return all.toString();
	}

	/** A picture of one colour saved as a file, as the camera or the album leaves it. */
	private File picture(String name, int color) throws IOException {
		// A 40 by 30 bitmap filled with one colour; PNG is lossless, so the colour survives to the
		// screens that load it.
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		// Written to the cache directory, replacing an earlier file with the same name.
		File file = new File(app.getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** The next screen that the activity started for a result (the album, the crop screen). */
	private static Intent forResult(final Activity activity) throws Exception {
		// An array, so the lambda can store what it finds.
		final Intent[] found = new Intent[1];
		waitFor(() -> {
			// Drains the recorded intents until one is found; entries with a negative request code
			// are skipped, because they expect no result.
			for (ShadowActivity.IntentForResult next; found[0] == null
					&& (next = Shadows.shadowOf(activity).getNextStartedActivityForResult()) != null;) {
				found[0] = next.requestCode < 0 ? null : next.intent;
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** Clicks the view, chooses the album in the photo dialog and picks the file there. */
	private static void pick(Activity activity, int id, File file) throws Exception {
		activity.findViewById(id).performClick();
		// The latest dialog is the photo chooser opened by the click; btn_choice takes the album
		// path.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_choice).performClick();
		// Answers the album request with RESULT_OK and the file's URI, as the album would.
		Shadows.shadowOf(activity).receiveResult(forResult(activity), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
	}

	private static void choose(Activity activity, int grid, int position, int cell) {
		GridView view = (GridView) activity.findViewById(grid);
		// Builds a fresh view for the position from the adapter and clicks the cell inside it, so
		// the grid does not need to be laid out.
		view.getAdapter().getView(position, null, view).findViewById(cell).performClick();
	}

	/** Whether the calendar card shows the day of its month on a red dot (its grid: 6 weeks of 7 days, Sunday first). */
	private static boolean signed(View card, LocalDate day) {
		// Draws the laid-out card into a bitmap so its pixels can be sampled.
		Bitmap bitmap = Bitmap.createBitmap(card.getWidth(), card.getHeight(), Bitmap.Config.ARGB_8888);
		card.draw(new Canvas(bitmap));
		// getDayOfWeek runs from Monday 1 to Sunday 7, so % 7 turns Sunday into column 0; a month
		// starting on Wednesday puts day 10 in cell 3 + 9 = 12, which is row 1, column 5.
		int cell = day.withDayOfMonth(1).getDayOfWeek().getValue() % 7 + day.getDayOfMonth() - 1;
		float width = card.getWidth() / 7f, height = card.getHeight() / 6f;
		// below the day's number, inside its dot
		int x = (int) (width * (cell % 7 + 0.5f)), y = (int) (height * (cell / 7 + 0.5f) + Math.min(width, height) / 4);
		// Only an exact red pixel counts as signed.
		return bitmap.getPixel(x, y) == Color.RED;
	}

	@Test
	public void thePageShowsTheDriverAndOpensTheDriversScreens() throws Exception {
		start("13800000001", "2");
		SuperMainActivity main = launch(SuperMainActivity.class, null);
		// Opened the way the supply tab's left menu button opens it.
		SuperMeActivity me = loaded(launch(SuperMeActivity.class, open(main, R.id.iv_left_menu, SuperMeActivity.class)));
		// An authenticated driver gets guide page "10"; one under review gets page "9".
		assertEquals("10", ((GuideBean) started(me, AlertGuideActivity.class).getSerializableExtra("data")).getPage());
		assertEquals("张师傅", text(me, R.id.tv_me_name));
		assertEquals("已认证", text(me, R.id.tv_me_auth_status));
		// The account screen receives the loaded user details as its data.
		Intent account = open(me, R.id.tv_me_account, AccountActivity_V2.class);
		assertEquals("张师傅", ((UserInfoBean) account.getSerializableExtra("data")).getName());
		open(me, R.id.tv_me_waybill, SuperMyWaybillActivity.class);
		open(me, R.id.tv_me_kilo, MyKiloActivity.class);
		open(me, R.id.tv_me_route, RouteLineActivity.class);
		open(me, R.id.tv_me_message, SuperMessageActivity.class);
		open(me, R.id.tv_me_auth, AuthInfoShowActivity.class);
		// The invitation screen is passed the invitation code "A1001" as data.
		assertEquals("A1001", open(me, R.id.tv_me_invite, InviteRegisterActivity.class).getStringExtra("data"));
		open(me, R.id.tv_me_setting, SettingActivity.class);
	}

	@Test
	public void aDriverUnderReviewGetsTheReviewGuideAndTheAuthForm() throws Exception {
		start("13800000002", "1");
		SuperMeActivity me = loaded(me());
		assertEquals("9", ((GuideBean) started(me, AlertGuideActivity.class).getSerializableExtra("data")).getPage());
		assertEquals("审核中", text(me, R.id.tv_me_auth_status));
		open(me, R.id.tv_me_auth, AuthorizedActivity.class);
	}

	@Test
	public void signingInOnceADayCountsTheDaysInARow() throws Exception {
		JSONObject yesterday = new JSONObject();
		// A sign-in yesterday makes today the second day in a row.
		yesterday.put("signInDate", LocalDate.now().minusDays(1).toString());
		newDriver("13900001901", "1901").getJSONArray("signInHistory").add(yesterday);
		start("13900001901", "3");
		SuperMeActivity me = loaded(me());
		// The button says "签到" until the driver has signed in today.
		assertEquals("签到", text(me, R.id.tv_me_sign));
		SignResultActivity result = launch(SignResultActivity.class, open(me, R.id.tv_me_sign, SignResultActivity.class));
		assertEquals("已签到", text(me, R.id.tv_me_sign));
		// Two days in a row give 2 points today and promise 3 for tomorrow.
		assertTrue(texts(result.findViewById(android.R.id.content)).contains("今日获取 2 个积分|已连续签到 2 天|明日签到可领取3个积分|"));
		assertEquals("我的积分   2", text(result, R.id.my_count));
		// the calendar in the header shows this month with today signed and tomorrow (or the 1st) not
		result.findViewById(R.id.header_right_text).performClick();
		View calendar = Shadows.shadowOf(app).getLatestPopupWindow().getContentView();
		LocalDate today = LocalDate.now();
		assertEquals(today.getMonthValue() + "月", ((TextView) calendar.findViewById(R.id.currentMonth_tv)).getText().toString());
		ViewPager pager = (ViewPager) calendar.findViewById(R.id.calendar);
		// The card the pager shows now, taken from the adapter's items.
		final View card = ((CalendarViewAdapter<?>) pager.getAdapter()).getAllItems()[pager.getCurrentItem()];
		waitFor(() -> card.getWidth() > 0); // the pop-up laid out
		assertTrue(signed(card, today));
		// Tomorrow, unless it falls in the next month; then the 1st of this month, which is never
		// today because a month has more than one day.
		assertFalse(signed(card, today.plusDays(1).getDayOfMonth() > 1 ? today.plusDays(1) : today.withDayOfMonth(1)));
		// a second tap before the page reloads: the server refuses
		me.findViewById(R.id.tv_me_sign).performClick();
		waitFor(() -> dialog(me).contains("今天已经签到过了"));
		// on its next visit the page shows the day's sign-in without asking the server again
		SuperMeActivity again = loaded(me());
		assertEquals("已签到", text(again, R.id.tv_me_sign));
		SignResultActivity shown = launch(SignResultActivity.class, open(again, R.id.tv_me_sign, SignResultActivity.class));
		assertEquals("我的积分   2", text(shown, R.id.my_count));
	}

	@Test
	public void kilometresAddUpTheFinishedTripsAPageAtATimeAndTheRankPageOpens() throws Exception {
		start("13800000001", "2");
		MyKiloActivity kilo = launch(MyKiloActivity.class, open(me(), R.id.tv_me_kilo, MyKiloActivity.class));
		final ListView list = ((LinksPullToRefreshListView) kilo.findViewById(R.id.listView)).getRefreshableView();
		final Adapter trips = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// The first page holds 15 finished trips.
		waitFor(() -> trips.getCount() == 15);
		assertEquals("9125公里", text(kilo, R.id.tv_kilo));
		assertEquals("135.0小时", text(kilo, R.id.tv_time));
		assertEquals("2016.03|浙江省杭州市-北京市朝阳区|410公里|2016.03.30|用时6小时|", texts(trips.getView(0, null, list)));
		// A pull-up with no view fetches the next page, which adds one trip for a total of 16.
		kilo.onPullUpToRefresh(null);
		waitFor(() -> trips.getCount() == 16);
		assertEquals("|广东省广州市-湖南省长沙市|670公里|2016.01.05|用时9.5小时|", texts(trips.getView(15, null, list)));
		kilo.findViewById(R.id.header_right_text).performClick();
		SuperRankActivity rank = launch(SuperRankActivity.class, started(kilo, SuperRankActivity.class));
		String url = Shadows.shadowOf((WebView) rank.findViewById(R.id.webview)).getLastLoadedUrl();
		assertTrue(url.startsWith("https://"));
		// The rank page is an https address ending in the path and the signed-in token.
		assertTrue(url.endsWith("/rank/index.html?token=" + new Setting(app, "userInfo").loadString("token")));
	}

	@Test
	public void aFailedPullUpOfKilometresIsAskedForAgainByTheNextOne() throws Exception {
		start("13800000001", "2");
		MyKiloActivity kilo = launch(MyKiloActivity.class, open(me(), R.id.tv_me_kilo, MyKiloActivity.class));
		final ListView list = ((LinksPullToRefreshListView) kilo.findViewById(R.id.listView)).getRefreshableView();
		final Adapter trips = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		waitFor(() -> trips.getCount() == 15);
		// Every pull-up request fails with code 500 until the routes are registered again.
		backend.route("/v011/routes/count", call -> { throw new Backend.Fail("500", "服务器繁忙"); });
		kilo.onPullUpToRefresh(null);
		waitFor(() -> dialog(kilo).contains("服务器繁忙"));
		// Restores the normal route, so the next pull-up asks for the same page and the count
		// becomes 16, not more.
		MeApi.register(backend);
		kilo.onPullUpToRefresh(null);
		waitFor(() -> trips.getCount() == 16);
	}

	@Test
	public void authenticationSendsTheDriversDataAndShowsItWithItsPicturesOnceReviewed() throws Exception {
		newDriver("13900001902", "1902").put("name", "王大力");
		start("13900001902", "3");
		launch(SuperMainTabActivity.class, null); // the main tab brings the dictionary up to date: lengths up to 18 m
		waitFor(() -> "2".equals(AssetsDatabaseDao.getDbVersion()));
		final AuthorizedActivity auth = launch(AuthorizedActivity.class, open(loaded(me()), R.id.tv_me_auth, AuthorizedActivity.class));
		// a driver who never applied: the form loads his details itself and asks for the truck
		waitFor(() -> "王大力".equals(text(auth, R.id.text_name)));
		// Empty, because the new driver's truck fields are blank.
		assertEquals("", text(auth, R.id.text_truck_length));
		((EditText) auth.findViewById(R.id.truck_number_et)).setText("沪B77889");
		auth.findViewById(R.id.btn_submit).performClick();
		// Submitting without a truck length is refused with a toast.
		assertEquals("亲，请选择车长！", ShadowToast.getTextOfLatestToast());
		AuthTruckTypeChooseActivity truck = launch(AuthTruckTypeChooseActivity.class,
				open(auth, R.id.text_truck_length, AuthTruckTypeChooseActivity.class));
		// Cell 6 of the length grid and cell 1 of the type grid give "高栏 18米", the 18 m length
		// that the updated dictionary supplies.
		choose(truck, R.id.length_gridView, 6, R.id.layout_length);
		choose(truck, R.id.truck_type_gridView, 1, R.id.layout_type);
		truck.findViewById(R.id.ensure).performClick();
		assertEquals("高栏 18米", text(auth, R.id.text_truck_length));
		// The blue picture goes through rl_half_photo and the green one through card_layout; the
		// review screen later shows card_pic_iv blue and iv_half_photo green.
		pick(auth, R.id.rl_half_photo, picture("licence.png", Color.BLUE));
		pick(auth, R.id.card_layout, picture("half.png", Color.GREEN));
		auth.findViewById(R.id.btn_submit).performClick();
		final View submit = auth.findViewById(R.id.btn_submit);
		// The submit button is disabled once the form has been sent.
		waitFor(() -> !submit.isEnabled());
		// After submission the store holds status "1".
		assertEquals("1", backend.store.users.get("13900001902").getString("authenticateStatus"));
		// Approves the driver, so the reloaded page shows the authenticated state.
		MeApi.review(backend, "1902", true);
		SuperMeActivity me = loaded(me());
		assertEquals("王大力", text(me, R.id.tv_me_name));
		assertEquals("已认证", text(me, R.id.tv_me_auth_status));
		AuthInfoShowActivity show = launch(AuthInfoShowActivity.class, open(me, R.id.tv_me_auth, AuthInfoShowActivity.class));
		assertEquals("沪B77889", text(show, R.id.text_truck_number));
		assertEquals("18米  高栏车", text(show, R.id.text_truck_length));
		shows((ImageView) show.findViewById(R.id.card_pic_iv), Color.BLUE);
		shows((ImageView) show.findViewById(R.id.iv_half_photo), Color.GREEN);
		PicturePreviewActivity preview = launch(PicturePreviewActivity.class, open(show, R.id.card_layout, PicturePreviewActivity.class));
		assertEquals("驾驶证+行驶证合照", text(preview, R.id.tv_preview_title));
		shows((ImageView) preview.findViewById(R.id.iv_preview), Color.BLUE);
	}

	@Test
	public void messagesArriveThroughTheSupplyTabAndOpenTheirScreens() throws Exception {
		newDriver("13900001903", "1903");
		// The rejection gives the driver a second message besides the notice added below.
		MeApi.review(backend, "1903", false);
		JSONObject notice = new JSONObject();
		notice.put("messageType", "9");
		notice.put("orderType", "");
		notice.put("messageTitle", "系统通知");
		notice.put("message", "春节期间客服时间调整");
		MeApi.message("1903", notice);
		start("13900001903", "4");
		launch(SuperMainActivity.class, null);
		// The server marks both messages with status "1" once the supply tab has fetched them.
		waitFor(() -> MeApi.messages.get("1903").stream().allMatch(m -> "1".equals(m.getString("status"))));
		// both kept unread on the phone: the supply tab's badge counts them
		final TextView badge = (TextView) launch(SuperMainActivity.class, null).findViewById(R.id.btn_message_new);
		// The badge shows "2" because both messages stay unread on the phone.
		waitFor(() -> badge.getVisibility() == View.VISIBLE && "2".equals(badge.getText().toString()));
		SuperMessageActivity messages = launch(SuperMessageActivity.class, open(me(), R.id.tv_me_message, SuperMessageActivity.class));
		final ListView list = ((LinksPullToRefreshListView) messages.findViewById(R.id.comment_listView)).getRefreshableView();
		final Adapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		waitFor(() -> rows.getCount() == 2);
		// The row order is not fixed, so the rejection row is found by its text.
		View auth = rows.getView(0, null, list);
		if (!texts(auth).contains("认证未通过")) {
			auth = rows.getView(1, null, list);
		}
		assertTrue(texts(auth).startsWith("认证未通过|未读|"));
		assertTrue(texts(auth).endsWith("|认证照片不清晰，请重新认证|认证详情|>|"));
		auth.findViewById(R.id.bottomLayout).performClick();
		// The details link opens the authentication form with load "1".
		assertEquals("1", started(messages, AuthorizedActivity.class).getStringExtra("load"));
		// leaving the screen marks them read: reloaded, no row is flagged unread
		messages.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		messages.onPullDownToRefresh(null);
		// After the reload, both rows hide the unread flag.
		waitFor(() -> rows.getView(0, null, list).findViewById(R.id.msgflag).getVisibility() == View.GONE
				&& rows.getView(1, null, list).findViewById(R.id.msgflag).getVisibility() == View.GONE);
		messages.findViewById(R.id.header_right_text).performClick();
		// The middle button of the clear dialog empties both the list and the messages stored in
		// the database.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogMiddleBtn).performClick();
		assertEquals(0, rows.getCount());
		assertEquals(0, new DBUtils(messages).GetMessage().size());
	}

	@Test
	public void settingsSendFeedbackAndChangeThePassword() throws Exception {
		newDriver("13900001904", "1904");
		start("13900001904", "3");
		SettingActivity settings = launch(SettingActivity.class, open(me(), R.id.tv_me_setting, SettingActivity.class));
		launch(AboutActivity.class, open(settings, R.id.aboutusLayout, AboutActivity.class));
		settings.findViewById(R.id.version_detect_Layout).performClick();
		// The version check reports that the app is already up to date.
		assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
		SuggestionActivity suggestion = launch(SuggestionActivity.class, open(settings, R.id.advice_Layout, SuggestionActivity.class));
		EditText text = (EditText) suggestion.findViewById(R.id.suggestion);
		text.setText("太短了");
		suggestion.findViewById(R.id.btn_submit).performClick();
		// "太短了" is refused as too short; the longer text below is accepted.
		assertEquals("意见内容太短", ShadowToast.getTextOfLatestToast());
		text.setText("希望增加夜间模式");
		suggestion.findViewById(R.id.btn_submit).performClick();
		waitFor(suggestion::isFinishing);
		// The last feedback the backend received must carry this driver's account id and the text.
		JSONObject sent = MeApi.feedback.get(MeApi.feedback.size() - 1);
		assertEquals("1904:希望增加夜间模式", sent.getString("accountId") + ":" + sent.getString("feedbackContent"));
		SuperPassWordActivity password = launch(SuperPassWordActivity.class, open(settings, R.id.pwdLayout, SuperPassWordActivity.class));
		((EditText) password.findViewById(R.id.newpasswordEditText)).setText("abc123");
		((EditText) password.findViewById(R.id.confirmpasswordEditText)).setText("abc124");
		password.findViewById(R.id.btn_submit).performClick();
		// Mismatched new passwords are refused with a toast before anything is sent.
		assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
		((EditText) password.findViewById(R.id.confirmpasswordEditText)).setText("abc123");
		password.findViewById(R.id.btn_submit).performClick();
		waitFor(password::isFinishing);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("e9a5b934db6905019371cfe0d9a9ede8", backend.store.users.get("13900001904").getString("password"));
	}

	@Test
	public void theSupportRowShowsTheServiceNumber() throws Exception {
		start("13800000001", "2");
		SettingActivity settings = launch(SettingActivity.class, open(me(), R.id.tv_me_setting, SettingActivity.class));
		// The row shows the service number from the app's string resources.
		assertEquals(app.getString(R.string.servicerphone), text(settings, R.id.servicertel));
	}

	@Test
	public void aNewHeadPictureShowsOnTheDriversPage() throws Exception {
		newDriver("13900001905", "1905");
		start("13900001905", "3");
		// Tapping the head picture opens the settings screen.
		SettingActivity settings = launch(SettingActivity.class, open(loaded(me()), R.id.iv_me_head, SettingActivity.class));
		pick(settings, R.id.head_Layout, picture("album.png", Color.RED));
		// After the album answers, the screen requests a crop; its "output" extra names the file
		// to fill.
		Intent crop = forResult(settings);
		File cropped = new File(((Uri) crop.getParcelableExtra("output")).getPath());
		// The parent directories are created so the rename can place the red picture at that path.
		cropped.getParentFile().mkdirs();
		picture("crop.png", Color.RED).renameTo(cropped);
		// An empty result intent is enough, because the picture is read from the output file.
		Shadows.shadowOf(settings).receiveResult(crop, Activity.RESULT_OK, new Intent());
		waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
		// A reloaded page shows the new red head picture.
		shows((ImageView) loaded(me()).findViewById(R.id.iv_me_head), Color.RED);
	}

	@Test
	public void signingOutForgetsTheSignInAndReturnsToTheSignInScreen() throws Exception {
		start("13800000001", "2");
		SettingActivity settings = launch(SettingActivity.class, open(me(), R.id.tv_me_setting, SettingActivity.class));
		settings.findViewById(R.id.btn_logout).performClick();
		started(settings, LoginActivity_V2.class);
		Setting setting = new Setting(app, "userInfo");
		// The concatenation is empty only if both the token and the accountId are empty.
		assertEquals("", setting.loadString("token") + setting.loadString("accountId"));
		assertTrue(settings.isFinishing());
	}
}
