/*
 * Exercises the subscribed-route screens against the in-process backend: the tab listing routes
 * with their load counts, a route's loads with their filters, and the route editor that adds,
 * refuses and deletes routes. Each test signs in a seeded driver through the "userInfo" settings
 * and resets the route, supply and waybill handlers. Screens are opened through start, which
 * records their controllers so destroyAll can tear them down afterwards. Saved routes are read
 * back from RouteApi.routes for account 1001 as "from>to" area-id pairs. Results that arrive later
 * are awaited with waitFor or by the toast they raise.
 */
package com.elrovo.supertruck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.elrovo.supertruck.app.Setting;
import com.elrovo.supertruck.domain.CityBean;
import com.elrovo.supertruck.domain.SupplyBean;
import com.elrovo.supertruck.ui.AuthorizedActivity;
import com.elrovo.supertruck.ui.BankAddressActivity;
import com.elrovo.supertruck.ui.BankCitySelectActivity;
import com.elrovo.supertruck.ui.ShiperDetailActivity;
import com.elrovo.supertruck.ui.SubWayBillActivity;
import com.elrovo.supertruck.ui.SubscribeRouteActivity;
import com.elrovo.supertruck.ui.SuperSubscribeActivity;
import com.handmark.pulltorefresh.library.LinksPullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.RouteApi;
import backend.SupplyApi;
import backend.WaybillApi;

