package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** App-wide paths of the backend replacement: the guides shown on first use of each page. */
public class AppApi {

	public static void register(final Backend backend) {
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
	}
}
