// Part of the replacement for the app's backend, a small working server (see Backend.java).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Paths of the backend replacement for the driver's account: the balance ("accountAmount" on the user), the
 * account log and bills, bank cards, the deal password ("dealPassword" on the user, MD5 hex, which
 * transfers to shippers check), withdrawal and WeChat recharge. Seeded from accounts.json (cards, log and
 * deal password by accountId), banks.json and regions.json (provinces and cities by id). The verification
 * codes are those sent to the user's mobile number (Store.codes). A WeChat order (a recharge, or a
 * transfer from FriendApi) stays unpaid until WeChat Pay's notice ({@link #paid}, the operators' side)
 * marks it paid; its result path then credits it once.
 */
public class AccountApi {
	/** The flat fee of one withdrawal. */
	static final BigDecimal FEE = new BigDecimal("2.00");

	/** Each account's "cards" and "logs" (newest first) by accountId. */
	public static final Map<String, JSONObject> accounts = new HashMap<String, JSONObject>();
	/**
	 * WeChat orders by transactionId: accountId, amount (payAmount and the shipper "payee" for a
	 * transfer), state pending, paid, credited or cancelled.
	 */
	static final Map<String, JSONObject> orders = new HashMap<String, JSONObject>();
	static final Map<String, JSONObject> areas = new HashMap<String, JSONObject>();
	static JSONArray banks;

