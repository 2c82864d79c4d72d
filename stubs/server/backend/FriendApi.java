// Part of the replacement for the app's backend, a small working server (see Backend.java).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Paths of the backend replacement for the driver's shipper friends, money transfers to them and
 * the drivers he invited. The shippers are SupplyApi's (shippers.json): a shipper's "friendOf" holds the
 * mobiles of the drivers who have him as a friend, and a transfer credits his "balance". The invitations
 * are seeded from friends.json. A transfer is paid from the driver's "accountAmount" with his deal
 * password ("dealPassword" on the user, MD5 hex, set by the account paths), or becomes a WeChat order
 * (kept with AccountApi's, which credits it once paid) that the app may cancel while unpaid.
 */
public class FriendApi implements Backend.Handler {

	private final Backend backend;
	/** Invitations: the inviter's inviteCode, the invited mobile, its authenticateStatus, reward. */
	private final JSONArray invitations;
	/** Transfers by transactionId: mobile (payer), companyId, payAmount, message, payChannel, state. */
	private final Map<String, JSONObject> transfers = new LinkedHashMap<String, JSONObject>();

	private FriendApi(Backend backend) {
		this.backend = backend;
		invitations = Backend.seed("friends").getJSONObject(0).getJSONArray("invitations");
	}

	public static void register(Backend backend) {
		FriendApi api = new FriendApi(backend);
		for (String path : new String[] { "/v011/shipperFriend/list/all", "/v011/shipperFriend/mobileSearch",
				"/v011/shipperFriend/add", "/v011/shipperFriend/remove", "/v011/invited/list",
				"/v011/payment/base/trans", "/v011/payment/wechat/trans", "/v011/payment/trans/cancel" }) {
			backend.route(path, api);
		}
	}

	@Override
	public Object handle(Backend.Call call) {
		JSONObject user = backend.user(call);
		String mobile = user.getString("mobile");
		JSONObject result = new JSONObject();
		JSONArray list = new JSONArray();
		switch (call.path) {
		case "/v011/shipperFriend/list/all":
			for (JSONObject shipper : SupplyApi.shippers.values()) {
				if (shipper.getJSONArray("friendOf").contains(mobile)) {
					list.add(card(shipper));
				}
			}
			result.put("list", list);
			return result;
		case "/v011/shipperFriend/mobileSearch":
			// The mobile comes as {"mobile":...} or as the bare number.
			String wanted = call.body.containsKey("mobile") ? call.str("mobile") : call.raw;
			for (JSONObject shipper : SupplyApi.shippers.values()) {
				if (shipper.getString("mobile").equals(wanted)) {
					result = card(shipper);
					result.put("isFriend", shipper.getJSONArray("friendOf").contains(mobile) ? "1" : "0");
				}
			}
			result.put("mobile", wanted);
			result.put("hasRegister", result.containsKey("companyId") ? "1" : "0");
			return result;
		case "/v011/shipperFriend/add":
			JSONObject added = shipper(call);
			if (!"2".equals(added.getString("authenticateStatus"))) {
				throw new Backend.Fail("2002", "该货主尚未通过认证");
			}
			if (added.getJSONArray("friendOf").contains(mobile)) {
				throw new Backend.Fail("2003", "已经是好友");
			}
			added.getJSONArray("friendOf").add(mobile);
			return null;
		case "/v011/shipperFriend/remove":
			if (!shipper(call).getJSONArray("friendOf").remove(mobile)) {
				throw new Backend.Fail("2004", "该货主不是您的好友");
			}
			return null;
		case "/v011/invited/list":
			String code = user.getString("inviteCode");
			for (int i = 0; i < invitations.size(); i++) {
				JSONObject invitation = invitations.getJSONObject(i);
				if (invitation.getString("inviteCode").equals(code)) {
					list.add(invitation);
				}
			}
			// Drivers who registered with this user's invitation code, their status in the list's terms
			// ("1" not applied, "3" under review: the other way round from the user's authenticateStatus).
			for (JSONObject other : backend.store.users.values()) {
				if (code != null && code.equals(other.getString("invitedBy"))) {
					JSONObject invited = new JSONObject();
					invited.put("mobile", other.getString("mobile"));
					String status = other.getString("authenticateStatus");
					invited.put("authenticateStatus", "1".equals(status) ? "3" : "3".equals(status) ? "1" : status);
					list.add(invited);
				}
			}
			result.put("list", list);
			return result;
		case "/v011/payment/base/trans":
			JSONObject payee = shipper(call);
			BigDecimal amount = amount(call);
			String dealPassword = user.getString("dealPassword");
			if (dealPassword == null) {
				throw new Backend.Fail("2006", "请先设置交易密码");
			}
			if (!dealPassword.equalsIgnoreCase(call.str("transactionPassword"))) {
				throw new Backend.Fail("2007", "交易密码错误");
			}
			BigDecimal balance = new BigDecimal(user.getString("accountAmount"));
			if (balance.compareTo(amount) < 0) {
				throw new Backend.Fail("2008", "账户余额不足");
			}
			user.put("accountAmount", balance.subtract(amount).toPlainString());
			payee.put("balance", new BigDecimal(payee.getString("balance")).add(amount).toPlainString());
			JSONObject paid = transfer(call, mobile, amount, "paid");
			JSONObject log = AccountApi.log(user, "8");
			log.put("transactionId", paid.getString("transactionId"));
			log.put("payAmount", amount.negate().toPlainString());
			log.put("payTime", paid.getString("payTime"));
			log.put("company", payee.getString("company"));
			log.put("companyInfo", card(payee));
			DeviceApi.push(backend, user, "4", "账户变动", "转账支出 " + amount.toPlainString() + " 元");
			result.put("transactionId", paid.getString("transactionId"));
			result.put("payTime", paid.getString("payTime"));
			return result;
		case "/v011/payment/wechat/trans":
			JSONObject receiver = shipper(call);
			JSONObject order = transfer(call, mobile, amount(call), "pending");
			order.put("accountId", user.getString("accountId"));
			order.put("payee", receiver);
			AccountApi.orders.put(order.getString("transactionId"), order);
			// What WeChat's unified order would give the app to start its payment.
			result.put("transactionId", order.getString("transactionId"));
			result.put("appId", "YOUR_WECHAT_APP_ID");
			result.put("prepayId", "wx" + order.getString("transactionId"));
			result.put("nonceStr", UUID.randomUUID().toString().replace("-", ""));
			result.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
			result.put("packageValue", "Sign=WXPay");
			return result;
		default: // "/v011/payment/trans/cancel"
			JSONObject cancelled = transfers.get(call.str("transactionId"));
			if (cancelled == null || !cancelled.getString("mobile").equals(mobile)) {
				throw new Backend.Fail("2009", "转账单不存在");
			}
			if (!"pending".equals(cancelled.getString("state"))) {
				throw new Backend.Fail("2010", "转账单已处理");
			}
			cancelled.put("state", "cancelled");
			return null;
		}
	}

	/** The shipper as the app's beans read it: his companyInfo, with the counts and stars of his appraisals. */
	static JSONObject card(JSONObject shipper) {
		JSONObject card = SupplyApi.companyInfo(shipper.getString("companyId"));
		card.remove("friendOf");
		card.remove("balance");
		return card;
	}

	private JSONObject shipper(Backend.Call call) {
		JSONObject shipper = SupplyApi.shippers.get(call.str("companyId"));
		if (shipper == null) {
			throw new Backend.Fail("2001", "货主不存在");
		}
		return shipper;
	}

	private static BigDecimal amount(Backend.Call call) {
		BigDecimal amount;
		try {
			amount = new BigDecimal(call.str("payAmount")).setScale(2, RoundingMode.HALF_UP);
		} catch (NumberFormatException e) {
			amount = BigDecimal.ZERO;
		}
		if (amount.signum() <= 0) {
			throw new Backend.Fail("2005", "请输入转账金额");
		}
		return amount;
	}

	private JSONObject transfer(Backend.Call call, String mobile, BigDecimal amount, String state) {
		JSONObject transfer = new JSONObject(true);
		transfer.put("transactionId", String.format("T%08d", transfers.size() + 1));
		transfer.put("mobile", mobile);
		transfer.put("companyId", call.str("companyId"));
		transfer.put("payAmount", amount.toPlainString());
		transfer.put("message", call.str("message"));
		transfer.put("payChannel", call.str("payChannel"));
		transfer.put("payTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		transfer.put("state", state);
		transfers.put(transfer.getString("transactionId"), transfer);
		return transfer;
	}
}
