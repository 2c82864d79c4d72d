/*
 * Drives the account screens end to end under Robolectric. Each test signs a seeded driver in,
 * launches a screen, acts through its views, follows the intents it starts, and checks both what
 * is shown and what the backend recorded. Static helpers gather the text of view trees and
 * dialogs, follow a started intent to its activity, and find and click list rows by entry type.
 * Tests that change money read the result back through account() and the user object, which the
 * app's actions update in place.
 */
package com.elrovo.supertruck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elrovo.supertruck.app.Setting;
import com.elrovo.supertruck.db.DBUtils;
import com.elrovo.supertruck.domain.AccountLogBean;
import com.elrovo.supertruck.domain.BankCardBean;
import com.elrovo.supertruck.domain.GuideBean;
import com.elrovo.supertruck.ui.AccountActivity_V2;
import com.elrovo.supertruck.ui.AccountCashMoveActivity;
import com.elrovo.supertruck.ui.AccountCashMoveAuthCodeActivity;
import com.elrovo.supertruck.ui.AccountChargeSuccessActivity;
import com.elrovo.supertruck.ui.AccountLogActivity_V2;
import com.elrovo.supertruck.ui.AccountRechargeActivity;
import com.elrovo.supertruck.ui.AlertGuideActivity;
import com.elrovo.supertruck.ui.CashMoveSelectBankcardActivity;
import com.elrovo.supertruck.ui.DealPwdSetActivity;
import com.elrovo.supertruck.ui.PasswordAuthActivity;
import com.elrovo.supertruck.ui.PasswordAuthedActivity;
import com.elrovo.supertruck.ui.PasswordChargeActivity;
import com.elrovo.supertruck.ui.SplashActivity;
import com.elrovo.supertruck.ui.TransferBillDetailActivity;
import com.elrovo.supertruck.ui.WaybillDetailActivity;
import com.elrovo.supertruck.utils.MD5Util;
import com.elrovo.supertruck.utils.PreferenceUtil;
import com.elrovo.supertruck.widget.gridpasswordview.GridPasswordView;
import com.elrovo.supertruck.wxapi.WXPayEntryActivity;
import com.handmark.pulltorefresh.library.LinksPullToRefreshListView;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import backend.AccountApi;

