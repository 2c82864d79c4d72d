// Part of the replacement for the app's backend, a small working server (see Backend.java).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Routes of the backend replacement: each driver's subscribed routes (订阅路线, with their supply
 * reminder switch and the number of loads on them), the loads on those routes, and the driver's
 * usual areas (常跑地). Areas are named from regions.json (the provinces and cities of the app's
 * links.db); the loads matched to routes are SupplyApi's open loads.
 */
public class RouteApi {
	/** Subscribed routes by accountId: routeId, firstAreaId, secondAreaId, isOpen. */
	public static final Map<String, List<JSONObject>> routes = new HashMap<String, List<JSONObject>>();
	/** Usual area ids by accountId. */
	public static final Map<String, List<String>> usualAreas = new HashMap<String, List<String>>();
	static final Map<String, JSONObject> regions = new HashMap<String, JSONObject>();
	static int lastId;

	public static void register(final Backend backend) {
		routes.clear();
		usualAreas.clear();
		regions.clear();
		JSONArray seed = Backend.seed("regions");
		for (int i = 0; i < seed.size(); i++) {
			regions.put(seed.getJSONObject(i).getString("id"), seed.getJSONObject(i));
		}
		Backend.Handler listRoutes = new Backend.Handler() {
			@Override
			public Object handle(Backend.Call call) {
				JSONArray list = new JSONArray();
				for (JSONObject route : routesOf(backend.user(call))) {
					list.add(bean(route));
				}
				JSONObject result = new JSONObject();
				result.put("list", list);
				return result;
			}
		};
		backend.route("/v011/router/mark/list", listRoutes);
		backend.route("/v011/router/usual/list", listRoutes);
		backend.route("/v011/router/usual/new", new Backend.Handler() {
			@Override
			public Object handle(Backend.Call call) {
				return bean(add(backend.user(call).getString("accountId"), call.str("firstAreaId"),
						call.str("secondAreaId")));
			}
		});
		backend.route("/v011/router/usual/remove", new Backend.Handler() {
			@Override
			public Object handle(Backend.Call call) {
				routesOf(backend.user(call)).remove(find(backend.user(call), call.str("routeId")));
				return null;
			}
		});
		backend.route("/v011/router/usual/io", new Backend.Handler() {
			@Override
			public Object handle(Backend.Call call) {
				find(backend.user(call), call.str("routeId")).put("isOpen", "1".equals(call.str("isOpen")) ? "1" : "0");
				return null;
			}
		});
		backend.route("/v011/router/mark/info", new Backend.Handler() {
			@Override
			public Object handle(Backend.Call call) {
				backend.user(call);
				return loadsOn(call.body);
			}
		});
		backend.route("/v011/oftenrun/set", new Backend.Handler() {
			@Override
			public Object handle(Backend.Call call) {
				List<String> ids = new ArrayList<String>();
				JSONArray given = call.body.getJSONArray("usualAreaIdList");
				for (int i = 0; given != null && i < given.size(); i++) {
					if (!regions.containsKey(given.getString(i))) {
						throw new Backend.Fail("4002", "没有这个地区");
					}
					ids.add(given.getString(i));
				}
				JSONObject user = backend.user(call);
				usualAreas.put(user.getString("accountId"), ids);
				user.put("usualAreaList", usualAreaList(user.getString("accountId")));
				return null;
			}
		});
	}

	/** Subscribes the driver to the route from one area to another; refuses an empty or repeated one. */
	public static JSONObject add(String accountId, String firstAreaId, String secondAreaId) {
		if (firstAreaId.isEmpty() || secondAreaId.isEmpty()) {
			throw new Backend.Fail("4001", "请选择始发地和目的地");
		}
		if (!regions.containsKey(firstAreaId) || !regions.containsKey(secondAreaId)) {
			throw new Backend.Fail("4002", "没有这个地区");
		}
		List<JSONObject> list = routes.get(accountId);
		if (list == null) {
			routes.put(accountId, list = new ArrayList<JSONObject>());
		}
		for (JSONObject route : list) {
			if (route.getString("firstAreaId").equals(firstAreaId) && route.getString("secondAreaId").equals(secondAreaId)) {
				throw new Backend.Fail("4003", "路线已存在");
			}
		}
		JSONObject route = new JSONObject();
		route.put("routeId", String.valueOf(++lastId));
		route.put("firstAreaId", firstAreaId);
		route.put("secondAreaId", secondAreaId);
		route.put("isOpen", "1");
		list.add(route);
		return route;
	}

	/**
	 * A shipper posts a new load (with its companyId): it comes first among the loads, and each driver
	 * whose open route it is on gets the route notice (type "7").
	 */
	public static void post(Backend backend, JSONObject load) {
		synchronized (backend.store) {
			Map<String, JSONObject> older = new LinkedHashMap<String, JSONObject>(SupplyApi.supplies);
			SupplyApi.supplies.clear();
			SupplyApi.supplies.put(load.getString("orderId"), load);
			SupplyApi.supplies.putAll(older);
		}
		for (JSONObject user : backend.store.users.values()) {
			for (JSONObject route : routesOf(user)) {
				if ("1".equals(route.getString("isOpen")) && on(load, route.getString("firstAreaId"), route.getString("secondAreaId"))) {
					DeviceApi.push(backend, user, "7", "订阅路线有新货源", load.getString("productName"), "orderId", load.getString("orderId"));
					break;
				}
			}
		}
	}

