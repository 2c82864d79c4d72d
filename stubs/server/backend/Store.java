// Part of the replacement for the app's backend, a small working server (see Backend.java).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** The backend replacement's in-memory data shared by its API classes: users, sign-ins and codes. */
public class Store {
	/**
	 * A new driver's details, under the property names of the app's UserInfoBean (pairs of name and
	 * value). mobile, accountId, password (MD5 hex) and the lists usualAreaList and signInHistory are
	 * set per user.
	 */
	private static final String[] NEW_DRIVER = {
			"name", "", "realName", "", "headUrl", "", "profilePhotoUrl", "", "authenticatePhotoUrl", "",
			"authenticateStatus", "3", "evaluateStar", "0",
			"truckNumber", "", "truckLength", "", "truckLengthId", "", "truckType", "", "truckTypeId", "",
			"accountAmount", "0.00", "canWithDraw", "0", "fee", "2.00", "withdrawNoFee", "0",
			"withDrawFeeDescription", "每笔提现收取手续费2元", "hasSetTransactionPassword", "0", "bankCardCount", "0",
			"inviteDriverReward", "5", "inviteCompanyReward", "10", "inviteRewardUpperLimit", "100",
			"inviteTip", "邀请好友注册，双方都有奖励", "familiarOrderReward", "0", "broadcastOrderReward", "0",
			"authenticateReward", "10",
			"totalPoint", "0", "signInDays", "0", "todayPoint", "5", "tomorrowPoint", "5",
			"signInRule", "每天签到得积分，连续签到积分更多", "canSignIn", "1", "showSignInPop", "1",
			"showInviteCodePop", "1", "showPay", "1", "showAreaWrongAlert", "0",
			"rankStatisticStatus", "accumulate", "rankChange", "true" };

	/** Users by mobile number (seeded from users.json over a new driver's details). */
	public final Map<String, JSONObject> users = new HashMap<String, JSONObject>();
	/** Signed-in users by token. */
	public final Map<String, JSONObject> byToken = new HashMap<String, JSONObject>();
	/** The verification code last sent to each mobile number. */
	public final Map<String, String> codes = new HashMap<String, String>();
	private final SecureRandom random = new SecureRandom();

	public Store() {
		JSONArray seed = Backend.seed("users");
		for (int i = 0; i < seed.size(); i++) {
			add(seed.getJSONObject(i));
		}
	}

	/** Adds a driver: the given fields over a new driver's details; a new accountId and invite code. */
	public JSONObject add(JSONObject fields) {
		JSONObject user = new JSONObject(true);
		for (int i = 0; i < NEW_DRIVER.length; i += 2) {
			user.put(NEW_DRIVER[i], NEW_DRIVER[i + 1]);
		}
		user.put("usualAreaList", new JSONArray());
		user.put("signInHistory", new JSONArray());
		String accountId = String.valueOf(1001 + users.size());
		user.put("accountId", accountId);
		user.put("inviteCode", "A" + accountId);
		user.putAll(fields);
		users.put(user.getString("mobile"), user);
		return user;
	}

	/** The user whose invite code this is, or null. */
	public JSONObject byInviteCode(String inviteCode) {
		for (JSONObject user : users.values()) {
			if (inviteCode.equalsIgnoreCase(user.getString("inviteCode"))) {
				return user;
			}
		}
		return null;
	}

	/** Signs the user in: a new token that names them. */
	public String signIn(JSONObject user) {
		String token = UUID.randomUUID().toString().replace("-", "");
		byToken.put(token, user);
		return token;
	}

	/** Makes a new code for the mobile number and sends it (the SMS gateway's part: it is printed). */
	public String sendCode(String mobile) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(mobile, code);
		System.out.println("[sms] " + mobile + " code " + code);
		return code;
	}

	/** Uses up the code sent to the mobile number; fails unless the given code is that one. */
	public void useCode(String mobile, String code) {
		if (code == null || code.isEmpty() || !code.equals(codes.get(mobile))) {
			throw new Backend.Fail("1003", "验证码错误");
		}
		codes.remove(mobile);
	}
}
