package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** The backend replacement's in-memory data, shared by its API classes. */
public class Store {
	/** Users by mobile number. */
	public final Map<String, JSONObject> users = new HashMap<String, JSONObject>();
	/** Signed-in users by token. */
	public final Map<String, JSONObject> byToken = new HashMap<String, JSONObject>();
	/** The verification code last sent to each mobile number. */
	public final Map<String, String> codes = new HashMap<String, String>();
}
