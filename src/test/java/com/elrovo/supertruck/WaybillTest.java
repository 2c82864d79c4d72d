/*
 * Robolectric tests drive the current-waybill tab, the waybill history, the two detail screens and
 * the appraisal screens against the in-process backend held in the inherited backend field. Some
 * tests also post straight to that server to check its state rules. Before each test, seed resets
 * the waybill store and registers the supply routes. A test then calls signIn, which stores the
 * driver's token where the screens read it and sets the token field that post sends. Assertions
 * read the server through WaybillApi.waybills and the screens through view ids, polling with
 * waitFor because replies arrive asynchronously; after each test the static ConvertValue flags are
 * cleared.
 */
package com.elrovo.supertruck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.elrovo.supertruck.app.ConvertValue;
import com.elrovo.supertruck.app.Setting;
import com.elrovo.supertruck.ui.CurrentWayBillActivity;
import com.elrovo.supertruck.ui.ShiperAppraiseActivity;
import com.elrovo.supertruck.ui.ShiperDetailActivity;
import com.elrovo.supertruck.ui.SuperAppraiseActivity;
import com.elrovo.supertruck.ui.SuperMyWaybillActivity;
import com.elrovo.supertruck.ui.TruckAppraiseActivity;
import com.elrovo.supertruck.ui.WaybillDatilActivity_V3_1;
import com.elrovo.supertruck.ui.WaybillDatilActivity_V3_2;
import com.handmark.pulltorefresh.library.LinksPullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import backend.Backend;
import backend.SupplyApi;
import backend.WaybillApi;

/** The waybill tab, the waybill screens and the server's waybill states. */
@RunWith(RobolectricTestRunner.class)
public class WaybillTest extends AppTest {
	/** Driver 13800000001 (verified): W1001B delivered and appraised, W1001C cancelled; no current waybill. */
	static final String ZHANG = "13800000001";
	/** Driver 13800000002: W1002A taken (fixed price), W1002B delivered, not appraised. */
	static final String LI = "13800000002";
	/**
	 * Token of the driver last passed to signIn, sent by post as the "token" header; a test may
	 * overwrite it to see how the server treats an unknown token.
	 */
	String token;

	@Before
	public void seed() {
		// The waybill store is static, so it is reset before each test; otherwise a state move
		// made by one test, such as W1002A reaching status "3", would carry into the next.
		WaybillApi.reset();
		// Supply routes are registered for each test; a test that replaces a waybill route puts
		// the waybill routes back itself through WaybillApi.register.
		SupplyApi.register(backend);
	}

	/** The screens' shared flags go back to a fresh start. */
	@After
	public void freshFlags() {
		// These fields are static, so a value set by one test (curreCityCode before each load or
		// unload click) would otherwise survive into the next test.
		ConvertValue.curreCityCode = null;
		ConvertValue.OnResume_appraise = false;
		ConvertValue.OnResume_WaybillDetail = false;
	}

	/** Signs a seeded driver in as the app keeps it: token, accountId and auth status. */
	void signIn(String mobile) {
		// The mobile must be one of the seeded drivers; an unknown one yields null here and the
		// following lines fail.
		JSONObject user = backend.store.users.get(mobile);
		// The token is kept twice: in the token field for post, and in the "userInfo" setting
		// below, which is where the screens read it.
		token = backend.store.signIn(user);
		Setting setting = new Setting(RuntimeEnvironment.getApplication(), "userInfo");
		setting.saveString("token", token);
		setting.saveString("accountId", user.getString("accountId"));
		setting.saveString("authstatus", user.getString("authenticateStatus"));
	}

	static boolean shown(Activity activity, int id) {
		// Fails if the id is not in the activity's layout; isShown also requires every ancestor to
		// be visible, not just this view.
		return activity.findViewById(id).isShown();
	}

	static String status(String orderId) {
		// Reads the server's status, not the screen's; in these tests "1" is a bidding waybill
		// awaiting the deal, "2" follows a deal or a fixed-price take, "3" loading, "4" unloading,
		// "5" a cancel and "6" no deal.
		return WaybillApi.waybills.get(orderId).getString("orderStatusId");
	}