/** The driver's account: balance, log and bills, withdrawal, deal password, recharge. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTest {
	static final String DRIVER = "13800000001";
	/**
	 * The signed-in user's record; tests compare its fields before and after an action, so it is
	 * the backend's own object.
	 */
	JSONObject user;
	Context app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
	}

	/** Signs the user in as the sign-in screen leaves it: token, accountId and authstatus saved. */
	static JSONObject signIn(String mobile) {
		JSONObject user = backend.store.users.get(mobile);
		Setting setting = new Setting(RuntimeEnvironment.getApplication(), "userInfo");
		setting.saveString("token", backend.store.signIn(user));
		setting.saveString("accountId", user.getString("accountId"));
		setting.saveString("authstatus", user.getString("authenticateStatus"));
		return user;
	}

	/** All the text shown under the view, for finding what a screen or dialog says. */
	static String texts(View view) {
		// A TextView, which EditText and Button also are, gives its own text and a newline; the
		// newlines let tests match several labels in order.
		if (view instanceof TextView) {
			return ((TextView) view).getText() + "\n";
		}
		StringBuilder all = new StringBuilder();
		// Only groups are checked for visibility: a hidden group's whole subtree is skipped, but a
		// hidden TextView inside a visible group still counts.
		if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				all.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return all.toString();
	}

	static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Empty when no dialog has been shown, so a wait on dialog text simply keeps polling.
		return dialog == null ? "" : texts(dialog.getWindow().getDecorView());
	}

	static <T extends Activity> T next(Activity from, Class<T> cls) {
		// Takes the intent the page started, checks that it targets cls, and launches that
		// activity with the same intent and extras.
		Intent intent = nextStarted(from);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return launch(cls, intent);
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	static void waitForToast(final String text) throws Exception {
		// Compares with the latest toast, which may have been shown earlier in the test.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	JSONObject account() {
		// The account record stored under the user's accountId, holding the cards and logs lists
		// that the tests read and change.
		return AccountApi.accounts.get(user.getString("accountId"));
	}

	/** The account page once the user's details have arrived. */
	AccountActivity_V2 accountPage() throws Exception {
		final AccountActivity_V2 page = launch(AccountActivity_V2.class, new Intent(app, AccountActivity_V2.class));
		// Waits until the balance label shows the user's amount, so the details have arrived
		// before anything is tapped.
		waitFor(() -> text(page, R.id.account_cash_tv).contains(user.getString("accountAmount")));
		return page;
	}

	@Test
	public void theAccountPageShowsTheBalanceAndOpensEachPart() throws Exception {
		user = signIn(DRIVER);
		AccountActivity_V2 page = accountPage();
		// The card-count label is the number of cards followed by 张.
		assertEquals(account().getJSONArray("cards").size() + "张", text(page, R.id.card_number_tv));
		click(page, R.id.account_cash_tv);
		// The balance and the header's right text open the same log screen, with TYPE set to
		// account and to bill.
		assertEquals("account", nextStarted(page).getStringExtra(AccountLogActivity_V2.TYPE));
		page.findViewById(R.id.otherfeedlist_header).findViewById(R.id.header_right_text).performClick();
		assertEquals("bill", nextStarted(page).getStringExtra(AccountLogActivity_V2.TYPE));
		click(page, R.id.account_tv);
		assertEquals(AccountRechargeActivity.class.getName(), nextStarted(page).getComponent().getClassName());
		click(page, R.id.layout_bank_card);
		assertEquals("张师傅", nextStarted(page).getStringExtra("data"));
		click(page, R.id.layout_deal_pwd);
		// Which password screen opens depends on whether the user already has a deal password.
		Class<?> pwdPage = user.getString("dealPassword") == null ? PasswordAuthActivity.class : PasswordAuthedActivity.class;
		assertEquals(pwdPage.getName(), nextStarted(page).getComponent().getClassName());
	}

	@Test
	public void theAccountLogListsEveryEntryAndOpensATransferOrAWaybill() throws Exception {
		user = signIn(DRIVER);
		AccountLogActivity_V2 log = launch(AccountLogActivity_V2.class,
				new Intent(app, AccountLogActivity_V2.class).putExtra(AccountLogActivity_V2.TYPE, AccountLogActivity_V2.ACCOUNT));
		final ListView list = ((LinksPullToRefreshListView) log.findViewById(R.id.listView)).getRefreshableView();
		// The list fills after a request, so the test waits for a row of type 1 first.
		waitFor(() -> position(list, "1") >= 0);
		assertTrue(texts(row(list, position(list, "1"))).contains("实名认证奖励"));
		// A type 8 row opens the transfer detail; the expected text is several labels joined by
		// the newlines texts() adds.
		clickRow(list, position(list, "8"));
		TransferBillDetailActivity transfer = next(log, TransferBillDetailActivity.class);
		assertTrue(texts(transfer.getWindow().getDecorView()).contains("账户余额支付\nt2024050301\n120.00\n2024.05.03 16:20"));
		assertTrue(texts(transfer.getWindow().getDecorView()).contains("王经理\n顺达物流"));
		clickRow(list, position(list, "6"));
		final WaybillDetailActivity waybill = next(log, WaybillDetailActivity.class);
		// Waits for the waybill number, since the detail fills in later; a completed waybill shows
		// the appraisal section but not the appraise button.
		waitFor(() -> "W1001B".equals(text(waybill, R.id.tv_waybill)));
		assertEquals("已完成", text(waybill, R.id.tv_waybill_status));
		assertEquals("2800元", text(waybill, R.id.tv_deal_cont));
		assertTrue(waybill.findViewById(R.id.layout_appraise).isShown());
		assertFalse(waybill.findViewById(R.id.btn_appraise).isShown());
	}

	@Test
	public void aWithdrawalWithAnUnknownStatusIsListedWithThatStatus() throws Exception {
		user = signIn(DRIVER);
		// An ordered JSON object keeps the fields in insertion order; the entry goes in at index
		// 0, where the newest entries lead the log.
		JSONObject entry = new JSONObject(true);
		entry.put("type", "2");
		entry.put("status", "审核中");
		entry.put("withDrawAmount", "50.00");
		entry.put("applyDate", "2024-05-04 09:00");
		account().getJSONArray("logs").add(0, entry);
		AccountLogActivity_V2 log = launch(AccountLogActivity_V2.class,
				new Intent(app, AccountLogActivity_V2.class).putExtra(AccountLogActivity_V2.TYPE, AccountLogActivity_V2.ACCOUNT));
		final ListView list = ((LinksPullToRefreshListView) log.findViewById(R.id.listView)).getRefreshableView();
		waitFor(() -> position(list, "2") >= 0);
		assertTrue(texts(row(list, position(list, "2"))).contains("审核中"));
	}

	@Test
	public void theBillsListOnlyThePayments() throws Exception {
		user = signIn(DRIVER);
		AccountLogActivity_V2 bills = launch(AccountLogActivity_V2.class,
				new Intent(app, AccountLogActivity_V2.class).putExtra(AccountLogActivity_V2.TYPE, AccountLogActivity_V2.BILL));
		final ListView list = ((LinksPullToRefreshListView) bills.findViewById(R.id.listView)).getRefreshableView();
		waitFor(() -> position(list, "8") >= 0);
		// The bill list holds the type 8 and type 6 rows but no type 1 row.
		assertTrue(position(list, "6") >= 0);
		assertEquals(-1, position(list, "1"));
	}

	/** The oldest row of the type (the seeded one: new entries come first), or -1. */
	static int position(ListView list, String type) {
		// Scans from the end, so the seeded entry is found even after new entries are added at the
		// front; rows that are not AccountLogBean are passed over.
		for (int i = list.getAdapter().getCount() - 1; i >= 0; i--) {
			Object row = list.getAdapter().getItem(i);
			if (row instanceof AccountLogBean && type.equals(((AccountLogBean) row).getType())) {
				return i;
			}
		}
		return -1;
	}

	static View row(ListView list, int position) {
		// Builds a fresh row view from the adapter instead of finding one on screen, so rows that
		// are scrolled off can be read too.
		return list.getAdapter().getView(position, null, list);
	}

	static void clickRow(ListView list, int position) {
		// Fires the list's item click as a tap on that row would, with the position doubling as
		// the id.
		list.performItemClick(row(list, position), position, position);
	}

	@Test
	public void aWithdrawalWithTheCodeMovesTheMoneyToTheChosenCard() throws Exception {
		user = signIn(DRIVER);
		// The balance is read as a BigDecimal, so the expected new balance comes from exact
		// decimal subtraction.
		BigDecimal before = new BigDecimal(user.getString("accountAmount"));
		AccountCashMoveActivity move = cashMovePage();
		click(move, R.id.bank_list_rel);
		// Peeked, not taken, so next() still finds the intent; receiveResult needs this request
		// intent to deliver the chosen card back.
		Intent pick = Shadows.shadowOf(move).peekNextStartedActivityForResult().intent;
		CashMoveSelectBankcardActivity select = next(move, CashMoveSelectBankcardActivity.class);
		final ListView cards = (ListView) select.findViewById(R.id.card_listview);
		waitFor(() -> cards.getAdapter().getCount() == account().getJSONArray("cards").size());
		int last = cards.getAdapter().getCount() - 1;
		String tail = ((BankCardBean) cards.getAdapter().getItem(last)).getTailNumber();
		// Picks the last card, then hands the select page's result back to the withdrawal page as
		// if it had finished.
		cards.performItemClick(null, last, last);
		Shadows.shadowOf(move).receiveResult(pick, Activity.RESULT_OK, Shadows.shadowOf(select).getResultIntent());
		assertEquals("尾号" + tail, text(move, R.id.banknum_tv));

		type(move, R.id.account_et, "100");
		// A 100 withdrawal shows a 2.00 fee; the success page then shows 100 - 2.00 = 98.00, while
		// the balance drops by the full 100.
		waitFor(() -> text(move, R.id.canbe_load_count_tv).equals("手续费:2.00元"));
		click(move, R.id.upload_btn);
		// Waits for the toast that follows the code request before moving on to the code page.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		AccountCashMoveAuthCodeActivity code = next(move, AccountCashMoveAuthCodeActivity.class);
		// The code the backend recorded for this phone, so the check passes.
		type(code, R.id.authcode_et, backend.store.codes.get(DRIVER));
		click(code, R.id.btn_submit);
		waitFor(() -> code.isFinishing());
		AccountChargeSuccessActivity done = next(code, AccountChargeSuccessActivity.class);
		assertEquals("98.00元", text(done, R.id.moneytv));
		assertEquals("尾号" + tail, text(done, R.id.banknum_tv));
		assertEquals(before.subtract(new BigDecimal("100")).toPlainString(), user.getString("accountAmount"));
		JSONObject entry = account().getJSONArray("logs").getJSONObject(0);
		// The newest log entry records the withdrawal as type 2, pending, for 100.00 to the chosen
		// card.
		assertEquals("2 待处理 100.00 " + tail, entry.getString("type") + " " + entry.getString("status") + " "
				+ entry.getString("withDrawAmount") + " " + entry.getString("tailNumber"));
		click(done, R.id.upload_btn);
		assertEquals(AccountActivity_V2.class.getName(), nextStarted(done).getComponent().getClassName());
	}

	@Test
	public void aWithdrawalOverTheBalanceOrWithAWrongCodeMovesNothing() throws Exception {
		user = signIn(DRIVER);
		String before = user.getString("accountAmount");
		AccountCashMoveActivity move = cashMovePage();
		type(move, R.id.account_et, "100000");
		waitFor(() -> text(move, R.id.canbe_load_count_tv).startsWith("手续费"));
		click(move, R.id.upload_btn);
		// Asserted without waiting: the over-balance toast appears on the click itself, and no
		// page is started.
		assertEquals("提现金额必须小于账户余额", ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted(move));
		type(move, R.id.account_et, "50");
		click(move, R.id.upload_btn);
		waitFor(() -> "校验码已经发送到您的手机,请注意查收".equals(ShadowToast.getTextOfLatestToast()));
		AccountCashMoveAuthCodeActivity code = next(move, AccountCashMoveAuthCodeActivity.class);
		// Prefixing 1 gives a code one character longer than the sent one, so it can never match.
		type(code, R.id.authcode_et, "1" + backend.store.codes.get(DRIVER));
		click(code, R.id.btn_submit);
		waitFor(() -> dialogText().contains("校验码错误"));
		// A wrong code leaves the code page open and the balance unchanged.
		assertFalse(code.isFinishing());
		assertEquals(before, user.getString("accountAmount"));
	}

	AccountCashMoveActivity cashMovePage() throws Exception {
		AccountActivity_V2 page = accountPage();
		click(page, R.id.cashmove_tv);
		final AccountCashMoveActivity move = next(page, AccountCashMoveActivity.class);
		// Waits until the bank name label is filled before returning the page.
		waitFor(() -> !text(move, R.id.bankname_tv).isEmpty());
		return move;
	}

	@Test
	public void theDealPasswordIsSetWithTheCodeSentToThePhone() throws Exception {
		user = signIn(DRIVER);
		PasswordAuthActivity auth = launch(PasswordAuthActivity.class,
				new Intent(app, PasswordAuthActivity.class).putExtra("data", DRIVER).putExtra("type", "1"));
		click(auth, R.id.tv_tips);
		waitForToast("验证码已经发送，请注意查收");
		String sent = backend.store.codes.get(DRIVER);
		// A wrong code first, then the sent one; only the right one finishes the page and opens
		// the password setup.
		type(auth, R.id.et_verify, "1" + sent);
		click(auth, R.id.btn_submit);
		waitForToast("验证码错误");
		type(auth, R.id.et_verify, sent);
		click(auth, R.id.btn_submit);
		waitFor(() -> auth.isFinishing());
		DealPwdSetActivity set = next(auth, DealPwdSetActivity.class);
		GridPasswordView grid = (GridPasswordView) set.findViewById(R.id.gpv_normal);
		// Six digits fill the grid and fire onMaxLength; the first entry asks for the password
		// again, and a matching second entry saves it.
		grid.setPassword("135790");
		assertEquals("请再次输入密码", text(set, R.id.tv_tip));
		grid.setPassword("135790");
		waitForToast("密码设置成功");
		// Only the MD5 of the password is stored.
		assertEquals(MD5Util.md5("135790"), user.getString("dealPassword"));
	}

	@Test
	public void theVoiceCodeForTheDealPasswordIsCalledToThePhone() throws Exception {
		user = signIn(DRIVER);
		PasswordAuthActivity auth = launch(PasswordAuthActivity.class,
				new Intent(app, PasswordAuthActivity.class).putExtra("data", DRIVER).putExtra("type", "1"));
		click(auth, R.id.auth_code);
		waitForToast("请留意接听语音验证码");
	}

	@Test
	public void theDealPasswordIsChangedOnlyAfterTheOldOneIsGiven() throws Exception {
		// The second seeded user, who already has a deal password.
		user = signIn("13800000002");
		PasswordAuthedActivity authed = launch(PasswordAuthedActivity.class,
				new Intent(app, PasswordAuthedActivity.class).putExtra("data", "13800000002"));
		click(authed, R.id.rl_phone_part);
		PasswordChargeActivity change = next(authed, PasswordChargeActivity.class);
		GridPasswordView grid = (GridPasswordView) change.findViewById(R.id.gpv_normal);
		String old = user.getString("dealPassword");
		// A wrong old password is refused; the right one moves the page on to the new-password
		// step.
		grid.setPassword("000000");
		waitForToast("原交易密码错误");
		grid.setPassword("123456");
		waitForToast("原交易密码正确");
		grid.setPassword("654321");
		// One entry of the new password changes nothing; the second, matching entry saves its MD5.
		assertEquals(old, user.getString("dealPassword"));
		grid.setPassword("654321");
		waitForToast("密码修改成功");
		assertEquals(MD5Util.md5("654321"), user.getString("dealPassword"));
	}

	@Test
	public void aRechargeIsCreditedOnceOnlyAfterWeChatReportsItPaid() throws Exception {
		user = signIn(DRIVER);
		String before = user.getString("accountAmount");
		int entries = account().getJSONArray("logs").size();
		// Cancelled payment: the result screen says so and nothing is credited.
		recharge(BaseResp.ErrCode.ERR_USER_CANCEL, false, "您取消了充值！");
		try {
			// WeChat reports success, but the server has had no pay notice, so the payment is not
			// complete and the balance stays the same.
			recharge(BaseResp.ErrCode.ERR_OK, false, "支付未完成");
			assertEquals(before, user.getString("accountAmount"));
			Intent answer = recharge(BaseResp.ErrCode.ERR_OK, true, "恭喜您，充值成功！");
			// the same answer again: already credited, nothing more
			launch(WXPayEntryActivity.class, answer);
			waitFor(() -> dialogText().contains("交易已关闭"));
		} finally {
			// Restored in finally, so a failed assertion never leaves later payments answering
			// success.
			WXAPIFactory.nextPayResult = BaseResp.ErrCode.ERR_USER_CANCEL;
		}
		// The balance is up by exactly 100 and there is one new log entry of type 9, so the
		// recharge was credited once.
		assertEquals(new BigDecimal(before).add(new BigDecimal("100")).toPlainString(), user.getString("accountAmount"));
		JSONObject entry = account().getJSONArray("logs").getJSONObject(0);
		assertEquals("9 100.00", entry.getString("type") + " " + entry.getString("rechargeAmount"));
		assertEquals(entries + 1, account().getJSONArray("logs").size());
	}

	/**
	 * Recharges 100 with WeChat answering the given result (and, when paid, WeChat Pay's notice reaching the
	 * server first), until the payment result screen says the text; WeChat's answer.
	 */
	Intent recharge(int payResult, boolean paid, final String says) throws Exception {
		WXAPIFactory.nextPayResult = payResult;
		final AccountRechargeActivity recharge = launch(AccountRechargeActivity.class, new Intent(app, AccountRechargeActivity.class));
		type(recharge, R.id.et_recharge_amount, "100");
		click(recharge, R.id.btn_recharge_wx);
		// A one-slot array lets the lambda store the intent it polls for.
		final Intent[] answer = new Intent[1];
		waitFor(() -> (answer[0] = nextStarted(recharge)) != null);
		assertEquals(WXPayEntryActivity.class.getName(), answer[0].getComponent().getClassName());
		if (paid) {
			// Marks the transaction that the recharge page saved under transactionid as paid,
			// before the app sees WeChat's answer.
			AccountApi.paid(backend, PreferenceUtil.loadData(app, "transactionid"));
		}
		launch(WXPayEntryActivity.class, answer[0]);
		waitFor(() -> dialogText().contains(says));
		return answer[0];
	}

	@Test
	public void theAccountPagesShowTheirGuides() throws Exception {
		user = signIn(DRIVER);
		final DBUtils db = new DBUtils(launch(SplashActivity.class, null));
		// The splash screen fills the local guide table, so the test waits until guide 18 is
		// there.
		waitFor(() -> db.getGuid("18") != null);
		// Each page opens the guide screen with its own guide: 17 for the account page and 18 for
		// the bill log.
		assertEquals("17", guideOpenedBy(launch(AccountActivity_V2.class, new Intent(app, AccountActivity_V2.class))));
		assertEquals("18", guideOpenedBy(launch(AccountLogActivity_V2.class,
				new Intent(app, AccountLogActivity_V2.class).putExtra(AccountLogActivity_V2.TYPE, AccountLogActivity_V2.BILL))));
	}

	static String guideOpenedBy(Activity page) {
		Intent intent = nextStarted(page);
		assertEquals(AlertGuideActivity.class.getName(), intent.getComponent().getClassName());
		// The guide travels as a serializable GuideBean under the extra data; its page field names
		// the guide.
		return ((GuideBean) intent.getSerializableExtra("data")).getPage();
	}
}
