// Part of the replacement for the app's backend, a small working server (see Backend.java).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Waybill paths of the backend replacement: a driver's waybills (made when the driver takes a load,
 * see {@link #create}, and seeded from waybills.json) and their states. Status ids: "1" waiting for
 * the driver's deal (bidding orders, orderType "2"), "2" taken, "3" loaded and on the way, "4"
 * delivered, "5" cancelled, "6" no deal, "8" closed by the backend. Each step is allowed only from
 * its own state.
 */
public class WaybillApi {
	static final String NOT_FOUND = "2001";
	static final String NOT_ALLOWED = "2002";
	/** Points for loading or unloading in the right city (the app sends isCityTrue "1"). */
	static final int POINTS = 10;
	static final Map<String, String> STATUS = new LinkedHashMap<String, String>();
	static {
		STATUS.put("1", "待成交");
		STATUS.put("2", "待装货");
		STATUS.put("3", "运输中");
		STATUS.put("4", "已完成");
		STATUS.put("5", "已取消");
		STATUS.put("6", "未成交");
		STATUS.put("8", "已关闭");
	}

	/** All waybills by orderId, oldest first; each keeps its driver's accountId. */
	public static final Map<String, JSONObject> waybills = new LinkedHashMap<String, JSONObject>();

	static {
		reset();
	}

	/** Back to the seeded waybills (waybills.json). */
	public static synchronized void reset() {
		waybills.clear();
		JSONArray seed = Backend.seed("waybills");
		for (int i = 0; i < seed.size(); i++) {
			JSONObject waybill = seed.getJSONObject(i);
			waybills.put(waybill.getString("orderId"), waybill);
		}
	}

	/**
	 * A new waybill for the driver who takes the supply (a supply order as the app's SupplyBean:
	 * orderId, sender, receiver, productName, count, unit, orderPrice, companyInfo ..., and
	 * orderType "2" for a bidding order). A bidding order waits for the driver's deal, any other is
	 * taken at once.
	 */
	public static synchronized JSONObject create(JSONObject user, JSONObject supply) {
		JSONObject waybill = new JSONObject(true);
		String orderId = supply.getString("orderId");
		waybill.put("orderId", orderId == null || orderId.isEmpty() ? "W" + System.nanoTime() : orderId);
		waybill.put("accountId", user.getString("accountId"));
		waybill.put("orderType", "2".equals(supply.getString("orderType")) ? "2" : "1");
		waybill.put("orderStatusId", "2".equals(waybill.getString("orderType")) ? "1" : "2");
		waybill.put("orderInfo", supply.clone());
		waybill.put("companyInfo", supply.getJSONObject("companyInfo"));
		waybill.put("submitOrderTime", supply.getString("submitOrderTime"));
		waybill.put("confirmTime", now());
		waybill.put("isEvaluated", "0");
		waybill.put("evaluateStar", "0");
		waybill.put("isPayed", "0");
		waybill.put("locationList", new JSONArray());
		waybills.put(waybill.getString("orderId"), waybill);
		return waybill;
	}

	/** The driver's current waybill: the newest one still running, else a delivered one not yet appraised. */
	public static synchronized JSONObject current(JSONObject user) {
		JSONObject delivered = null;
		for (JSONObject waybill : mine(user)) {
			String status = waybill.getString("orderStatusId");
			if ("1".equals(status) || "2".equals(status) || "3".equals(status)) {
				return waybill;
			}
			if (delivered == null && "4".equals(status) && "0".equals(waybill.getString("isEvaluated"))) {
				delivered = waybill;
			}
		}
		return delivered;
	}

	/** The driver's waybills, newest first. */
	static List<JSONObject> mine(JSONObject user) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject waybill : waybills.values()) {
			if (waybill.getString("accountId").equals(user.getString("accountId"))) {
				list.add(0, waybill);
			}
		}
		return list;
	}

	public static void register(final Backend backend) {
		reset();
		backend.route("/v011/waybill/now", new Backend.Handler() {
			@Override
			public Object handle(Backend.Call call) {
				JSONObject waybill = current(backend.user(call));
				return waybill == null ? new JSONObject() : view(waybill);
			}
		});
		backend.route("/v011/waybill/list/mine", new Backend.Handler() {
			@Override
			public Object handle(Backend.Call call) {
				List<Object> list = new ArrayList<Object>();
				for (JSONObject waybill : mine(backend.user(call))) {
					list.add(view(waybill));
				}
				return page(call, list, 15);
			}
		});
		backend.route("/v011/waybill/info", new Backend.Handler() {
			@Override
			public Object handle(Backend.Call call) {
				return view(find(backend.user(call), call.str("orderId")));
			}
		});
		backend.route("/v011/waybill/true", new Backend.Handler() {
			@Override
			public Object handle(Backend.Call call) {
				JSONObject waybill = step(backend, call, "成交", "1");
				waybill.put("orderStatusId", "2");
				waybill.put("confirmTime", now());
				return "2";
			}
		});
		backend.route("/v011/waybill/false", new Backend.Handler() {
			@Override
			public Object handle(Backend.Call call) {
				JSONObject waybill = step(backend, call, "不成交", "1");
				waybill.put("orderStatusId", "6");
				waybill.put("reason", call.str("reason"));
				return "6";
			}
		});
		backend.route("/v011/waybill/cancel", new Backend.Handler() {
			@Override
			public Object handle(Backend.Call call) {
				step(backend, call, "取消", "2").put("orderStatusId", "5");
				return "5";
			}
		});
		backend.route("/v011/waybill/status/loadfinish", new Backend.Handler() {
			@Override
			public Object handle(Backend.Call call) {
				JSONObject waybill = step(backend, call, "确认装货", "2");
				waybill.put("orderStatusId", "3");
				waybill.put("pickupTime", now());
				track(waybill, call);
				JSONObject result = new JSONObject();
				result.put("point", points(call));
				return result;
			}
		});
		backend.route("/v011/waybill/status/unloadfinish", new Backend.Handler() {
			@Override
			public Object handle(Backend.Call call) {
				JSONObject user = backend.user(call);
				JSONObject waybill = step(backend, call, "确认送达", "3");
				waybill.put("orderStatusId", "4");
				waybill.put("arriveTime", now());
				track(waybill, call);
				waybill.put("driveDistance", String.valueOf(Math.round(distance(waybill.getJSONArray("locationList")))));
				long millis = time(waybill.getString("arriveTime")) - time(waybill.getString("pickupTime"));
				waybill.put("driveTime", String.format(Locale.ROOT, "%.1f", millis / 3600000.0));
				long week = 0;
				for (JSONObject mine : mine(user)) {
					if ("4".equals(mine.getString("orderStatusId"))
							&& time(mine.getString("arriveTime")) > System.currentTimeMillis() - 7 * 24 * 3600000L) {
						week += Backend.number(mine.getString("driveDistance"), 0);
					}
				}
				JSONObject result = new JSONObject();
				result.put("point", points(call));
				result.put("driveDistance", waybill.getString("driveDistance"));
				result.put("driveTime", waybill.getString("driveTime"));
				result.put("weekDriveDistance", String.valueOf(week));
				return result;
			}
		});
		backend.route("/v011/shipper/evaluation", new Backend.Handler() {
			@Override
			public Object handle(Backend.Call call) {
				JSONObject user = backend.user(call);
				JSONObject waybill = step(backend, call, "评价", "4");
				if (!"0".equals(waybill.getString("isEvaluated"))) {
					throw new Backend.Fail(NOT_ALLOWED, "该运单已评价");
				}
				int star = Backend.number(call.str("star"), 0);
				if (star < 1 || star > 5) {
					throw new Backend.Fail(NOT_ALLOWED, "请选择1到5星");
				}
				waybill.put("isEvaluated", "1");
				waybill.put("evaluateStar", String.valueOf(star));
				JSONObject appraisal = new JSONObject(true);
				appraisal.put("companyId", waybill.getJSONObject("companyInfo").getString("companyId"));
				appraisal.put("orderId", waybill.getString("orderId"));
				appraisal.put("accountId", user.getString("accountId"));
				appraisal.put("postPerson", user.getString("name"));
				appraisal.put("evaluateStar", String.valueOf(star));
				appraisal.put("evaluate", call.str("textEvaluate"));
				appraisal.put("evaluateDate", now().substring(0, 10));
				SupplyApi.shippers.get(appraisal.getString("companyId")).getJSONArray("appraisals").add(0, appraisal);
				return "1";
			}
		});
		backend.route("/v011/evaluate/mine", new Backend.Handler() {
			@Override
			public Object handle(Backend.Call call) {
				List<Object> list = new ArrayList<Object>();
				for (JSONObject waybill : mine(backend.user(call))) {
					if (waybill.containsKey("truckEvaluation")) {
						list.add(waybill.getJSONObject("truckEvaluation"));
					}
				}
				return page(call, list, 10);
			}
		});
	}

	/** {"list": the call's page (page from 1, pageSize) of the items}. */
	static JSONObject page(Backend.Call call, List<Object> items, int pageSize) {
		JSONObject result = new JSONObject();
		result.put("list", new JSONArray(Backend.page(items, call.body, pageSize)));
		return result;
	}

	/** The signed-in driver's waybill named by the call's orderId. */
	static JSONObject find(JSONObject user, String orderId) {
		JSONObject waybill = waybills.get(orderId);
		if (waybill == null || !waybill.getString("accountId").equals(user.getString("accountId"))) {
			throw new Backend.Fail(NOT_FOUND, "运单不存在");
		}
		return waybill;
	}

	/** The call's waybill, refused unless its status is one of those given. */
	static JSONObject step(Backend backend, Backend.Call call, String action, String... from) {
		JSONObject waybill = find(backend.user(call), call.str("orderId"));
		String status = waybill.getString("orderStatusId");
		if (!Arrays.asList(from).contains(status)) {
			throw new Backend.Fail(NOT_ALLOWED, "运单" + STATUS.get(status) + "，不能" + action);
		}
		return waybill;
	}

	/** Adds the driver's position, when the call sends one, to the waybill's track. */
	static void track(JSONObject waybill, Backend.Call call) {
		if (!call.str("latitude").isEmpty() && !call.str("longitude").isEmpty()) {
			JSONObject location = new JSONObject(true);
			location.put("latitude", call.str("latitude"));
			location.put("longitude", call.str("longitude"));
			waybill.getJSONArray("locationList").add(location);
		}
	}

	static String points(Backend.Call call) {
		return "1".equals(call.str("isCityTrue")) ? String.valueOf(POINTS) : "0";
	}

	/** Length of the track in km (great-circle distance between successive positions). */
	static double distance(JSONArray track) {
		double km = 0;
		for (int i = 1; i < track.size(); i++) {
			JSONObject a = track.getJSONObject(i - 1);
			JSONObject b = track.getJSONObject(i);
			double lat1 = Math.toRadians(a.getDoubleValue("latitude"));
			double lat2 = Math.toRadians(b.getDoubleValue("latitude"));
			double dLng = Math.toRadians(b.getDoubleValue("longitude") - a.getDoubleValue("longitude"));
			double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
			km += 2 * 6371 * Math.asin(Math.sqrt(h));
		}
		return km;
	}

	/** The waybill as the app reads it (WaybillBean): status text, and the goods also at the top level for the lists. */
	static JSONObject view(JSONObject waybill) {
		JSONObject view = new JSONObject(true);
		view.putAll(waybill);
		view.remove("accountId");
		view.remove("truckEvaluation");
		view.remove("reason");
		view.put("orderStatus", STATUS.get(waybill.getString("orderStatusId")));
		JSONObject info = waybill.getJSONObject("orderInfo");
		for (String key : new String[] { "sender", "receiver", "productName", "count", "unit", "orderPrice" }) {
			view.put(key, info.get(key));
		}
		return view;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	static long time(String text) {
		try {
			return text == null ? 0 : new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(text).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}
}
