// Part of the replacement for the app's backend, a small working server (see Backend.java).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Paths of the driver's own page: the daily sign-in, kilometres, authentication with its review,
 * the head picture, messages and their red packets, feedback and the sign-in password. What the
 * user's details show is written on the shared user record (Store) under the app's UserInfoBean
 * names: name, truckNumber, truckLength(Id), truckType(Id), authenticateStatus,
 * authenticatePhotoUrl, profilePhotoUrl, headUrl, password, accountAmount and the sign-in figures
 * (canSignIn, signInDays, todayPoint, tomorrowPoint, totalPoint, signInRule, signInHistory).
 * Uploaded pictures are served by a picture host of their own (the real service keeps them on a
 * file server) on the backend's address, port + 1. Seed data: me.json (each driver's finished trips
 * and messages); truck lengths and types are those of the dictionary the app downloads (AppApi).
 */
public class MeApi {

	public static final String SIGN_IN_RULE = "连续签到第1天得1个积分，每多签1天多得1个，连续5天或以上每天得5个积分";

	/** me.json: trips, messages. */
	private static JSONObject seed;
	/** Finished trips (kilometres) by accountId. */
	private static final Map<String, List<JSONObject>> trips = new HashMap<String, List<JSONObject>>();
	/** Messages by accountId; "status" is "2" until the app reports them read ("1"). */
	public static final Map<String, List<JSONObject>> messages = new HashMap<String, List<JSONObject>>();
	/** Auth submissions by accountId, oldest first. */
	public static final Map<String, List<JSONObject>> auths = new HashMap<String, List<JSONObject>>();
	public static final List<JSONObject> feedback = new ArrayList<JSONObject>();
	/** Uploaded pictures by name (read by the picture host's threads). */
	private static final Map<String, byte[]> pictures = new ConcurrentHashMap<String, byte[]>();
	private static HttpServer pictureHost;
	private static int nextId = 1;

