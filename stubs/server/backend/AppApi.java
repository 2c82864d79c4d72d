// Part of the replacement for the app's backend, a small working server (see Backend.java).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * App-wide paths of the backend replacement: the guides shown on first use of each page, the client
 * check on start, the version check, the dictionary (regions, truck types and lengths; seeded from
 * dictionary.json with its version) and the banners (banners.json).
 */
public class AppApi {

	/** The oldest app version ("versionnum") the server still supports; older ones must update. */
	public static String minVersion = "3.0";
	/** The dictionary the app keeps in links.db: version, region, truckType, truckLength. */
	public static JSONObject dictionary;

	public static void register(final Backend backend) {
		dictionary = Backend.seed("dictionary").getJSONObject(0);
		backend.route("/v011/guide/trucker", new Backend.Handler() {
			@Override
			public Object handle(Backend.Call call) {
				JSONArray list = Backend.seed("guides");
				for (int i = 0; i < list.size(); i++) {
					JSONObject guide = list.getJSONObject(i);
					guide.put("imageUrl", Backend.httpUri() + guide.getString("imageUrl"));
				}
				JSONObject result = new JSONObject();
				result.put("list", list);
				return result;
			}
		});

		// VERSION_CHECK: isSupport "0" when the app's version is older than minVersion
		backend.route("/v011/version/check", new Backend.Handler() {
			@Override
			public Object handle(Backend.Call call) {
				JSONObject result = new JSONObject();
				result.put("isSupport", older(call.str("version"), minVersion) ? "0" : "1");
				return result;
			}
		});

		backend.route("/v011/baseinfo/version", new Backend.Handler() {
			@Override
			public Object handle(Backend.Call call) {
				JSONObject result = new JSONObject();
				result.put("version", dictionary.getString("version"));
				return result;
			}
		});

		backend.route("/v011/baseinfo/get", new Backend.Handler() {
			@Override
			public Object handle(Backend.Call call) {
				JSONObject result = (JSONObject) dictionary.clone();
				result.remove("version");
				return result;
			}
		});

		backend.route("/v011/banner/trucker", new Backend.Handler() {
			@Override
			public Object handle(Backend.Call call) {
				JSONArray list = Backend.seed("banners");
				for (int i = 0; i < list.size(); i++) {
					JSONObject banner = list.getJSONObject(i);
					banner.put("imageUrl", Backend.httpUri() + banner.getString("imageUrl"));
					if (!banner.getString("clickUrl").isEmpty()) {
						banner.put("clickUrl", Backend.httpUri() + banner.getString("clickUrl"));
					}
				}
				JSONObject result = new JSONObject();
				result.put("list", list);
				return result;
			}
		});
	}

	/** Compares dotted versions part by part as numbers: "2.9" is older than "3.0", "3.0" than "3.0.1". */
	static boolean older(String version, String than) {
		String[] a = version.split("\\.");
		String[] b = than.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length && a[i].matches("\\d+") ? Integer.parseInt(a[i]) : 0;
			int y = i < b.length ? Integer.parseInt(b[i]) : 0;
			if (x != y) {
				return x < y;
			}
		}
		return false;
	}
}
