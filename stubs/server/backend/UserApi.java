// Part of the replacement for the app's backend, a small working server (see Backend.java).
package backend;

import com.alibaba.fastjson.JSONObject;

/**
 * Paths of the backend replacement for sign-in, registration and forgotten passwords: verification
 * codes, logins (password or code), new drivers, new passwords and the signed-in user's details.
 * Passwords arrive as MD5 hex; fail code 1007 means the number is not registered.
 */
public class UserApi {

	public static void register(final Backend backend) {
		final Store store = backend.store;
		backend.route("/v011/vcode", new Backend.Handler() {
			@Override
			public Object handle(Backend.Call call) {
				String mobile = call.str("mobile");
				if (!mobile.matches("1[3-9]\\d{9}")) {
					throw new Backend.Fail("1002", "手机号码不正确");
				}
				// 1: sign in, 2: register, 3: forgotten password
				String type = call.str("verifyCodeType");
				if ("2".equals(type) && store.users.containsKey(mobile)) {
					throw new Backend.Fail("1008", "该手机号已注册");
				}
				if ("3".equals(type) && !store.users.containsKey(mobile)) {
					throw new Backend.Fail("1007", "该手机号未注册");
				}
				store.sendCode(mobile);
				return new JSONObject();
			}
		});
		Backend.Handler byCode = new Backend.Handler() {
			@Override
			public Object handle(Backend.Call call) {
				store.useCode(call.str("mobile"), call.str("dynamicPassword"));
				return login(store, registered(store, call.str("mobile")));
			}
		};
		backend.route("/v011/login/vcode", byCode);
		backend.route("/v011/login/dynamic", byCode);
		backend.route("/v011/login/default", new Backend.Handler() {
			@Override
			public Object handle(Backend.Call call) {
				JSONObject user = registered(store, call.str("mobile"));
				if (!call.str("password").equals(user.getString("password"))) {
					throw new Backend.Fail("1002", "密码错误");
				}
				return login(store, user);
			}
		});
		backend.route("/v011/register", new Backend.Handler() {
			@Override
			public Object handle(Backend.Call call) {
				return login(store, newDriver(store, call, call.str("password")));
			}
		});
		backend.route("/v011/register/v2", new Backend.Handler() {
			@Override
			public Object handle(Backend.Call call) {
				return login(store, newDriver(store, call, null));
			}
		});
		backend.route("/v011/forgetpassword", new Backend.Handler() {
			@Override
			public Object handle(Backend.Call call) {
				JSONObject user = registered(store, call.str("mobile"));
				store.useCode(call.str("mobile"), call.str("verifyCode"));
				user.put("password", call.str("newPassword"));
				return new JSONObject();
			}
		});
		backend.route("/v011/driver/userinfo", new Backend.Handler() {
			@Override
			public Object handle(Backend.Call call) {
				JSONObject details = (JSONObject) backend.user(call).clone();
				details.remove("password");
				details.remove("dealPassword");
				AccountApi.describe(backend.user(call), details);
				details.put("canSignIn", MeApi.signedInToday(details) ? "0" : "1");
				return details;
			}
		});
	}

	static JSONObject registered(Store store, String mobile) {
		JSONObject user = store.users.get(mobile);
		if (user == null) {
			throw new Backend.Fail("1007", "该手机号未注册，请先注册");
		}
		return user;
	}

	/** A new token for the user, as the app's LoginUser. */
	static JSONObject login(Store store, JSONObject user) {
		JSONObject result = new JSONObject(true);
		result.put("token", store.signIn(user));
		result.put("accountId", user.getString("accountId"));
		return result;
	}

	/** Registers the number with its code; an invite code, when given, must be a user's. */
	static JSONObject newDriver(Store store, Backend.Call call, String password) {
		String mobile = call.str("mobile");
		if (store.users.containsKey(mobile)) {
			throw new Backend.Fail("1008", "该手机号已注册");
		}
		String inviteCode = call.str("inviteCode");
		if (!inviteCode.isEmpty() && store.byInviteCode(inviteCode) == null) {
			throw new Backend.Fail("1009", "邀请码不存在");
		}
		store.useCode(mobile, call.str("verifyCode"));
		JSONObject fields = new JSONObject();
		fields.put("mobile", mobile);
		fields.put("password", password);
		fields.put("showInviteCodePop", inviteCode.isEmpty() ? "1" : "0");
		if (!inviteCode.isEmpty()) {
			fields.put("invitedBy", store.byInviteCode(inviteCode).getString("inviteCode"));
		}
		return store.add(fields);
	}
}
