// Part of the replacement for the app's backend, a small working server (see Backend.java).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Paths of the backend replacement for what the app does without a screen: the positions it reports
 * (each driver's track), its device, the session check at start, the calls made to shippers, and the
 * push messages (kept with the driver's messages in MeApi). {@link #push} is how the other areas send
 * the app a message when an event happens. The data is kept per accountId for the life of the process.
 */
public class DeviceApi {

	private static final Map<String, List<JSONObject>> tracks = new HashMap<String, List<JSONObject>>();
	private static final Map<String, JSONObject> devices = new HashMap<String, JSONObject>();
	private static final Map<String, List<JSONObject>> contacts = new HashMap<String, List<JSONObject>>();
	private static int lastMessageId;

	public static void register(final Backend backend) {
		tracks.clear();
		devices.clear();
		contacts.clear();
		// LatLngPickerService: a position of the driver
		backend.route("/v011/submit/gps", new Backend.Handler() {
			@Override
			public Object handle(Backend.Call call) {
				JSONObject user = backend.user(call);
				JSONObject point = new JSONObject(true);
				try {
					point.put("latitude", Double.parseDouble(call.str("latitude")));
					point.put("longitude", Double.parseDouble(call.str("longitude")));
				} catch (NumberFormatException e) {
					throw new Backend.Fail("1002", "位置无效");
				}
				point.put("time", now());
				track(user).add(point);
				return null;
			}
		});
		// MqttService, asked by a push of type "10": the device the driver uses
		backend.route("/v011/auth/callback", new Backend.Handler() {
			@Override
			public Object handle(Backend.Call call) {
				JSONObject user = backend.user(call);
				if (call.str("deviceId").isEmpty()) {
					throw new Backend.Fail("1002", "设备号为空");
				}
				JSONObject device = device(user);
				for (String key : new String[] { "deviceId", "deviceType", "systemName", "systemVersion", "ip" }) {
					device.put(key, call.str(key));
				}
				return null;
			}
		});
		// SuperMainTabActivity at start: the session is still valid (else the app signs out)
		backend.route("/v011/version", new Backend.Handler() {
			@Override
			public Object handle(Backend.Call call) {
				device(backend.user(call)).put("appVersion", call.str("version"));
				return null;
			}
		});
	}

	/**
	 * Pushes a message to every device the user is signed in on (MqttService subscribes to its token)
	 * and keeps it in the user's messages of MeApi (type "10", a request for the device, is not kept).
	 * The message is flat JSON as MqttService reads it: messageId, accountId, messageType, messageTitle,
	 * message, date, and the fields given as name/value pairs (orderId, orderType, orderStatusId,
	 * isPass, redPacketId, redPacketTitle, redPacketAmount); those not given are left out (the app
	 * takes a message without isRead as unread).
	 */
	public static JSONObject push(Backend backend, JSONObject user, String type, String title, String text,
			String... fields) {
		synchronized (backend.store) {
			JSONObject message = new JSONObject(true);
			message.put("messageId", String.valueOf(++lastMessageId));
			message.put("accountId", user.getString("accountId"));
			message.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
			message.put("messageType", type);
			message.put("messageTitle", title);
			message.put("message", text);
			for (int i = 0; i + 1 < fields.length; i += 2) {
				message.put(fields[i], fields[i + 1]);
			}
			if (!"10".equals(type)) {
				MeApi.message(user.getString("accountId"), message);
			}
			for (Map.Entry<String, JSONObject> signIn : backend.store.byToken.entrySet()) {
				if (signIn.getValue() == user) {
					backend.publish(signIn.getKey(), message.toJSONString());
				}
			}
			return message;
		}
	}

	/** The positions the user's app reported, oldest first: latitude, longitude, time. */
	public static List<JSONObject> track(JSONObject user) {
		return list(tracks, user);
	}

	/** The device the user's app reported (deviceId, deviceType, systemName, systemVersion, ip, appVersion). */
	public static synchronized JSONObject device(JSONObject user) {
		JSONObject device = devices.get(user.getString("accountId"));
		if (device == null) {
			device = new JSONObject(true);
			devices.put(user.getString("accountId"), device);
		}
		return device;
	}

	/** Records that the driver called the shipper of the load (CONTACT, served by SupplyApi). */
	static void contact(JSONObject user, String orderId) {
		if (orderId.isEmpty()) {
			throw new Backend.Fail("1002", "货源不存在");
		}
		JSONObject contact = new JSONObject(true);
		contact.put("orderId", orderId);
		contact.put("time", now());
		contacts(user).add(contact);
	}

	/** The loads whose shipper the user called: orderId, time. */
	public static List<JSONObject> contacts(JSONObject user) {
		return list(contacts, user);
	}

	private static synchronized List<JSONObject> list(Map<String, List<JSONObject>> lists, JSONObject user) {
		List<JSONObject> list = lists.get(user.getString("accountId"));
		if (list == null) {
			list = new ArrayList<JSONObject>();
			lists.put(user.getString("accountId"), list);
		}
		return list;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