	public static void register(final Backend backend) {
		accounts.clear();
		orders.clear();
		JSONArray seed = Backend.seed("accounts");
		for (int i = 0; i < seed.size(); i++) {
			accounts.put(seed.getJSONObject(i).getString("accountId"), seed.getJSONObject(i));
		}
		for (JSONObject user : backend.store.users.values()) {
			JSONObject account = accounts.get(user.getString("accountId"));
			if (account != null && account.containsKey("dealPassword")) {
				user.put("dealPassword", account.remove("dealPassword"));
			}
		}
		JSONArray areaSeed = Backend.seed("regions");
		for (int i = 0; i < areaSeed.size(); i++) {
			areas.put(areaSeed.getJSONObject(i).getString("id"), areaSeed.getJSONObject(i));
		}
		banks = Backend.seed("banks");

		backend.route("/v011/reward/list/v4", new Backend.Handler() { // ACCOUNT_DETAIL_LIST
			public Object handle(Backend.Call call) {
				return page(call, logs(backend.user(call)), false);
			}
		});
		backend.route("/v011/payment/base/list/v2", new Backend.Handler() { // BILL_ALL_LIST
			public Object handle(Backend.Call call) {
				return page(call, logs(backend.user(call)), true);
			}
		});
		backend.route("/v011/base/bank/list", new Backend.Handler() { // BANKLIST
			public Object handle(Backend.Call call) {
				backend.user(call);
				return list(banks);
			}
		});
		backend.route("/v011/bank/list", new Backend.Handler() { // MYBANKLIST
			public Object handle(Backend.Call call) {
				return list(cards(backend.user(call)));
			}
		});
		backend.route("/v011/bank/card/info", new Backend.Handler() { // BANKADD
			public Object handle(Backend.Call call) {
				JSONObject user = backend.user(call);
				String number = call.str("bankCardNumber").replace(" ", "");
				JSONObject area = areas.get(call.str("bankAreaId"));
				if (call.str("bank").isEmpty() || call.str("branch").isEmpty() || area == null || number.length() < 4) {
					throw new Backend.Fail("1200", "银行卡信息不完整");
				}
				if (!"2".equals(user.getString("authenticateStatus"))) {
					throw new Backend.Fail("1204", "请先完成实名认证");
				}
				if (!call.str("name").equals(user.getString("name"))) {
					throw new Backend.Fail("1201", "只能绑定认证用户本人的银行卡");
				}
				JSONArray cards = cards(user);
				for (int i = 0; i < cards.size(); i++) {
					if (number.equals(cards.getJSONObject(i).getString("bankCardNumber"))) {
						throw new Backend.Fail("1202", "该银行卡已绑定");
					}
				}
				List<String> areaNames = new ArrayList<String>();
				if (areas.containsKey(area.getString("pId"))) {
					areaNames.add(areas.get(area.getString("pId")).getString("name"));
				}
				areaNames.add(area.getString("name"));
				JSONObject card = new JSONObject(true);
				card.put("bankCardId", id());
				card.put("name", user.getString("name"));
				card.put("bank", call.str("bank"));
				card.put("branch", call.str("branch"));
				card.put("bankCardNumber", number);
				card.put("tailNumber", number.substring(number.length() - 4));
				card.put("bankAreaId", call.str("bankAreaId"));
				card.put("bankAreaList", areaNames);
				cards.add(card);
				return null;
			}
		});
		backend.route("/v011/bank/card/remove", new Backend.Handler() { // BANKDEL
			public Object handle(Backend.Call call) {
				JSONObject user = backend.user(call);
				cards(user).remove(card(user, call.str("bankCardId")));
				return null;
			}
		});
		backend.route("/v011/reward/out/charge", new Backend.Handler() { // GET_CHARGE_FEE
			public Object handle(Backend.Call call) {
				backend.user(call);
				amount(call.str("withDrawAmount"));
				JSONObject fee = new JSONObject();
				fee.put("withDrawFee", FEE.toPlainString());
				return fee;
			}
		});
		backend.route("/v011/reward/out/auth/v2", new Backend.Handler() { // REWARDAUTH_V2
			public Object handle(Backend.Call call) {
				JSONObject user = backend.user(call);
				checkCode(backend, user, call.str("verifyCode"));
				JSONObject card = card(user, call.str("bankCardId"));
				BigDecimal amount = amount(call.str("withdrawAmount"));
				if (amount.compareTo(FEE) <= 0) {
					throw new Backend.Fail("1301", "提现金额必须大于提现手续费");
				}
				take(user, amount);
				backend.store.codes.remove(user.getString("mobile"));
				JSONObject log = log(user, "2");
				log.put("status", "待处理");
				log.put("withDrawAmount", amount.toPlainString());
				log.put("fee", FEE.toPlainString());
				log.put("applyDate", now());
				log.put("bank", card.getString("bank"));
				log.put("tailNumber", card.getString("tailNumber"));
				DeviceApi.push(backend, user, "4", "账户变动", "提现 " + amount.toPlainString() + " 元");
				return null;
			}
		});
		backend.route("/v011/payment/vcode/apply", new Backend.Handler() { // DEAL_AUTHCODE
			public Object handle(Backend.Call call) {
				JSONObject user = backend.user(call);
				String code = backend.store.codes.get(user.getString("mobile"));
				return correct(code != null && code.equals(call.str("verifyCode")));
			}
		});
		backend.route("/v011/payment/transactionPassword/apply", new Backend.Handler() { // DEAL_PWD
			public Object handle(Backend.Call call) {
				String pwd = backend.user(call).getString("dealPassword");
				return correct(pwd != null && pwd.equalsIgnoreCase(call.str("transactionPassword")));
			}
		});
		backend.route("/v011/payment/transactionPassword/change", new Backend.Handler() { // MODIFY_PWD
			public Object handle(Backend.Call call) {
				JSONObject user = backend.user(call);
				if (call.str("newTransactionPassword").isEmpty()) {
					throw new Backend.Fail("1400", "请输入新交易密码");
				}
				if (!call.str("verifyCode").isEmpty()) {
					checkCode(backend, user, call.str("verifyCode"));
					backend.store.codes.remove(user.getString("mobile"));
				} else if (!call.str("oldTransactionPassword").equalsIgnoreCase(user.getString("dealPassword"))) {
					throw new Backend.Fail("1402", "原交易密码错误");
				}
				user.put("dealPassword", call.str("newTransactionPassword"));
				return null;
			}
		});
		backend.route("/v011/payment/wechat/recharge", new Backend.Handler() { // WX_RECHARGE
			public Object handle(Backend.Call call) {
				return wxInfo(recharge(backend.user(call), amount(call.str("rechargeAmount"))));
			}
		});
		backend.route("/v011/payment/recharge/cancel", new Backend.Handler() { // WX_RECHARGE_CANCEL
			public Object handle(Backend.Call call) {
				pending(backend.user(call), call.str("transactionId")).put("state", "cancelled");
				return null;
			}
		});
		backend.route("/v011/payment/wechat/result", new Backend.Handler() { // WX_RECHARGE_RESULT, WX_TRANS_RESULT
			public Object handle(Backend.Call call) {
				JSONObject user = backend.user(call);
				JSONObject order = orders.get(call.str("transactionId"));
				if (order != null && "paid".equals(order.getString("state"))
						&& order.getString("accountId").equals(user.getString("accountId"))) {
					return credit(user, order);
				}
				pending(user, call.str("transactionId"));
				// WeChat has not reported the order paid: nothing was paid in, so nothing is credited.
				throw new Backend.Fail("1501", "支付未完成");
			}
		});
	}

	/** WeChat Pay's notice to the backend (the operators' side, which only tests call): the order is paid. */
	public static void paid(Backend backend, String transactionId) {
		synchronized (backend.store) {
			orders.get(transactionId).put("state", "paid");
		}
	}

	/** Credits a paid order once: a recharge to the balance, a transfer to the shipper; the account log entry. */
	static JSONObject credit(JSONObject user, JSONObject order) {
		JSONObject payee = order.getJSONObject("payee");
		JSONObject log = log(user, payee == null ? "9" : "10");
		log.put("transactionId", order.getString("transactionId"));
		if (payee == null) {
			user.put("accountAmount", balance(user).add(new BigDecimal(order.getString("amount"))).toPlainString());
			log.put("rechargeAmount", order.getString("amount"));
			log.put("rechargeTime", now());
		} else {
			payee.put("balance", new BigDecimal(payee.getString("balance")).add(new BigDecimal(order.getString("payAmount")))
					.toPlainString());
			log.put("payAmount", "-" + order.getString("payAmount"));
			log.put("payTime", now());
			log.put("company", payee.getString("company"));
			log.put("companyInfo", FriendApi.card(payee));
		}
		order.put("state", "credited");
		JSONObject result = new JSONObject();
		result.put("transactionId", order.getString("transactionId"));
		result.put("payTime", now());
		return result;
	}

