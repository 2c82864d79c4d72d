package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** The backend replacement's in-memory data shared by its API classes: users, sign-ins and codes. */
public class Store {
	/** Users by mobile number (seeded from users.json: mobile, password as MD5 hex, accountId, name ...). */
	public final Map<String, JSONObject> users = new HashMap<String, JSONObject>();
	/** Signed-in users by token. */
	public final Map<String, JSONObject> byToken = new HashMap<String, JSONObject>();
	/** The verification code last sent to each mobile number. */
	public final Map<String, String> codes = new HashMap<String, String>();

	public Store() {
		JSONArray seed = Backend.seed("users");
		for (int i = 0; i < seed.size(); i++) {
			JSONObject user = seed.getJSONObject(i);
			users.put(user.getString("mobile"), user);
		}
	}

	/** Signs the user in: a new token that names them. */
	public String signIn(JSONObject user) {
		String token = UUID.randomUUID().toString().replace("-", "");
		byToken.put(token, user);
		return token;
	}
}