	static String latestDialogText() {
		// Yields null when the latest dialog has no dialogText view, so a caller comparing with
		// equals inside waitFor keeps polling instead of throwing.
		TextView text = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogText);
		return text == null ? null : text.getText().toString();
	}

	/** Driver 13800000001 takes a bidding load (as on the supply tab): waybill W1001A waits for the deal. */
	static void takeABiddingLoad() {
		// Clones W1001B's order info so the new waybill has real addresses and goods; the clone
		// keeps W1001B's own record unchanged when the id and type are overwritten.
		JSONObject supply = (JSONObject) WaybillApi.waybills.get("W1001B").getJSONObject("orderInfo").clone();
		supply.put("orderId", "W1001A");
		// Order type "2" makes it a bidding load, which is why the tab then shows the deal and
		// no-deal buttons instead of the start button.
		supply.put("orderType", "2");
		WaybillApi.create(backend.store.users.get(ZHANG), supply);
	}

	static CurrentWayBillActivity tab(final String orderId) throws Exception {
		final CurrentWayBillActivity tab = launch(CurrentWayBillActivity.class, null);
		// Returns only once the tab shows the expected order id, so each test starts from a loaded
		// screen; if the server answers with another waybill, waitFor fails.
		waitFor(() -> orderId.equals(text(tab, R.id.tv_waybill)));
		return tab;
	}

	/** Whether the map shows a marker at the point (the start and end of a waybill). */
	static boolean markedAt(Activity activity, int map, double latitude, double longitude) {
		// Positions are compared with exact double equality, so callers must pass the coordinates
		// exactly as seeded, e.g. 30.2741 and 120.1551 for W1002A's start.
		for (Marker marker : ((MapView) activity.findViewById(map)).getMap().getMapScreenMarkers()) {
			if (marker.getPosition() != null && marker.getPosition().latitude == latitude
					&& marker.getPosition().longitude == longitude) {
				return true;
			}
		}
		return false;
	}

	static Intent withOrder(Class<?> cls, String orderId) {
		// The detail screens read the waybill id from the "orderId" extra; ShiperDetailActivity
		// gets the same key plus a companyId.
		return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("orderId", orderId);
	}

	/** Posts to the server as the app does, with the signed-in driver's token. */
	JSONObject post(String path, String body) throws Exception {
		// Goes around the app straight to the server path; setDoOutput turns the request into a
		// POST.
		HttpURLConnection http = (HttpURLConnection) new URL(Backend.httpUri() + path).openConnection();
		http.setDoOutput(true);
		http.setRequestProperty("token", token);
		try (OutputStream out = http.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		// getInputStream throws on an HTTP error status, so these tests rely on refusals coming
		// back as a normal reply carrying failCode and failMessage.
		try (InputStream in = http.getInputStream()) {
			return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	@Test
	public void theTabShowsTheCurrentWaybillOnTheMap() throws Exception {
		signIn(LI);
		CurrentWayBillActivity tab = tab("W1002A");
		assertEquals("浙江省 杭州市 西湖区 文三路90号", text(tab, R.id.order_sender_address));
		assertEquals("江苏省 苏州市 吴中区 东吴北路66号", text(tab, R.id.order_recive_address));
		assertEquals("茶叶", text(tab, R.id.tv_goods));
		assertEquals("1800元", text(tab, R.id.tv_goods_price));
		assertEquals("南京宁通货运有限公司", text(tab, R.id.tv_company));
		assertTrue(shown(tab, R.id.btn_start));
		assertTrue(shown(tab, R.id.btn_cancelbill));
		assertFalse(shown(tab, R.id.btn_end));
		assertTrue(markedAt(tab, R.id.map, 30.2741, 120.1551));
		assertTrue(markedAt(tab, R.id.map, 31.2990, 120.5853));
	}

	@Test
	public void loadingAndUnloadingCarryTheLoadToItsDelivery() throws Exception {
		signIn(LI);
		final CurrentWayBillActivity tab = tab("W1002A");
		// settle lets the tab finish its startup requests, so the click does not race them.
		settle();
		// curreCityCode is set before each load and unload click, as the app's location step would
		// set it.
		ConvertValue.curreCityCode = "3301";
		tab.findViewById(R.id.btn_start).performClick();
		waitFor(() -> tab.findViewById(R.id.btn_end).isShown());
		settle();
		assertEquals("3", status("W1002A"));
		// Loading grants 10 points, reported in a dialog's tv_getintegral view.
		assertEquals("恭喜你，获取10积分奖励", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_getintegral)).getText().toString());
		assertFalse(shown(tab, R.id.btn_start));

		ConvertValue.curreCityCode = "3301";
		tab.findViewById(R.id.btn_end).performClick();
		waitFor(() -> "货品已到达".equals(text(tab, R.id.tv_waybill_status)));
		JSONObject waybill = WaybillApi.waybills.get("W1002A");
		assertEquals("4", waybill.getString("orderStatusId"));
		assertTrue(shown(tab, R.id.layout_waybill_current_finish));
		assertEquals(waybill.getString("driveDistance"), text(tab, R.id.tv_distance_arrived));
		assertFalse(shown(tab, R.id.tv_points));
		// Two positions are recorded, one at loading and one at unloading.
		assertEquals(2, waybill.getJSONArray("locationList").size());
	}

	@Test
	public void unloadingRightAfterLoadingShowsASpeedOfZero() throws Exception {
		signIn(LI);
		final CurrentWayBillActivity tab = tab("W1002A");
		settle();
		ConvertValue.curreCityCode = "3301";
		tab.findViewById(R.id.btn_start).performClick();
		waitFor(() -> tab.findViewById(R.id.btn_end).isShown());
		// The unload fix is moved 0.01 degrees east of the load fix, about a kilometre at this
		// latitude; because unloading follows loading at once, the drive time is 0.0 and the tab
		// must show a speed of 0.
		AMapLocation aKilometreOn = new AMapLocation("network");
		aKilometreOn.setLatitude(ConvertValue.tempLocation.getLatitude());
		aKilometreOn.setLongitude(ConvertValue.tempLocation.getLongitude() + 0.01);
		ConvertValue.tempLocation = aKilometreOn;
		ConvertValue.curreCityCode = "3301";
		tab.findViewById(R.id.btn_end).performClick();
		waitFor(() -> "货品已到达".equals(text(tab, R.id.tv_waybill_status)));
		assertEquals("0.0", WaybillApi.waybills.get("W1002A").getString("driveTime"));
		assertEquals("0公里/小时", text(tab, R.id.tv_train_distance));
	}

	@Test
	public void aDealTakesTheBiddingWaybill() throws Exception {
		signIn(ZHANG);
		takeABiddingLoad();
		final CurrentWayBillActivity tab = tab("W1001A");
		assertTrue(shown(tab, R.id.layout_deal));
		// Confirming the deal moves the status from "1" to "2", and the tab switches to the load
		// step.
		tab.findViewById(R.id.btn_affirmdeal).performClick();
		waitFor(() -> tab.findViewById(R.id.btn_start).isShown());
		assertEquals("2", status("W1001A"));
		assertEquals("亲,您的订单成交成功", ShadowToast.getTextOfLatestToast());
		assertFalse(shown(tab, R.id.layout_deal));
	}

	@Test
	public void noDealEndsTheBiddingWaybillWithTheReasons() throws Exception {
		signIn(ZHANG);
		takeABiddingLoad();
		final CurrentWayBillActivity tab = tab("W1001A");
		tab.findViewById(R.id.btn_nodeal).performClick();
		Dialog reasons = ShadowDialog.getLatestDialog();
		// A submit with nothing ticked must be refused with a toast, leaving the status at "1".
		reasons.findViewById(R.id.btn_submit).performClick();
		assertEquals("请选择不成交原因", ShadowToast.getTextOfLatestToast());
		CheckBox price = (CheckBox) reasons.findViewById(R.id.cb_goodsno_perfect);
		price.setChecked(true);
		reasons.findViewById(R.id.btn_submit).performClick();
		waitFor(() -> tab.findViewById(R.id.null_layout_info).isShown());
		assertEquals("6", status("W1001A"));
		// The reason sent is each ticked box's text followed by one space, so a single box gives
		// its label plus a trailing space.
		assertEquals(price.getText() + " ", WaybillApi.waybills.get("W1001A").getString("reason"));
	}

	@Test
	public void aReasonTickedInAClosedNoDealDialogIsNotSent() throws Exception {
		signIn(ZHANG);
		takeABiddingLoad();
		final CurrentWayBillActivity tab = tab("W1001A");
		tab.findViewById(R.id.btn_nodeal).performClick();
		Dialog closed = ShadowDialog.getLatestDialog();
		((CheckBox) closed.findViewById(R.id.cb_notime)).setChecked(true);
		// Closing the dialog must drop its ticks: after reopening, a submit with nothing re-ticked
		// is refused and the status stays "1".
		closed.findViewById(R.id.iv_close).performClick();
		tab.findViewById(R.id.btn_nodeal).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
		assertEquals("请选择不成交原因", ShadowToast.getTextOfLatestToast());
		settle();
		assertEquals("1", status("W1001A"));
	}

	@Test
	public void cancellingEndsTheTakenWaybill() throws Exception {
		signIn(LI);
		final CurrentWayBillActivity tab = tab("W1002A");
		tab.findViewById(R.id.btn_cancelbill).performClick();
		// The confirm dialog's middle button confirms the cancel.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogMiddleBtn).performClick();
		waitFor(() -> "5".equals(status("W1002A")));
		// After the cancel, the tab moves to the driver's next waybill, the delivered and not yet
		// appraised W1002B, which offers appraisal.
		waitFor(() -> "W1002B".equals(text(tab, R.id.tv_waybill)));
		assertEquals("亲,您的订单取消成功", ShadowToast.getTextOfLatestToast());
		assertTrue(shown(tab, R.id.btn_appraise));
	}

	@Test
	public void aStepTheWaybillHasLeftBehindIsRefusedAndShown() throws Exception {
		signIn(LI);
		final CurrentWayBillActivity tab = tab("W1002A");
		// Loads W1002A behind the tab's back, so the tab still shows the cancel button while the
		// server already has status "3".
		assertEquals("success", post("/v011/waybill/status/loadfinish", "{\"orderId\":\"W1002A\"}").getString("status"));
		tab.findViewById(R.id.btn_cancelbill).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogMiddleBtn).performClick();
		// The refused cancel makes the tab reload into the unload step and show the server's
		// failMessage in a dialog.
		waitFor(() -> tab.findViewById(R.id.btn_end).isShown());
		assertEquals("运单运输中，不能取消", latestDialogText());
		assertEquals("3", status("W1002A"));
	}

	@Test
	public void theServerAllowsEachStepOnlyFromItsState() throws Exception {
		signIn(LI);
		// W1002A still awaits loading (status "2"), so unloading is refused with failCode 2002.
		JSONObject reply = post("/v011/waybill/status/unloadfinish", "{\"orderId\":\"W1002A\"}");
		assertEquals("2002", reply.getString("failCode"));
		assertEquals("运单待装货，不能确认送达", reply.getString("failMessage"));
		assertEquals("运单待装货，不能成交", post("/v011/waybill/true", "{\"orderId\":\"W1002A\"}").getString("failMessage"));
		assertEquals("运单待装货，不能评价", post("/v011/shipper/evaluation", "{\"orderId\":\"W1002A\",\"star\":\"5\"}").getString("failMessage"));
		// The star count must be 1 to 5; 0 is refused and nothing is recorded, so the appraisal
		// with 3 stars still succeeds.
		assertEquals("请选择1到5星", post("/v011/shipper/evaluation", "{\"orderId\":\"W1002B\",\"star\":\"0\"}").getString("failMessage"));
		assertEquals("success", post("/v011/shipper/evaluation", "{\"orderId\":\"W1002B\",\"star\":\"3\"}").getString("status"));
		assertEquals("该运单已评价", post("/v011/shipper/evaluation", "{\"orderId\":\"W1002B\",\"star\":\"5\"}").getString("failMessage"));
		// W1001C is ZHANG's waybill, so LI's cancel gets the not-found reply.
		assertEquals("运单不存在", post("/v011/waybill/cancel", "{\"orderId\":\"W1001C\"}").getString("failMessage"));
		assertEquals("2", status("W1002A"));
		// A token the store never issued is refused with failCode 1000.
		token = "nobody";
		assertEquals("1000", post("/v011/waybill/now", "").getString("failCode"));
	}

	@Test
	public void theHistoryListsTheDriversWaybillsAndOpensThem() throws Exception {
		signIn(ZHANG);
		SuperMyWaybillActivity history = launch(SuperMyWaybillActivity.class, null);
		final ListView list = ((LinksPullToRefreshListView) history.findViewById(R.id.listView)).getRefreshableView();
		// Data rows start after the list's header views, so item positions are offset by the
		// header count.
		final int first = list.getHeaderViewsCount();
		waitFor(() -> list.getAdapter().getCount() - first - list.getFooterViewsCount() == 2);
		assertEquals("已完成", ((TextView) list.getAdapter().getView(first, null, list).findViewById(R.id.tv_status)).getText().toString());
		// The delivered W1001B opens the V3_1 detail and the cancelled W1001C the V3_2 detail;
		// nextStarted returns each started intent in turn.
		list.performItemClick(null, first, 0);
		Intent open = nextStarted(history);
		assertEquals(WaybillDatilActivity_V3_1.class.getName(), open.getComponent().getClassName());
		assertEquals("W1001B", open.getStringExtra("orderId"));
		list.performItemClick(null, first + 1, 0);
		open = nextStarted(history);
		assertEquals(WaybillDatilActivity_V3_2.class.getName(), open.getComponent().getClassName());
		assertEquals("W1001C", open.getStringExtra("orderId"));
	}

	@Test
	public void aPullUpThatFindsNoMoreKeepsTheHistory() throws Exception {
		signIn(ZHANG);
		SuperMyWaybillActivity history = launch(SuperMyWaybillActivity.class, null);
		final ListView list = ((LinksPullToRefreshListView) history.findViewById(R.id.listView)).getRefreshableView();
		waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
		// A pull-up after every row is loaded must keep the two rows, neither clearing them nor
		// adding duplicates.
		history.onPullUpToRefresh(null);
		settle();
		assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
	}

	@Test
	public void theDetailOfARunningWaybillShowsItAndMovesIt() throws Exception {
		signIn(LI);
		final WaybillDatilActivity_V3_2 detail = launch(WaybillDatilActivity_V3_2.class, withOrder(WaybillDatilActivity_V3_2.class, "W1002A"));
		waitFor(() -> "W1002A".equals(text(detail, R.id.tv_waybill)));
		assertEquals("茶叶", text(detail, R.id.tv_goods));
		assertTrue(shown(detail, R.id.btn_start));
		assertTrue(markedAt(detail, R.id.mapinfo, 30.2741, 120.1551));
		assertTrue(markedAt(detail, R.id.mapinfo, 31.2990, 120.5853));
		detail.findViewById(R.id.btn_start).performClick();
		waitFor(() -> detail.findViewById(R.id.btn_end).isShown());
		assertEquals("3", status("W1002A"));
	}

	@Test
	public void theDetailOfABiddingWaybillAsksForANoDealReasonAndEndsIt() throws Exception {
		signIn(ZHANG);
		takeABiddingLoad();
		final WaybillDatilActivity_V3_2 detail = launch(WaybillDatilActivity_V3_2.class, withOrder(WaybillDatilActivity_V3_2.class, "W1001A"));
		// A bidding waybill shows the no-deal button on the detail screen, just as on the tab.
		waitFor(() -> shown(detail, R.id.btn_nodeal));
		detail.findViewById(R.id.btn_nodeal).performClick();
		Dialog reasons = ShadowDialog.getLatestDialog();
		reasons.findViewById(R.id.btn_submit).performClick();
		assertEquals("请选择不成交原因", ShadowToast.getTextOfLatestToast());
		((CheckBox) reasons.findViewById(R.id.cb_notime)).setChecked(true);
		reasons.findViewById(R.id.btn_submit).performClick();
		waitFor(() -> "6".equals(status("W1001A")));
		waitFor(() -> "亲,您的订单取消成交成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void theShipperOfADeliveredWaybillIsAppraised() throws Exception {
		signIn(LI);
		final WaybillDatilActivity_V3_1 detail = launch(WaybillDatilActivity_V3_1.class, withOrder(WaybillDatilActivity_V3_1.class, "W1002B"));
		waitFor(() -> detail.findViewById(R.id.btn_appraise).isShown());
		assertEquals("已完成", text(detail, R.id.tv_waybill_status));
		detail.findViewById(R.id.btn_appraise).performClick();
		SuperAppraiseActivity appraise = launch(SuperAppraiseActivity.class, nextStarted(detail));
		assertEquals("杭州华运供应链有限公司", text(appraise, R.id.nametv));
		((RatingBar) appraise.findViewById(R.id.rating_bars)).setRating(2);
		appraise.findViewById(R.id.btn_submitappraise).performClick();
		assertEquals("少于四星 必须输入评价内容", ShadowToast.getTextOfLatestToast());
		((RatingBar) appraise.findViewById(R.id.rating_bars)).setRating(5);
		((CheckBox) appraise.findViewById(R.id.cb_notime1)).setChecked(true);
		appraise.findViewById(R.id.btn_submitappraise).performClick();
		waitFor(() -> "1".equals(WaybillApi.waybills.get("W1002B").getString("isEvaluated")));
		waitFor(() -> "评价提交成功，订单完成".equals(latestDialogText()));
		// the shipper's page, as a load of his in the supply list opens it, counts it and lists it first
		final ShiperDetailActivity shipper = launch(ShiperDetailActivity.class,
				withOrder(ShiperDetailActivity.class, "S1005").putExtra("companyId", "C03"));
		// After this appraisal the shipper's count is 2, and the first row is the new appraisal:
		// the ticked preset text followed by two spaces.
		waitFor(() -> "2".equals(text(shipper, R.id.shipercommentnum)));
		shipper.findViewById(R.id.drivercommentLayout).performClick();
		ShiperAppraiseActivity list = launch(ShiperAppraiseActivity.class, nextStarted(shipper));
		final ListView rows = ((LinksPullToRefreshListView) list.findViewById(R.id.appraise_listView)).getRefreshableView();
		waitFor(() -> rows.getAdapter().getCount() > rows.getHeaderViewsCount() + 1);
		View first = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
		assertEquals("信息真实  ", ((TextView) first.findViewById(R.id.tv_content)).getText().toString());
	}

	@Test
	public void callingTheShipperBeforeTheDetailHasLoadedOnlySaysSo() throws Exception {
		signIn(LI);
		// W1002X is not a seeded waybill, so the detail never loads, and the call button must
		// answer with a toast instead of dialling.
		WaybillDatilActivity_V3_1 detail = launch(WaybillDatilActivity_V3_1.class, withOrder(WaybillDatilActivity_V3_1.class, "W1002X"));
		detail.findViewById(R.id.order_button_call).performClick();
		assertEquals("数据加载失败，暂时无法获取货主电话", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aWaybillTheServerCannotFindShowsTheEmptyPageAndIsAskedForOnce() throws Exception {
		signIn(LI);
		final AtomicInteger asked = new AtomicInteger();
		// Replaces the info route with one that always fails and counts the calls made by both
		// detail screens.
		backend.route("/v011/waybill/info", call -> {
			asked.incrementAndGet();
			throw new Backend.Fail("1", "运单不存在");
		});
		final WaybillDatilActivity_V3_1 detail = launch(WaybillDatilActivity_V3_1.class, withOrder(WaybillDatilActivity_V3_1.class, "W1002A"));
		waitFor(() -> shown(detail, R.id.layout_ser_null));
		launch(WaybillDatilActivity_V3_2.class, withOrder(WaybillDatilActivity_V3_2.class, "W1002A"));
		settle();
		// Each screen asks once, so a failure shows the empty page and is not retried.
		assertEquals(2, asked.get());
		// Puts the real waybill routes back in place of the failing info route; this line is not
		// reached if an assertion above fails.
		WaybillApi.register(backend);
	}

	@Test
	public void theDriverSeesTheShippersAppraisals() throws Exception {
		signIn(ZHANG);
		TruckAppraiseActivity appraisals = launch(TruckAppraiseActivity.class, null);
		final ListView list = ((LinksPullToRefreshListView) appraisals.findViewById(R.id.appraise_listView)).getRefreshableView();
		// Waits for at least one data row beyond the headers and footers; the first row is the
		// appraisal of ZHANG's delivered W1001B.
		waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("准时送达，货物完好", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
	}
}