/** Subscribed routes: the subscription tab, its routes' loads, and adding and removing routes. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeTest extends AppTest {
	/**
	 * Static so the static helpers start and pick can record screens; the list outlives a test,
	 * which is why destroyAll clears it.
	 */
	static final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();
	Setting setting;

	@Before
	public void signIn() {
		// The route checks read account 1001's routes, so this driver's edits are the ones
		// compared.
		setting = signIn("13800000001");
		RouteApi.register(backend);
		SupplyApi.register(backend);
		// WaybillApi keeps its waybills in static state, so it is reset before each test.
		WaybillApi.reset();
	}

	/**
	 * Signs in through the backend store so that the saved token is one the backend accepts;
	 * authstatus copies the user's authenticateStatus, which the unauthenticated-driver test
	 * relies on.
	 */
	static Setting signIn(String mobile) {
		JSONObject user = backend.store.users.get(mobile);
		Setting setting = new Setting(RuntimeEnvironment.getApplication(), "userInfo");
		setting.saveString("token", backend.store.signIn(user));
		setting.saveString("accountId", user.getString("accountId"));
		setting.saveString("mobile", mobile);
		setting.saveString("authstatus", user.getString("authenticateStatus"));
		return setting;
	}

	/** Screens started here stop listening for events when the test ends. */
	@After
	public void destroyStarted() {
		destroyAll();
	}

	/**
	 * Pause, stop, then destroy follows the lifecycle order; clearing the list keeps the next test
	 * from touching this test's screens.
	 */
	static void destroyAll() {
		for (ActivityController<?> c : started) {
			c.pause().stop().destroy();
		}
		started.clear();
	}

	/**
	 * Records the screen for destroyAll and idles the main looper, so work posted during setup has
	 * run before the caller inspects views.
	 */
	static <T extends Activity> ActivityController<T> start(Class<T> cls, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		started.add(c);
		ShadowLooper.idleMainLooper();
		return c;
	}

	/** Picks the city in the province list and then the city list that FROM has just opened. */
	static void pick(Activity from, String province, String city) {
		// FROM must have just started the province screen; Robolectric only records that intent,
		// so the screen is launched here from it.
		BankAddressActivity provinces = start(BankAddressActivity.class, nextStarted(from)).get();
		ExpandableListView groups = (ExpandableListView) provinces.findViewById(R.id.expandableListView);
		ExpandableListAdapter adapter = groups.getExpandableListAdapter();
		// Scans every group and child, clicking each child whose province matches.
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				if (province.equals(((CityBean) adapter.getChild(g, c)).getProvience())) {
					// performItemClick takes a position in the flattened list of groups and
					// children, so the packed child position is converted first.
					groups.performItemClick(null, groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), c);
				}
			}
		}
		BankCitySelectActivity cities = start(BankCitySelectActivity.class, nextStarted(provinces)).get();
		ListView list = (ListView) cities.findViewById(R.id.city_list);
		// Clicks the first row whose area equals CITY and idles the looper so the pick reaches the
		// screen that asked for it; fails if no row matches.
		for (int i = 0; i < list.getCount(); i++) {
			if (city.equals(((CityBean) list.getItemAtPosition(i)).getArea())) {
				list.performItemClick(null, i, i);
				ShadowLooper.idleMainLooper();
				return;
			}
		}
		fail("no city " + city);
	}

	static void toast(final String text) throws Exception {
		// Only the latest toast is compared, so an earlier toast with the same text would also
		// satisfy the wait.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	List<String> routes() {
		List<String> list = new ArrayList<String>();
		// RouteApi.routes is keyed by account id; a missing key counts as no routes. Each route
		// becomes e.g. "3205>3101".
		for (JSONObject route : RouteApi.routes.containsKey("1001") ? RouteApi.routes.get("1001") : new ArrayList<JSONObject>()) {
			list.add(route.getString("firstAreaId") + ">" + route.getString("secondAreaId"));
		}
		return list;
	}

	ListView routeList(Activity screen, int id, final int rows) throws Exception {
		final ListView list = (ListView) screen.findViewById(id);
		// Waits until exactly ROWS child views exist; getChildCount counts only views on screen,
		// so this suits short lists.
		waitFor(() -> list.getChildCount() == rows);
		return list;
	}

	/** The tab lists 苏州→上海 (and another route), and its row opens the loads on it. */
	SubWayBillActivity openLoads() throws Exception {
		// Two routes for account 1001; the counts checked below, 5 and 2, come from the backend's
		// seeded loads on them.
		RouteApi.add("1001", "3205", "3101");
		RouteApi.add("1001", "3201", "3301");
		SuperSubscribeActivity tab = start(SuperSubscribeActivity.class, null).get();
		ListView list = routeList(tab, R.id.list_route, 2);
		View row = list.getChildAt(0);
		assertEquals("苏州市", text(row, R.id.tv_startaddress));
		assertEquals("上海市", text(row, R.id.tv_endaddress));
		assertEquals("5", text(row, R.id.text_count));
		assertEquals("2", text(list.getChildAt(1), R.id.text_count));
		row.findViewById(R.id.layout_routeinfo).performClick();
		// The tab only records the intent, so the loads screen is launched from it with start.
		return start(SubWayBillActivity.class, nextStarted(tab)).get();
	}

	static List<String> loads(SubWayBillActivity screen) {
		// The pull-to-refresh view wraps a ListView whose positions include header rows, so only
		// SupplyBean items are kept, in list order.
		ListView list = ((LinksPullToRefreshListView) screen.findViewById(R.id.listView)).getRefreshableView();
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getItemAtPosition(i) instanceof SupplyBean) {
				ids.add(((SupplyBean) list.getItemAtPosition(i)).getOrderId());
			}
		}
		return ids;
	}

	/**
	 * Polls for the exact ids in order; if waitFor gives up with an AssertionError, assertEquals
	 * fails instead and shows expected and actual ids.
	 */
	static void assertLoads(final SubWayBillActivity screen, String... orderIds) throws Exception {
		final List<String> expected = Arrays.asList(orderIds);
		try {
			waitFor(() -> expected.equals(loads(screen)));
		} catch (AssertionError e) {
			assertEquals(expected, loads(screen));
		}
	}

	/** Picks an option of the filter pane that the tab opens. */
	static void filter(SubWayBillActivity screen, int tab, int option) {
		// The tab opens its options in a separate window, so the last window view registered with
		// WindowManagerGlobal is taken as the pane; OPTION is a row position in its list.
		screen.findViewById(tab).performClick();
		List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
		ListView options = (ListView) windows.get(windows.size() - 1).findViewById(R.id.listview);
		options.performItemClick(null, option, option);
	}

	@Test
	public void listsRoutesWithTheirLoadCountsAndOpensARoutesLoadsBothWays() throws Exception {
		SubWayBillActivity loads = openLoads();
		assertEquals("苏州市", text(loads.getWindow().getDecorView(), R.id.tv_startaddress));
		// Seven loads are expected on the 苏州→上海 route, in the order the screen lists them.
		assertLoads(loads, "S1001", "S1004", "S1013", "R102", "R101", "R104", "R103");
	}

	@Test
	public void aRoutesLoadsFollowTheChosenDirectionTruckLengthAndPriceOrder() throws Exception {
		final SubWayBillActivity loads = openLoads();
		waitFor(() -> !loads(loads).isEmpty());
		// Direction option 2 leaves S1004 and R104 and option 1 the other five, so the seven loads
		// split 2 + 5.
		filter(loads, R.id.tab_route_layout, 2);
		assertLoads(loads, "S1004", "R104");
		filter(loads, R.id.tab_route_layout, 1);
		assertLoads(loads, "S1001", "S1013", "R102", "R101", "R103");
		// Price option 2 reorders those five; truck-type option 2 then keeps two of them.
		filter(loads, R.id.tab_price_layout, 2);
		assertLoads(loads, "R101", "S1001", "R102", "S1013", "R103");
		filter(loads, R.id.tab_trucktype_layout, 2);
		assertLoads(loads, "S1001", "R102");
	}

	@Test
	public void aRouteLoadShowsItsShipperAndCallingHimTakesIt() throws Exception {
		final SubWayBillActivity loads = openLoads();
		waitFor(() -> loads(loads).contains("R102"));
		ListView list = ((LinksPullToRefreshListView) loads.findViewById(R.id.listView)).getRefreshableView();
		// getView takes adapter positions, which count header views, so the header count is added
		// to R102's index among the loads.
		int row = list.getHeaderViewsCount() + loads(loads).indexOf("R102");
		list.getAdapter().getView(row, null, list).findViewById(R.id.layout_shiper).performClick();
		final ShiperDetailActivity shipper = start(ShiperDetailActivity.class, nextStarted(loads)).get();
		waitFor(() -> "南京宁通货运有限公司".equals(text(shipper.getWindow().getDecorView(), R.id.tv_company_name)));
		assertEquals("家具", text(shipper.getWindow().getDecorView(), R.id.tv_goods));
		shipper.findViewById(R.id.rob_layout).performClick();
		// Confirming with the dialog's middle button takes the load, which creates waybill R102 on
		// the backend.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogMiddleBtn).performClick();
		waitFor(() -> WaybillApi.waybills.containsKey("R102"));
		// Picking direction 1 again reloads the list, which now leaves out the taken load.
		filter(loads, R.id.tab_route_layout, 1);
		assertLoads(loads, "S1001", "S1013", "R101", "R103");
	}

	@Test
	public void switchingARoutesReminderOffIsSaved() throws Exception {
		final JSONObject route = RouteApi.add("1001", "3205", "3101");
		SuperSubscribeActivity tab = start(SuperSubscribeActivity.class, null).get();
		// The single route's reminder switch starts on; one click turns it off, the toast confirms
		// the save, and the stored route then holds isOpen "0".
		CheckBox open = (CheckBox) routeList(tab, R.id.list_route, 1).getChildAt(0).findViewById(R.id.text_open);
		assertTrue(open.isChecked());
		open.performClick();
		assertFalse(open.isChecked());
		toast("货源提醒设置成功！");
		assertEquals("0", route.getString("isOpen"));
	}

	@Test
	public void anUnauthenticatedDriverIsSentToAuthentication() throws Exception {
		// Driver 13800000002 is stored with a status that the tab treats as unauthenticated.
		signIn("13800000002");
		SuperSubscribeActivity tab = start(SuperSubscribeActivity.class, null).get();
		tab.findViewById(R.id.btn_cancelbill).performClick();
		// The add button starts nothing for this driver; a notice dialog appears instead, and only
		// its submit button opens authentication.
		assertNull(nextStarted(tab));
		Dialog notice = ShadowDialog.getLatestDialog();
		assertEquals("亲，您还未认证！", text(notice.getWindow().getDecorView(), R.id.dialogText));
		notice.findViewById(R.id.btn_submit).performClick();
		assertEquals(AuthorizedActivity.class.getName(), nextStarted(tab).getComponent().getClassName());
	}

	@Test
	public void addsARouteOnceBothCitiesArePickedAndTheTabShowsIt() throws Exception {
		ActivityController<SuperSubscribeActivity> tab = start(SuperSubscribeActivity.class, null);
		// The empty-state layout shows once the tab has found there are no routes.
		waitFor(() -> tab.get().findViewById(R.id.null_layout).getVisibility() == View.VISIBLE);
		tab.get().findViewById(R.id.btn_add_attention).performClick();
		SubscribeRouteActivity set = start(SubscribeRouteActivity.class, nextStarted(tab.get())).get();
		set.findViewById(R.id.add_route_tv).performClick();
		ListView list = routeList(set, R.id.listview, 1);
		list.getChildAt(0).findViewById(R.id.start_et).performClick();
		pick(set, "江苏省", "苏州市");
		assertEquals("苏州市", text(list.getChildAt(0), R.id.start_et));
		// With only the start city picked nothing is saved; settle gives any pending save the
		// chance to run before the empty check.
		settle();
		assertEquals(Arrays.asList(), routes());
		list.getChildAt(0).findViewById(R.id.end_et).performClick();
		pick(set, "上海市", "上海市");
		toast("添加成功");
		assertEquals(Arrays.asList("3205>3101"), routes());
		set.finish();
		// Pausing and resuming makes the tab reload, so the new route shows.
		tab.pause().resume();
		assertEquals("苏州市", text(routeList(tab.get(), R.id.list_route, 1).getChildAt(0), R.id.tv_startaddress));
	}

	@Test
	public void picksOnTwoRowsAreNotMixedAndEachRowSavesItsOwnRoute() throws Exception {
		SubscribeRouteActivity set = start(SubscribeRouteActivity.class, null).get();
		set.findViewById(R.id.add_route_tv).performClick();
		set.findViewById(R.id.add_route_tv).performClick();
		ListView list = routeList(set, R.id.listview, 2);
		// The start of row 0 and the end of row 1 each leave their row half filled; if the picks
		// were merged across rows, 3205>3101 would be saved at this point.
		list.getChildAt(0).findViewById(R.id.start_et).performClick();
		pick(set, "江苏省", "苏州市");
		list.getChildAt(1).findViewById(R.id.end_et).performClick();
		pick(set, "上海市", "上海市");
		settle();
		assertEquals(Arrays.asList(), routes());
		list.getChildAt(0).findViewById(R.id.end_et).performClick();
		pick(set, "上海市", "上海市");
		list.getChildAt(1).findViewById(R.id.start_et).performClick();
		pick(set, "江苏省", "南京市");
		// Each row is complete after its second pick, and the rows save in this order: 3205>3101,
		// then 3201>3101.
		waitFor(() -> routes().size() == 2);
		assertEquals(Arrays.asList("3205>3101", "3201>3101"), routes());
	}

	@Test
	public void deletingABlankRowKeepsTheJustAddedRouteAndDeletingThatRouteRemovesIt() throws Exception {
		SubscribeRouteActivity set = start(SubscribeRouteActivity.class, null).get();
		set.findViewById(R.id.add_route_tv).performClick();
		ListView list = routeList(set, R.id.listview, 1);
		list.getChildAt(0).findViewById(R.id.start_et).performClick();
		pick(set, "江苏省", "苏州市");
		list.getChildAt(0).findViewById(R.id.end_et).performClick();
		pick(set, "上海市", "上海市");
		toast("添加成功");
		set.findViewById(R.id.add_route_tv).performClick();
		// header_right_text switches the editor into edit mode, where rows show their delete icon.
		set.findViewById(R.id.header_right_text).performClick();
		// Deleting the blank second row must leave the route saved on row 0 untouched.
		routeList(set, R.id.listview, 2).getChildAt(1).findViewById(R.id.delete_iv).performClick();
		settle();
		assertEquals(Arrays.asList("3205>3101"), routes());
		routeList(set, R.id.listview, 1).getChildAt(0).findViewById(R.id.delete_iv).performClick();
		toast("删除成功");
		assertEquals(Arrays.asList(), routes());
	}

	@Test
	public void aRepeatedRouteIsRefused() throws Exception {
		RouteApi.add("1001", "3205", "3101");
		SubscribeRouteActivity set = start(SubscribeRouteActivity.class, null).get();
		ListView list = routeList(set, R.id.listview, 1);
		set.findViewById(R.id.add_route_tv).performClick();
		list = routeList(set, R.id.listview, 2);
		// The new row is row 1, below the existing route.
		list.getChildAt(1).findViewById(R.id.start_et).performClick();
		pick(set, "江苏省", "苏州市");
		list.getChildAt(1).findViewById(R.id.end_et).performClick();
		pick(set, "上海市", "上海市");
		// The duplicate is refused with a toast and its row is removed, leaving one row and one
		// saved route.
		toast("不能添加相同的路线");
		routeList(set, R.id.listview, 1);
		settle();
		assertEquals(Arrays.asList("3205>3101"), routes());
	}

	@Test
	public void refusesASixthRouteAndRemovesOneInEditMode() throws Exception {
		// Five routes fill the limit, so the add click below is refused with a toast.
		String[][] ends = { { "3205", "3101" }, { "3201", "3301" }, { "3202", "1101" }, { "3101", "3205" }, { "3301", "3201" } };
		for (String[] route : ends) {
			RouteApi.add("1001", route[0], route[1]);
		}
		SubscribeRouteActivity set = start(SubscribeRouteActivity.class, null).get();
		ListView list = routeList(set, R.id.listview, 5);
		set.findViewById(R.id.add_route_tv).performClick();
		toast("最多只能添加5条常跑路线");
		set.findViewById(R.id.header_right_text).performClick();
		assertEquals("完成", text(set.getWindow().getDecorView(), R.id.header_right_text));
		// Deleting row 0 removes the first route, 3205>3101, and keeps the other four in order.
		routeList(set, R.id.listview, 5).getChildAt(0).findViewById(R.id.delete_iv).performClick();
		toast("删除成功");
		assertEquals(Arrays.asList("3201>3301", "3202>1101", "3101>3205", "3301>3201"), routes());
		routeList(set, R.id.listview, 4);
	}
}
