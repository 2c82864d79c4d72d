// Part of the replacement for the app's backend, a small working server (see Backend.java).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Paths of the backend replacement for the supply area: the open loads (filtered, sorted and paged),
 * a load's shipper with their appraisals, reports of fake loads, and taking a load, which turns it
 * into a waybill of the signed-in driver. Seeded from supplies.json and shippers.json. The loads on
 * subscribed routes (RouteApi) are these same loads.
 */
public class SupplyApi {

	/** Every load by orderId, in seed order (newest first); a taken load carries "takenBy" (accountId). */
	public static final Map<String, JSONObject> supplies = new LinkedHashMap<String, JSONObject>();
	/**
	 * Shippers by companyId; each has its "appraisals" (postPerson, evaluate, evaluateDate, evaluateStar),
	 * newest first, those the drivers send (WaybillApi) among them.
	 */
	public static final Map<String, JSONObject> shippers = new LinkedHashMap<String, JSONObject>();
	/** Fake-load reports: orderId to the accountIds that reported it. */
	private static final Map<String, List<String>> reports = new LinkedHashMap<String, List<String>>();

	public static void register(final Backend backend) {
		supplies.clear();
		shippers.clear();
		reports.clear();
		JSONArray seed = Backend.seed("supplies");
		for (int i = 0; i < seed.size(); i++) {
			supplies.put(seed.getJSONObject(i).getString("orderId"), seed.getJSONObject(i));
		}
		seed = Backend.seed("shippers");
		for (int i = 0; i < seed.size(); i++) {
			shippers.put(seed.getJSONObject(i).getString("companyId"), seed.getJSONObject(i));
		}

		// the supply list (SUPPLY_V2): WaybillParam filters, priceSort, page/pageSize; when nothing
		// matches the filters, the other open loads are recommended (isRecommend "1") and the
		// following pages, asked with isRecommend "1", page through those
		backend.route("/v011/waybill/list/v2", new Backend.Handler() {
			@Override
			public Object handle(Backend.Call call) {
				backend.user(call);
				JSONObject q = call.body;
				List<JSONObject> found = new ArrayList<JSONObject>();
				List<JSONObject> open = open();
				boolean recommend = "1".equals(q.getString("isRecommend"));
				for (JSONObject supply : open) {
					if (in(q.getJSONArray("sendAreaIdList"), supply.getJSONObject("sender").getJSONArray("areaIdList"))
							&& in(q.getJSONArray("receiveAreaIdList"), supply.getJSONObject("receiver").getJSONArray("areaIdList"))
							&& in(q.getJSONArray("truckLengthIdList"), supply.getString("requireTruckLengthId"))
							&& in(q.getJSONArray("truckTypeIdList"), supply.getString("requireTruckTypeId"))) {
						found.add(supply);
					}
				}
				if (found.isEmpty()) {
					recommend = true;
				}
				List<JSONObject> list = recommend ? open : found;
				final String sort = q.getString("priceSort");
				if ("1".equals(sort) || "2".equals(sort)) {
					Collections.sort(list, new Comparator<JSONObject>() {
						@Override
						public int compare(JSONObject a, JSONObject b) {
							int c = Double.compare(a.getDoubleValue("orderPrice"), b.getDoubleValue("orderPrice"));
							return "1".equals(sort) ? c : -c;
						}
					});
				}
				JSONArray page = new JSONArray();
				for (JSONObject supply : Backend.page(list, q, 15)) {
					page.add(view(supply));
				}
				JSONObject result = new JSONObject();
				result.put("list", page);
				result.put("isRecommend", recommend ? "1" : "0");
				return result;
			}
		});

		// a load with its shipper (SHIPERDETAIL), by orderId
		backend.route("/v011/goods/info", new Backend.Handler() {
			@Override
			public Object handle(Backend.Call call) {
				backend.user(call);
				JSONObject supply = supply(call.str("orderId"));
				JSONObject result = new JSONObject();
				result.put("orderId", supply.getString("orderId"));
				result.put("orderInfo", view(supply));
				result.put("companyInfo", companyInfo(supply.getString("companyId")));
				return result;
			}
		});

		// a shipper's appraisals (SHIPEAPPRAISE), newest first, by companyId, page and pageSize
		backend.route("/v011/trucker/getshipper/evaluate", new Backend.Handler() {
			@Override
			public Object handle(Backend.Call call) {
				backend.user(call);
				JSONObject shipper = shippers.get(call.str("companyId"));
				if (shipper == null) {
					throw new Backend.Fail("2003", "货主不存在");
				}
				List<JSONObject> all = new ArrayList<JSONObject>();
				JSONArray appraisals = shipper.getJSONArray("appraisals");
				for (int i = 0; i < appraisals.size(); i++) {
					all.add(appraisals.getJSONObject(i));
				}
				JSONObject result = new JSONObject();
				result.put("list", Backend.page(all, call.body, 15));
				return result;
			}
		});

		// report a load as fake (INFORMBILL): orderId and reason, once per driver and load
		backend.route("/v011/goods/accusation", new Backend.Handler() {
			@Override
			public Object handle(Backend.Call call) {
				JSONObject user = backend.user(call);
				String orderId = supply(call.str("orderId")).getString("orderId");
				if (call.str("reason").isEmpty()) {
					throw new Backend.Fail("2004", "请选择举报原因");
				}
				List<String> by = reports.get(orderId);
				if (by == null) {
					by = new ArrayList<String>();
					reports.put(orderId, by);
				}
				if (by.contains(user.getString("accountId"))) {
					throw new Backend.Fail("2005", "您已举报过该货源");
				}
				by.add(user.getString("accountId"));
				return null;
			}
		});

		// the driver calls the shipper about a load (CONTACT) and so takes it: a fixed price load
		// becomes a waybill taken at that price (orderType "1", status "2" 已承接); a load with the
		// price left to the phone (orderPrice "0") becomes a bidding waybill waiting for the deal
		// (orderType "2", status "1" 已保存). Refused for a driver who is not authenticated or has a
		// waybill under way, and for a load already taken.
		backend.route("/v011/contact/shipper", new Backend.Handler() {
			@Override
			public Object handle(Backend.Call call) {
				JSONObject user = backend.user(call);
				DeviceApi.contact(user, call.str("orderId"));
				JSONObject supply = supply(call.str("orderId"));
				String accountId = user.getString("accountId");
				if (!"2".equals(user.getString("authenticateStatus"))) {
					throw new Backend.Fail("2006", "亲，您还未认证！");
				}
				if (accountId.equals(supply.getString("takenBy"))) {
					return supply.getString("orderId");
				}
				if (supply.containsKey("takenBy")) {
					throw new Backend.Fail("2002", "该货源已被其他司机承接");
				}
				JSONObject running = WaybillApi.current(user);
				if (running != null && !"4".equals(running.getString("orderStatusId"))) {
					throw new Backend.Fail("2007", "您当前运单中有未处理完的运单，处理完后才可以抢单哦！");
				}
				JSONObject load = view(supply);
				load.put("orderType", "0".equals(supply.getString("orderPrice")) ? "2" : "1");
				JSONObject waybill = WaybillApi.create(user, load);
				DeviceApi.push(backend, user, "2", "新运单", "您承接了运单 " + waybill.getString("orderId"), "orderId",
						waybill.getString("orderId"), "orderType", waybill.getString("orderType"), "orderStatusId",
						waybill.getString("orderStatusId"));
				supply.put("takenBy", accountId);
				return supply.getString("orderId");
			}
		});
	}