	public static void register(final Backend backend) {
		seed = Backend.seed("me").getJSONObject(0);
		trips.clear();
		messages.clear();
		auths.clear();
		feedback.clear();
		for (Object trip : seed.getJSONArray("trips")) {
			list(trips, ((JSONObject) trip).getString("accountId")).add((JSONObject) trip);
		}
		for (Object message : seed.getJSONArray("messages")) {
			list(messages, ((JSONObject) message).getString("accountId")).add((JSONObject) message);
		}
		startPictureHost();

		// SIGNIN_V2: once a day; points grow with the run of days signed in one after another
		backend.route("/v011/sign_in/do", new Backend.Handler() {
			@Override
			public Object handle(Backend.Call call) {
				JSONObject user = backend.user(call);
				JSONArray history = user.getJSONArray("signInHistory");
				if (history == null) {
					history = new JSONArray();
				}
				LocalDate today = LocalDate.now();
				List<String> dates = new ArrayList<String>();
				for (int i = 0; i < history.size(); i++) {
					dates.add(history.getJSONObject(i).getString("signInDate"));
				}
				if (dates.contains(today.toString())) {
					throw new Backend.Fail("2001", "今天已经签到过了，明天再来吧");
				}
				int days = 1;
				while (dates.contains(today.minusDays(days).toString())) {
					days++;
				}
				int points = Math.min(days, 5);
				JSONObject date = new JSONObject();
				date.put("signInDate", today.toString());
				history.add(date);
				user.put("signInHistory", history);
				user.put("signInDays", String.valueOf(days));
				user.put("todayPoint", String.valueOf(points));
				user.put("tomorrowPoint", String.valueOf(Math.min(days + 1, 5)));
				user.put("totalPoint", String.valueOf(Integer.parseInt(value(user, "totalPoint", "0")) + points));
				user.put("signInRule", SIGN_IN_RULE);
				JSONObject result = new JSONObject();
				for (String key : new String[] { "signInRule", "totalPoint", "signInDays", "todayPoint",
						"tomorrowPoint", "signInHistory" }) {
					result.put(key, user.get(key));
				}
				return result;
			}
		});

		// MY_KILO_LIST: the driver's finished trips, newest first, a page at a time, with the totals
		backend.route("/v011/routes/count", new Backend.Handler() {
			@Override
			public Object handle(Backend.Call call) {
				List<JSONObject> mine = new ArrayList<JSONObject>(list(trips, backend.user(call).getString("accountId")));
				Collections.sort(mine, new Comparator<JSONObject>() {
					@Override
					public int compare(JSONObject a, JSONObject b) {
						return b.getString("submitOrderTime").compareTo(a.getString("submitOrderTime"));
					}
				});
				BigDecimal distance = BigDecimal.ZERO;
				BigDecimal time = BigDecimal.ZERO;
				for (JSONObject trip : mine) {
					distance = distance.add(new BigDecimal(trip.getString("driveDistance")));
					time = time.add(new BigDecimal(trip.getString("driveTime")));
				}
				JSONObject result = new JSONObject();
				result.put("totalDriveDistance", distance.toPlainString());
				result.put("totalDriveTime", time.toPlainString());
				result.put("list", Backend.page(mine, call.body, 15));
				return result;
			}
		});

		// AUTH_V3: the driver's name, plate, truck and two pictures; the record waits for review ("1")
		backend.route("/v011/driver/auth/v2", new Backend.Handler() {
			@Override
			public Object handle(Backend.Call call) {
				JSONObject user = backend.user(call);
				if ("2".equals(user.getString("authenticateStatus"))) {
					throw new Backend.Fail("3001", "您已通过认证，无需重复提交");
				}
				String length = find("truckLength", call.str("truckLengthId"));
				String type = find("truckType", call.str("truckTypeId"));
				for (String key : new String[] { "name", "truckNumber", "authenticatePhotoData", "profilePhotoData" }) {
					if (call.str(key).trim().isEmpty()) {
						throw new Backend.Fail("3002", "认证资料不完整");
					}
				}
				if (length == null || type == null) {
					throw new Backend.Fail("3003", "请选择车长和车型");
				}
				JSONObject record = new JSONObject();
				record.put("name", call.str("name").trim());
				record.put("truckNumber", call.str("truckNumber"));
				record.put("truckLengthId", call.str("truckLengthId"));
				record.put("truckLength", length);
				record.put("truckTypeId", call.str("truckTypeId"));
				record.put("truckType", type);
				record.put("authenticatePhotoUrl", picture(call.str("authenticatePhotoData")));
				record.put("profilePhotoUrl", picture(call.str("profilePhotoData")));
				record.put("submitTime", now());
				list(auths, user.getString("accountId")).add(record);
				user.putAll(record);
				user.remove("submitTime");
				user.put("authenticateStatus", "1");
				return null;
			}
		});

		// HEADIMG: a new head picture
		backend.route("/v011/driver/headimg/change", new Backend.Handler() {
			@Override
			public Object handle(Backend.Call call) {
				JSONObject user = backend.user(call);
				if (call.str("headPhotoData").isEmpty()) {
					throw new Backend.Fail("3004", "请选择头像");
				}
				user.put("headUrl", picture(call.str("headPhotoData")));
				return user.getString("headUrl");
			}
		});

		// MESSAGE: the driver's messages of the given status and types
		backend.route("/v011/message/list", new Backend.Handler() {
			@Override
			public Object handle(Backend.Call call) {
				String status = call.str("status");
				JSONArray types = call.body.getJSONArray("messageTypeList");
				JSONArray list = new JSONArray();
				for (JSONObject message : list(messages, backend.user(call).getString("accountId"))) {
					if ((status.isEmpty() || status.equals(message.getString("status")))
							&& (types == null || types.contains(message.getString("messageType")))) {
						list.add(shown(message));
					}
				}
				JSONObject result = new JSONObject();
				result.put("list", list);
				return result;
			}
		});

		// MESSAGEREAD: the app has shown these messages
		backend.route("/v011/message/read", new Backend.Handler() {
			@Override
			public Object handle(Backend.Call call) {
				JSONArray ids = call.body.getJSONArray("messageIdList");
				JSONArray list = new JSONArray();
				for (JSONObject message : list(messages, backend.user(call).getString("accountId"))) {
					if (ids != null && ids.contains(message.getString("messageId"))) {
						message.put("status", "1");
						list.add(shown(message));
					}
				}
				JSONObject result = new JSONObject();
				result.put("list", list);
				return result;
			}
		});

		// GET_REDPACKET: opens the red packet of one of the driver's messages once; its amount goes to the account
		backend.route("/v011/redpacket/get", new Backend.Handler() {
			@Override
			public Object handle(Backend.Call call) {
				JSONObject user = backend.user(call);
				for (JSONObject message : list(messages, user.getString("accountId"))) {
					if (call.str("redPacketId").equals(message.getString("redPacketId"))) {
						if (!value(message, "redPacketAmount", "").isEmpty()) {
							throw new Backend.Fail("4002", "红包已经领过了");
						}
						String amount = message.getString("packetAmount");
						message.put("redPacketAmount", amount);
						user.put("accountAmount", new BigDecimal(value(user, "accountAmount", "0")).add(new BigDecimal(amount))
								.setScale(2).toPlainString());
						JSONObject result = new JSONObject();
						result.put("redPacketAmount", amount);
						return result;
					}
				}
				throw new Backend.Fail("4001", "红包不存在");
			}
		});

		// FEEDBACK: kept for the service staff
		backend.route("/v011/feedback", new Backend.Handler() {
			@Override
			public Object handle(Backend.Call call) {
				JSONObject user = backend.user(call);
				if (call.str("feedbackContent").trim().isEmpty()) {
					throw new Backend.Fail("5001", "意见不能为空");
				}
				JSONObject record = new JSONObject();
				record.put("feedbackId", String.valueOf(nextId++));
				record.put("accountId", user.getString("accountId"));
				record.put("feedbackContent", call.str("feedbackContent"));
				record.put("date", now());
				feedback.add(record);
				return record;
			}
		});

		// CHANGEPWD: the new sign-in password (MD5 hex, as the app sends it)
		backend.route("/v011/changepassword", new Backend.Handler() {
			@Override
			public Object handle(Backend.Call call) {
				JSONObject user = backend.user(call);
				if (!call.str("newPassword").matches("[0-9a-f]{32}")) {
					throw new Backend.Fail("5002", "密码格式不正确");
				}
				user.put("password", call.str("newPassword"));
				return null;
			}
		});
	}

