/*
 * Drives the supply tab of the main screen against the in-process backend. It covers paging, start
 * and end city filters, truck filters, recommendations when nothing matches, a load's shipper page
 * with pictures and appraisals, fake-load reports, and taking a load by calling. signIn resets
 * shared static state (ConvertValue's filters, the call helper singleton, waybills) and stores a
 * signed-in driver. openSupplyTab then builds SuperMainActivity and keeps its list and unwrapped
 * adapter for the helpers that read ids and build rows. Screens the tab starts are launched
 * through follow, which first checks the started class.
 */
package com.elrovo.supertruck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elrovo.supertruck.adapter.SupplyAdapter;
import com.elrovo.supertruck.app.ConvertValue;
import com.elrovo.supertruck.app.EventBusManager;
import com.elrovo.supertruck.app.Setting;
import com.elrovo.supertruck.base.TelephoneCtrler;
import com.elrovo.supertruck.db.DBUtils;
import com.elrovo.supertruck.domain.CityBean;
import com.elrovo.supertruck.domain.SupplyBean;
import com.elrovo.supertruck.eventbus.MessageNoticeEvent;
import com.elrovo.supertruck.ui.AuthorizedActivity;
import com.elrovo.supertruck.ui.BankCitySelectActivity;
import com.elrovo.supertruck.ui.FiltrateActivity;
import com.elrovo.supertruck.ui.LoginActivity_V2;
import com.elrovo.supertruck.ui.ScanPictureActivity;
import com.elrovo.supertruck.ui.ShiperAppraiseActivity;
import com.elrovo.supertruck.ui.ShiperDetailActivity;
import com.elrovo.supertruck.ui.SuperMainActivity;
import com.elrovo.supertruck.ui.TransportAddressActivity;
import com.handmark.pulltorefresh.library.LinksPullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;
import backend.SupplyApi;
import backend.WaybillApi;

/** The supply tab: the list with its paging and filters, a load's shipper, and taking a load. */
@RunWith(RobolectricTestRunner.class)
public class SupplyTest extends AppTest {
	/**
	 * Set by openSupplyTab, or directly by a test that builds the screen itself; closeSupplyTab
	 * destroys it.
	 */
	ActivityController<SuperMainActivity> tab;
	SuperMainActivity main;
	LinksPullToRefreshListView list;
	SupplyAdapter adapter;
	Setting setting;

	/**
	 * A seeded driver signed in (authstatus as USERDETAIL stores it), fresh loads, no filter chosen
	 * (and no reload left asked for by an earlier screen),
	 * and no call helper left over from an earlier test's application.
	 */
	@Before
	public void signIn() throws Exception {
		// Nulls the static instance field through reflection, passing a null target because the
		// field is static.
		Field calls = TelephoneCtrler.class.getDeclaredField("instance");
		calls.setAccessible(true);
		calls.set(null, null);
		SupplyApi.register(backend);
		WaybillApi.reset();
		setting = new Setting(RuntimeEnvironment.getApplication(), "userInfo");
		setting.saveString("token", backend.store.signIn(backend.store.users.get("13800000001")));
		setting.saveString("accountId", "1001");
		setting.saveString("mobile", "13800000001");
		setting.saveString("authstatus", "2");
		// isrun "0" means no waybill is under way; one test waits for the tab to change it to "1".
		setting.saveString("isrun", "0");
		// ConvertValue holds the filter choices in static lists and fields that outlive an
		// activity, so each is emptied here.
		ConvertValue.ADDRESSLISTSTART.clear();
		ConvertValue.ADDRESSLISTEND.clear();
		ConvertValue.TRUCKLIST.clear();
		ConvertValue.TRUCKTYPELIST.clear();
		ConvertValue.truckLengthList.clear();
		ConvertValue.truckTypethList.clear();
		ConvertValue.priceSort = "";
		ConvertValue.OnResume = false;
	}

	@After
	public void closeSupplyTab() {
		// Tests that never build the tab leave it null and have nothing to tear down.
		if (tab != null) {
			tab.pause().stop().destroy();
		}
	}

	void openSupplyTab() throws Exception {
		tab = Robolectric.buildActivity(SuperMainActivity.class).setup();
		main = tab.get();
		list = (LinksPullToRefreshListView) main.findViewById(R.id.listView);
		// The list wraps SupplyAdapter in a HeaderViewListAdapter for its header and footer, so it
		// is unwrapped to get positions without header rows.
		adapter = (SupplyAdapter) ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter();
		// Every test that opens the tab starts once the first page has rows.
		waitFor(() -> adapter.getCount() > 0);
	}