	/** The loads not yet taken, newest first. */
	static List<JSONObject> open() {
		List<JSONObject> open = new ArrayList<JSONObject>();
		for (JSONObject supply : supplies.values()) {
			if (!supply.containsKey("takenBy")) {
				open.add(supply);
			}
		}
		return open;
	}

	private static JSONObject supply(String orderId) {
		JSONObject supply = supplies.get(orderId);
		if (supply == null) {
			throw new Backend.Fail("2001", "货源不存在");
		}
		return supply;
	}

	/** A load as the app reads it (SupplyBean): the seed fields, the shipper's companyInfo, no takenBy. */
	public static JSONObject view(JSONObject supply) {
		JSONObject out = (JSONObject) supply.clone();
		out.remove("takenBy");
		out.put("companyInfo", companyInfo(supply.getString("companyId")));
		out.put("mobile", out.getJSONObject("companyInfo").getString("mobile"));
		return out;
	}

	/** The shipper (CompanyInfoBean): loads sent, appraisal count, average star, photo addresses. */
	public static JSONObject companyInfo(String companyId) {
		JSONObject shipper = shippers.get(companyId);
		JSONObject info = (JSONObject) shipper.clone();
		JSONArray appraisals = (JSONArray) info.remove("appraisals");
		int sent = 0;
		for (JSONObject supply : supplies.values()) {
			if (companyId.equals(supply.getString("companyId"))) {
				sent++;
			}
		}
		int stars = 0;
		for (int i = 0; i < appraisals.size(); i++) {
			stars += appraisals.getJSONObject(i).getIntValue("evaluateStar");
		}
		info.put("hasSendCount", String.valueOf(sent));
		info.put("evaluateCount", String.valueOf(appraisals.size()));
		info.put("evaluateStar", String.valueOf(appraisals.isEmpty() ? 0 : Math.round((float) stars / appraisals.size())));
		info.put("licensePhotoUrl", Backend.httpUri() + shipper.getString("licensePhotoUrl"));
		info.put("cardPhotoUrl", Backend.httpUri() + shipper.getString("cardPhotoUrl"));
		return info;
	}

	/** True when no filter is given, or when one of the wanted ids is the value (or in the value list). */
	private static boolean in(JSONArray wanted, Object value) {
		if (wanted == null || wanted.isEmpty()) {
			return true;
		}
		for (Object id : wanted) {
			if (value instanceof JSONArray ? ((JSONArray) value).contains(id) : id.equals(value)) {
				return true;
			}
		}
		return false;
	}
}