	/** The account fields of the user's details (USERDETAIL): balance, card count, deal password set. */
	public static void describe(JSONObject user, JSONObject info) {
		info.put("accountAmount", balance(user).toPlainString());
		info.put("bankCardCount", String.valueOf(cards(user).size()));
		info.put("hasSetTransactionPassword", user.getString("dealPassword") == null ? "0" : "1");
		info.put("withDrawFeeDescription", "提现手续费:" + FEE.toPlainString() + "元/笔");
	}

	static JSONArray cards(JSONObject user) {
		return array(user, "cards");
	}

	static JSONArray logs(JSONObject user) {
		return array(user, "logs");
	}

	/** The account's list under the key, made empty for an account without one. */
	static JSONArray array(JSONObject user, String key) {
		JSONObject account = accounts.get(user.getString("accountId"));
		if (account == null) {
			account = new JSONObject();
			accounts.put(user.getString("accountId"), account);
		}
		if (!account.containsKey(key)) {
			account.put(key, new JSONArray());
		}
		return account.getJSONArray(key);
	}

	static JSONObject card(JSONObject user, String id) {
		JSONArray cards = cards(user);
		for (int i = 0; i < cards.size(); i++) {
			if (cards.getJSONObject(i).getString("bankCardId").equals(id)) {
				return cards.getJSONObject(i);
			}
		}
		throw new Backend.Fail("1203", "银行卡不存在");
	}

	/** A page of the log: all entries, or for bills only the payments (types 6 and up). */
	static JSONObject page(Backend.Call call, JSONArray logs, boolean bills) {
		List<Object> chosen = new ArrayList<Object>();
		for (int i = 0; i < logs.size(); i++) {
			if (!bills || Integer.parseInt(logs.getJSONObject(i).getString("type")) >= 6) {
				chosen.add(logs.get(i));
			}
		}
		return list(Backend.page(chosen, call.body, 15));
	}

	static JSONObject list(List<Object> items) {
		JSONObject result = new JSONObject();
		result.put("list", items);
		return result;
	}

	static JSONObject log(JSONObject user, String type) {
		JSONObject log = new JSONObject(true);
		log.put("type", type);
		logs(user).add(0, log);
		return log;
	}

	static JSONObject correct(boolean correct) {
		JSONObject result = new JSONObject();
		result.put("isCorrect", correct ? "1" : "0");
		return result;
	}

	static void checkCode(Backend backend, JSONObject user, String code) {
		String sent = backend.store.codes.get(user.getString("mobile"));
		if (sent == null || !sent.equals(code)) {
			throw new Backend.Fail("1100", "校验码错误");
		}
	}

	static BigDecimal amount(String text) {
		try {
			BigDecimal amount = new BigDecimal(text.trim()).setScale(2, BigDecimal.ROUND_DOWN);
			if (amount.signum() > 0) {
				return amount;
			}
		} catch (NumberFormatException e) {
			// answered below
		}
		throw new Backend.Fail("1300", "请输入正确的金额");
	}

	static BigDecimal balance(JSONObject user) {
		String balance = user.getString("accountAmount");
		return new BigDecimal(balance == null ? "0" : balance).setScale(2);
	}

	/** Takes the amount from the balance, refusing more than there is. */
	static void take(JSONObject user, BigDecimal amount) {
		if (balance(user).compareTo(amount) < 0) {
			throw new Backend.Fail("1302", "账户余额不足");
		}
		user.put("accountAmount", balance(user).subtract(amount).toPlainString());
	}

	static JSONObject recharge(JSONObject user, BigDecimal amount) {
		JSONObject recharge = new JSONObject(true);
		recharge.put("transactionId", id());
		recharge.put("accountId", user.getString("accountId"));
		recharge.put("amount", amount.toPlainString());
		recharge.put("state", "pending");
		orders.put(recharge.getString("transactionId"), recharge);
		return recharge;
	}

	static JSONObject pending(JSONObject user, String transactionId) {
		JSONObject payment = orders.get(transactionId);
		if (payment == null || !payment.getString("accountId").equals(user.getString("accountId"))) {
			throw new Backend.Fail("1502", "交易不存在");
		}
		if (!"pending".equals(payment.getString("state"))) {
			throw new Backend.Fail("1503", "交易已关闭");
		}
		return payment;
	}

	/** The parameters the app hands to WeChat for the payment (a prepay order of this server). */
	static JSONObject wxInfo(JSONObject payment) {
		JSONObject info = new JSONObject(true);
		info.put("transactionId", payment.getString("transactionId"));
		info.put("appId", "wx-app");
		info.put("partnerId", "backend");
		info.put("prepayId", "prepay-" + payment.getString("transactionId"));
		info.put("nonceStr", id());
		info.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
		info.put("packageValue", "Sign=WXPay");
		info.put("sign", Integer.toHexString(info.toJSONString().hashCode()));
		return info;
	}

	static String id() {
		return UUID.randomUUID().toString().replace("-", "").substring(0, 16);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
	}
}