	/** The driver's usual areas as the app's CityBean list (usualAreaList of the user's details). */
	public static JSONArray usualAreaList(String accountId) {
		JSONArray list = new JSONArray();
		for (String id : usualAreas.containsKey(accountId) ? usualAreas.get(accountId) : new ArrayList<String>()) {
			JSONObject region = regions.get(id);
			String provinceId = "0".equals(region.getString("pId")) ? id : region.getString("pId");
			JSONObject city = new JSONObject();
			city.put("areaId", id);
			city.put("area", region.getString("name"));
			city.put("provienceid", provinceId);
			city.put("provience", regions.get(provinceId).getString("name"));
			list.add(city);
		}
		return list;
	}

	static List<JSONObject> routesOf(JSONObject user) {
		List<JSONObject> list = routes.get(user.getString("accountId"));
		return list == null ? new ArrayList<JSONObject>() : list;
	}

	static JSONObject find(JSONObject user, String routeId) {
		for (JSONObject route : routesOf(user)) {
			if (route.getString("routeId").equals(routeId)) {
				return route;
			}
		}
		throw new Backend.Fail("4005", "路线不存在");
	}

	/** The route as the app's SubscribeRouteBean, with the number of loads from its first area to its second. */
	static JSONObject bean(JSONObject route) {
		JSONObject bean = new JSONObject();
		bean.put("routeId", route.getString("routeId"));
		bean.put("isOpen", route.getString("isOpen"));
		area(bean, "first", route.getString("firstAreaId"));
		area(bean, "second", route.getString("secondAreaId"));
		int count = 0;
		for (JSONObject load : SupplyApi.open()) {
			if (on(load, route.getString("firstAreaId"), route.getString("secondAreaId"))) {
				count++;
			}
		}
		bean.put("orderCount", String.valueOf(count));
		return bean;
	}

	/** Puts [province, city] names and ids (just the province for a province id) as PREFIXAreaList/IdList. */
	static void area(JSONObject bean, String prefix, String id) {
		JSONObject region = regions.get(id);
		List<String> names = new ArrayList<String>();
		List<String> ids = new ArrayList<String>();
		if (!"0".equals(region.getString("pId"))) {
			names.add(regions.get(region.getString("pId")).getString("name"));
			ids.add(region.getString("pId"));
		}
		names.add(region.getString("name"));
		ids.add(id);
		bean.put(prefix + "AreaList", names);
		bean.put(prefix + "AreaIdList", ids);
	}

	static boolean on(JSONObject load, String sendAreaId, String receiveAreaId) {
		return load.getJSONObject("sender").getJSONArray("areaIdList").contains(sendAreaId)
				&& load.getJSONObject("receiver").getJSONArray("areaIdList").contains(receiveAreaId);
	}

	/**
	 * The loads of a RouteWaybillRequest: on any of its routeList entries, with a truck length in
	 * truckLengthRange [min, max] (0 and 0, or a single 0: any) or outside truckLengthOutsideRange,
	 * newest first or by price (priceSort 1 rising, 2 falling), one page of pageSize.
	 */
	static JSONObject loadsOn(JSONObject request) {
		JSONArray routeList = request.getJSONArray("routeList");
		JSONArray inside = request.getJSONArray("truckLengthRange");
		JSONArray outside = request.getJSONArray("truckLengthOutsideRange");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject load : SupplyApi.open()) {
			boolean match = false;
			for (int r = 0; routeList != null && r < routeList.size(); r++) {
				JSONObject route = routeList.getJSONObject(r);
				match |= on(load, route.getString("sendAreaId"), route.getString("receiveAreaId"));
			}
			double length = "106".equals(load.getString("requireTruckLengthId")) ? -1
					: Double.parseDouble(load.getString("requireTruckLength"));
			if (inside != null && inside.size() == 2 && inside.getDoubleValue(1) > 0) {
				match &= length >= inside.getDoubleValue(0) && length <= inside.getDoubleValue(1);
			}
			if (outside != null && outside.size() == 2) {
				match &= length >= 0 && (length < outside.getDoubleValue(0) || length > outside.getDoubleValue(1));
			}
			if (match) {
				found.add(SupplyApi.view(load));
			}
		}
		final String sort = request.getString("priceSort");
		Collections.sort(found, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				if ("1".equals(sort) || "2".equals(sort)) {
					int byPrice = Double.compare(a.getDoubleValue("orderPrice"), b.getDoubleValue("orderPrice"));
					return "1".equals(sort) ? byPrice : -byPrice;
				}
				return b.getString("submitOrderTime").compareTo(a.getString("submitOrderTime"));
			}
		});
		JSONObject result = new JSONObject();
		result.put("list", new JSONArray(new ArrayList<Object>(Backend.page(found, request, 15))));
		result.put("isRecommend", "0");
		return result;
	}
}