	/**
	 * The service staff's review of the driver's last auth submission: passed ("2") or failed
	 * ("4"); the driver gets a message (type 3) with the result.
	 */
	public static void review(Backend backend, String accountId, boolean pass) {
		synchronized (backend.store) {
			for (JSONObject user : backend.store.users.values()) {
				if (accountId.equals(user.getString("accountId"))) {
					user.put("authenticateStatus", pass ? "2" : "4");
					DeviceApi.push(backend, user, "3", pass ? "认证通过" : "认证未通过",
							pass ? "恭喜您，实名认证已通过" : "认证照片不清晰，请重新认证", "isPass", pass ? "1" : "0");
				}
			}
		}
	}

	/** Whether the driver has signed in today: the canSignIn of the user's details. */
	static boolean signedInToday(JSONObject user) {
		JSONArray history = user.getJSONArray("signInHistory");
		return history != null && history.toJSONString().contains("\"" + LocalDate.now() + "\"");
	}

	/** Adds a message for the driver (not yet read). */
	public static void message(String accountId, JSONObject message) {
		message.put("messageId", "M" + nextId++);
		message.put("accountId", accountId);
		message.put("date", now());
		message.put("status", "2");
		list(messages, accountId).add(message);
	}

	private static <T> List<T> list(Map<String, List<T>> map, String accountId) {
		List<T> list = map.get(accountId);
		if (list == null) {
			list = new ArrayList<T>();
			map.put(accountId, list);
		}
		return list;
	}

	private static String value(JSONObject object, String key, String empty) {
		String value = object.getString(key);
		return value == null || value.isEmpty() ? empty : value;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	/** The message as the app sees it (without the red packet's amount until it is opened). */
	private static JSONObject shown(JSONObject message) {
		JSONObject shown = (JSONObject) message.clone();
		shown.remove("packetAmount");
		return shown;
	}

	/** The value of the truck length or type with this id in the app's dictionary, or null. */
	private static String find(String kind, String id) {
		for (Object item : AppApi.dictionary.getJSONArray(kind)) {
			if (((JSONObject) item).getString("id").equals(id)) {
				return ((JSONObject) item).getString("value");
			}
		}
		return null;
	}

	/** Keeps the picture sent as Base64 and gives its address on the picture host. */
	private static String picture(String base64) {
		String name = UUID.randomUUID().toString().replace("-", "") + ".jpg";
		pictures.put(name, Base64.getMimeDecoder().decode(base64));
		return "http://" + Backend.httpUri().getHost() + ":" + (Backend.httpUri().getPort() + 1) + "/pictures/" + name;
	}

	private static void startPictureHost() {
		if (pictureHost != null) {
			return;
		}
		try {
			pictureHost = HttpServer.create(
					new InetSocketAddress(Backend.httpUri().getHost(), Backend.httpUri().getPort() + 1), 0);
		} catch (IOException e) {
			throw new IllegalStateException("picture host", e);
		}
		pictureHost.createContext("/pictures/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				byte[] picture = pictures.get(path.substring(path.lastIndexOf('/') + 1));
				if (picture == null) {
					exchange.sendResponseHeaders(404, -1);
				} else {
					exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
					exchange.sendResponseHeaders(200, picture.length);
					exchange.getResponseBody().write(picture);
				}
				exchange.close();
			}
		});
		pictureHost.start();
	}
}