	/** Waits for the list to be reloaded with the given loads, in order. */
	void waitForLoads(final String... orderIds) throws Exception {
		// Compares the whole id list in order, so a list still holding an earlier load fails until
		// it is reloaded.
		waitFor(() -> ids().equals(Arrays.asList(orderIds)));
	}

	List<String> ids() {
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			ids.add(((SupplyBean) adapter.getItem(i)).getOrderId());
		}
		return ids;
	}

	View row(int i) {
		// Builds a fresh row view for position i instead of reading an on-screen child, so rows
		// outside the visible area can be checked too.
		return adapter.getView(i, null, list.getRefreshableView());
	}

	/**
	 * Fails unless FROM's next started activity is CLS, then launches that activity from the same
	 * intent.
	 */
	static <T extends Activity> T follow(Activity from, Class<T> cls) {
		Intent next = nextStarted(from);
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return launch(cls, next);
	}

	static void clickItem(AdapterView<?> view, int position) {
		// Passes a freshly built row view, so a listener that reads the clicked view gets a real
		// one.
		view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
	}

	static View dialogView(int id) {
		// Looks only in the most recent dialog; findViewById returns null when that dialog has no
		// such view.
		return ShadowDialog.getLatestDialog().findViewById(id);
	}

	static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	static String text(View view, int id) {
		return text(view.findViewById(id));
	}

	/**
	 * Throws ClassCastException if the view is not a TextView.
	 */
	static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	@Test
	public void listsTheOpenLoadsNewestFirstPageByPage() throws Exception {
		openSupplyTab();
		// The first page holds 15 loads; a pull-up appends the next 11, giving 26 with S1020 at
		// index 19, and a pull-down resets to the first 15.
		assertEquals(15, adapter.getCount());
		assertEquals("S1001", ids().get(0));
		assertEquals("电话议价", text(row(1), R.id.tv_price));
		assertEquals("江苏省 苏州市", text(row(0), R.id.tv_startaddress));
		main.onPullUpToRefresh(list);
		waitFor(() -> adapter.getCount() == 26);
		assertEquals("S1020", ids().get(19));
		main.onPullDownToRefresh(list);
		waitFor(() -> adapter.getCount() == 15);
	}

	@Test
	public void aFailedPullUpKeepsTheRowsAndTheNextOneGetsThatPage() throws Exception {
		openSupplyTab();
		// Replaces the list handler with one that fails with code 500 on every call;
		// re-registering SupplyApi below restores the seeded handler.
		backend.route("/v011/waybill/list/v2", call -> {
			throw new Backend.Fail("500", "服务器繁忙");
		});
		main.onPullUpToRefresh(list);
		waitFor(() -> "服务器繁忙".equals(ShadowToast.getTextOfLatestToast()));
		// The failed page keeps the 15 rows, and the retry fetches page two rather than page
		// three: 15 + 11 = 26.
		assertEquals(15, adapter.getCount());
		SupplyApi.register(backend);
		main.onPullUpToRefresh(list);
		waitFor(() -> adapter.getCount() == 26);
		assertEquals("S1020", ids().get(19));
	}

	@Test
	public void filtersByStartAndEndCityAndSwapsThem() throws Exception {
		openSupplyTab();
		// a whole province: 江苏省 among the provinces, then 不限 among its cities
		main.findViewById(R.id.iv_startaddress).performClick();
		TransportAddressActivity address = follow(main, TransportAddressActivity.class);
		ExpandableListView provinces = (ExpandableListView) address.findViewById(R.id.expandableListView);
		// Clicks each flat item that is a CityBean of 江苏省; items of other types are skipped.
		for (int i = 0; i < provinces.getAdapter().getCount(); i++) {
			Object item = provinces.getAdapter().getItem(i);
			if (item instanceof CityBean && "江苏省".equals(((CityBean) item).getProvience())) {
				provinces.performItemClick(null, i, 0);
			}
		}
		BankCitySelectActivity cities = follow(address, BankCitySelectActivity.class);
		ListView cityList = (ListView) cities.findViewById(R.id.city_list);
		// Row 0 of the city list is 不限, which picks the whole province; both address screens then
		// finish.
		assertEquals("不限", ((CityBean) cityList.getAdapter().getItem(0)).getArea());
		clickItem(cityList, 0);
		assertTrue(address.isFinishing() && cities.isFinishing());
		waitForLoads("S1001", "S1002", "S1003", "S1007", "S1013", "S1014", "S1020", "R101", "R102", "R103", "R105", "R106");
		assertEquals("江苏省", text(main, R.id.iv_startaddress));

		// a city found by searching
		main.findViewById(R.id.iv_endaddress).performClick();
		address = follow(main, TransportAddressActivity.class);
		((TextView) address.findViewById(R.id.clear_et)).setText("上海");
		clickItem((ListView) address.findViewById(R.id.search_listview), 0);
		waitForLoads("S1001", "S1003", "S1013", "R101", "R102", "R103");
		assertEquals("上海市", text(main, R.id.iv_endaddress));

		// Swapping exchanges start and end and reloads, leaving the two loads that run from 上海市
		// into 江苏省.
		main.findViewById(R.id.change_destination_iv).performClick();
		waitForLoads("S1004", "R104");
		assertEquals("上海市", text(main, R.id.iv_startaddress));
		assertEquals("江苏省", text(main, R.id.iv_endaddress));

		// from anywhere
		main.findViewById(R.id.iv_startaddress).performClick();
		address = follow(main, TransportAddressActivity.class);
		// country_tv picks 全国 as the start while the end stays 江苏省.
		address.findViewById(R.id.country_tv).performClick();
		waitForLoads("S1004", "S1007", "S1011", "S1018", "R104");
		assertEquals("全国", text(main, R.id.iv_startaddress));
	}

	@Test
	public void recommendsOtherLoadsWhenNoneMatchesAndPagesThroughThem() throws Exception {
		openSupplyTab();
		main.findViewById(R.id.iv_startaddress).performClick();
		TransportAddressActivity address = follow(main, TransportAddressActivity.class);
		((TextView) address.findViewById(R.id.clear_et)).setText("北京");
		clickItem((ListView) address.findViewById(R.id.search_listview), 0);
		// S1012 is the only load that starts in 北京.
		waitForLoads("S1012");
		main.findViewById(R.id.iv_endaddress).performClick();
		address = follow(main, TransportAddressActivity.class);
		((TextView) address.findViewById(R.id.clear_et)).setText("广州");
		clickItem((ListView) address.findViewById(R.id.search_listview), 0);
		// No load runs 北京→广州, so the list fills with 15 recommended loads, shows the accountment
		// notice, and pages on to 26 like the normal list.
		waitFor(() -> adapter.getCount() == 15);
		assertEquals(View.VISIBLE, main.findViewById(R.id.accountment).getVisibility());
		main.onPullUpToRefresh(list);
		waitFor(() -> adapter.getCount() == 26);
	}

	@Test
	public void filtersByTruckLengthAndTypeAndSortsByPrice() throws Exception {
		openSupplyTab();
		main.findViewById(R.id.btn_choice).performClick();
		FiltrateActivity filter = follow(main, FiltrateActivity.class);
		GridView lengths = (GridView) filter.findViewById(R.id.length_gridView);
		GridView types = (GridView) filter.findViewById(R.id.truck_type_gridView);
		lengths.getAdapter().getView(3, null, lengths).findViewById(R.id.layout_length).performClick(); // 不限, 配货, 4.2, 6.8
		types.getAdapter().getView(2, null, types).findViewById(R.id.layout_length).performClick(); // 平板, 高栏, 厢式
		// radiohight picks the price sort, so the five 6.8 厢式 loads come back in the order checked
		// below.
		filter.findViewById(R.id.radiohight).performClick();
		// Submitting finishes the filter screen, and the tab reloads without being launched again.
		filter.findViewById(R.id.btn_submit).performClick();
		assertTrue(filter.isFinishing());
		waitForLoads("S1001", "R102", "S1004", "S1017", "S1009");
	}

	@Test
	public void opensALoadsShipperWithTheirPicturesAndAppraisals() throws Exception {
		openSupplyTab();
		row(0).findViewById(R.id.layout_shiper).performClick();
		final ShiperDetailActivity shipper = follow(main, ShiperDetailActivity.class);
		// The shipper page fills in only after its request returns, so the name is polled first.
		waitFor(() -> "王经理".equals(text(shipper, R.id.tv_name)));
		assertEquals("苏州顺达物流有限公司", text(shipper, R.id.tv_company_name));
		assertEquals("5", text(shipper, R.id.shiperordernum));
		assertEquals("12", text(shipper, R.id.shipercommentnum));
		assertEquals("1800元", text(shipper, R.id.tv_goods_price));

		shipper.findViewById(R.id.credentials).performClick();
		Intent pictures = nextStarted(shipper);
		assertEquals(ScanPictureActivity.class.getName(), pictures.getComponent().getClassName());
		// Picture addresses are absolute, built on the backend's http base.
		assertEquals(Backend.httpUri() + "/shipper/C01/license.png", pictures.getStringArrayListExtra("data").get(0));
		shows((ImageView) launch(ScanPictureActivity.class, pictures).findViewById(R.id.iv_big_picture), Color.rgb(0xF0, 0x90, 0x20));

		shipper.findViewById(R.id.drivercommentLayout).performClick();
		ShiperAppraiseActivity appraisals = follow(shipper, ShiperAppraiseActivity.class);
		final LinksPullToRefreshListView records = (LinksPullToRefreshListView) appraisals.findViewById(R.id.appraise_listView);
		final ListView rows = records.getRefreshableView();
		// Counts data rows only, which is the adapter count minus header and footer views: 10 on
		// the first page and 12 after the pull-up.
		waitFor(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 10);
		appraisals.onPullUpToRefresh(records);
		waitFor(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 12);
	}

	@Test
	public void reportsAFakeLoadOnce() throws Exception {
		openSupplyTab();
		row(0).findViewById(R.id.layout_shiper).performClick();
		final ShiperDetailActivity shipper = follow(main, ShiperDetailActivity.class);
		waitFor(() -> "王经理".equals(text(shipper, R.id.tv_name)));
		shipper.findViewById(R.id.btn_submit).performClick();
		// The first report picks a reason in the dialog and submits it; the second attempt gets
		// the already-reported notice instead.
		dialogView(R.id.inform2).performClick();
		dialogView(R.id.btn_submit).performClick();
		waitFor(() -> "亲,您的假单举报成功".equals(ShadowToast.getTextOfLatestToast()));
		shipper.findViewById(R.id.btn_submit).performClick();
		dialogView(R.id.btn_submit).performClick();
		// The notice dialog may not be the latest yet, so its text view can still be missing;
		// hence the null check.
		waitFor(() -> dialogView(R.id.dialogText) != null && "您已举报过该货源".equals(text(dialogView(R.id.dialogText))));
	}

	@Test
	public void aFakeLoadIsReportedWhenItsShipperFailsToLoad() throws Exception {
		// The shipper info request fails, yet a report made from the page still goes through.
		backend.route("/v011/goods/info", call -> {
			throw new Backend.Fail("500", "服务器繁忙");
		});
		openSupplyTab();
		row(0).findViewById(R.id.layout_shiper).performClick();
		ShiperDetailActivity shipper = follow(main, ShiperDetailActivity.class);
		shipper.findViewById(R.id.btn_submit).performClick();
		dialogView(R.id.inform2).performClick();
		dialogView(R.id.btn_submit).performClick();
		waitFor(() -> "亲,您的假单举报成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void callingTheShipperTakesTheLoadAsAWaybill() throws Exception {
		openSupplyTab();
		// The dialog's middle button starts an ACTION_CALL to the shipper's number and takes the
		// load.
		row(0).findViewById(R.id.layout_rob).performClick();
		dialogView(R.id.dialogMiddleBtn).performClick();
		Intent call = nextStarted(main);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900000001", call.getDataString());
		waitFor(() -> WaybillApi.waybills.containsKey("S1001"));
		// The fixed-price load becomes waybill S1001 with status "2", the call is recorded locally
		// for this driver, and the row shows the contact mark.
		assertEquals("2", WaybillApi.waybills.get("S1001").getString("orderStatusId"));
		assertNotNull(new DBUtils(main).getContact("S1001", "13800000001"));
		assertEquals(View.VISIBLE, row(0).findViewById(R.id.iv_contact).getVisibility());
		main.onPullDownToRefresh(list);
		// A pull-down reload drops the taken load.
		waitFor(() -> !ids().contains("S1001"));

		// a second load while that waybill is under way: the server refuses, the call is kept as failed
		row(0).findViewById(R.id.layout_rob).performClick();
		dialogView(R.id.dialogMiddleBtn).performClick();
		final DBUtils db = new DBUtils(main);
		// With a waybill under way the server refuses the second take, so the app records the call
		// as a failed contact and no waybill is created.
		waitFor(() -> db.getFailureContact("S1002") != null);
		assertFalse(WaybillApi.waybills.containsKey("S1002"));
	}

	@Test
	public void aLoadWithThePriceLeftToThePhoneTakenFromTheShipperPageBecomesABiddingWaybill() throws Exception {
		openSupplyTab();
		row(1).findViewById(R.id.layout_shiper).performClick();
		final ShiperDetailActivity shipper = follow(main, ShiperDetailActivity.class);
		// Row 1 is S1002, whose price is left to the phone and shown as 电话议价.
		waitFor(() -> "电话议价".equals(text(shipper, R.id.tv_goods_price)));
		shipper.findViewById(R.id.rob_layout).performClick();
		dialogView(R.id.dialogMiddleBtn).performClick();
		assertEquals("tel:13900000001", nextStarted(shipper).getDataString());
		waitFor(() -> WaybillApi.waybills.containsKey("S1002"));
		// Taking it gives orderType "2" and status "1", unlike the fixed-price load's status "2".
		assertEquals("2", WaybillApi.waybills.get("S1002").getString("orderType"));
		assertEquals("1", WaybillApi.waybills.get("S1002").getString("orderStatusId"));
		// back from the call, the supply tab reloads
		tab.pause().resume();
		waitFor(() -> !ids().contains("S1002"));
	}

	@Test
	public void aSignInTheServerNoLongerKnowsEndsOnTheSignInScreen() throws Exception {
		// An unknown token makes the backend refuse the request; the app clears the token to an
		// empty string and starts sign-in, whose intent is looked for on the application's shadow.
		setting.saveString("token", "no-such-token");
		tab = Robolectric.buildActivity(SuperMainActivity.class).setup();
		final ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
		waitFor(() -> app.peekNextStartedActivity() != null);
		assertEquals(LoginActivity_V2.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
		assertEquals("", setting.loadString("token"));
	}

	@Test
	public void anUnauthenticatedDriverIsSentToAuthenticate() throws Exception {
		// authstatus "1" counts as unauthenticated: taking a load shows the notice, and the
		// shipper row then starts nothing.
		setting.saveString("authstatus", "1");
		openSupplyTab();
		row(0).findViewById(R.id.layout_rob).performClick();
		assertEquals("亲，您还未认证！", text(dialogView(R.id.dialogText)));
		dialogView(R.id.btn_submit).performClick();
		assertEquals(AuthorizedActivity.class.getName(), nextStarted(main).getComponent().getClassName());
		row(0).findViewById(R.id.layout_shiper).performClick();
		assertNull(nextStarted(main));
	}

	@Test
	public void aDriverWithAWaybillUnderWayIsSentToIt() throws Exception {
		// A waybill already exists for S1003, so the tab sets isrun to "1" once it has loaded.
		WaybillApi.create(backend.store.users.get("13800000001"), SupplyApi.view(SupplyApi.supplies.get("S1003")));
		openSupplyTab();
		waitFor(() -> "1".equals(setting.loadString("isrun")));
		Notices notices = new Notices();
		// Registered only around the click and unregistered in finally, so later tests never
		// deliver events to it.
		EventBusManager.register(notices);
		try {
			row(0).findViewById(R.id.layout_rob).performClick();
			dialogView(R.id.dialogLeftBtn).performClick();
			// The left dialog button posts a single notice of type 03 instead of taking S1001.
			assertEquals("[03]", notices.types.toString());
			assertFalse(WaybillApi.waybills.containsKey("S1001"));
		} finally {
			EventBusManager.unregister(notices);
		}
	}

	/**
	 * Subscriber for the event bus: each MessageNoticeEvent received by onEvent adds its message
	 * type, in arrival order.
	 */
	public static class Notices {
		final List<String> types = new ArrayList<String>();

		public void onEvent(MessageNoticeEvent event) {
			types.add(event.getmMesssageBean().getMessageType());
		}
	}
}
