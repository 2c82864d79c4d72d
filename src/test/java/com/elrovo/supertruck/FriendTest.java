/*
 * Robolectric tests of the driver's friends, the shippers: listing and filtering them, looking up
 * and adding one, transferring money to one, and inviting other drivers. Before each test the
 * seeded driver signs in and his balance is noted. After each test that balance is put back and
 * any deal password is removed, because the backend's data is only reset once per test class. The
 * screens are opened one at a time with launch(), each from the intent the previous one started.
 * Checks are then made both on the screens and on the backend records. A stub contacts provider
 * stands in for the phone's address book, and the single-button dialog helpers read and close
 * server messages.
 */
package com.elrovo.supertruck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elrovo.supertruck.app.Setting;
import com.elrovo.supertruck.domain.CarGoBean;
import com.elrovo.supertruck.domain.ContactModel;
import com.elrovo.supertruck.ui.AddContactActivity;
import com.elrovo.supertruck.ui.AddFriendsActivity;
import com.elrovo.supertruck.ui.AddFriendsResultActivity;
import com.elrovo.supertruck.ui.ChooseFriendActivity;
import com.elrovo.supertruck.ui.InviteExplainActivity;
import com.elrovo.supertruck.ui.InviteRegisterActivity;
import com.elrovo.supertruck.ui.ShiperAppraiseActivity;
import com.elrovo.supertruck.ui.ShipperTransferDetailActivity;
import com.elrovo.supertruck.ui.TransferActivity;
import com.elrovo.supertruck.ui.TransferDetailActivity;
import com.elrovo.supertruck.utils.MD5Util;
import com.elrovo.supertruck.utils.PreferenceUtil;
import com.elrovo.supertruck.widget.SingleDialog;
import com.elrovo.supertruck.widget.gridpasswordview.GridPasswordView;
import com.elrovo.supertruck.wxapi.WXPayEntryActivity;
import com.handmark.pulltorefresh.library.LinksPullToRefreshListView;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.AccountApi;

/** Friends (shippers), adding them, transfers to them and invitations, through the screens and the server. */
@RunWith(RobolectricTestRunner.class)
public class FriendTest extends AppTest {
	/**
	 * The backend's own record of the driver; tests change it directly to set a deal password or
	 * to read the balance after a transfer.
	 */
	private JSONObject driver;
	/**
	 * The balance before the test, written back afterwards so that transfers do not carry over
	 * into later tests.
	 */
	private String balance;

	@Before
	public void signIn() {
		driver = backend.store.users.get("13800000001");
		balance = driver.getString("accountAmount");
		signIn("13800000001");
	}

	@After
	public void restore() {
		driver.put("accountAmount", balance);
		// Without this, a password set in one test would change the server's answers in the next.
		driver.remove("dealPassword");
	}

	/**
	 * Stores the token and account id that the app reads; a test can call it again to act as a
	 * different user.
	 */
	private static void signIn(String mobile) {
		Setting setting = new Setting(RuntimeEnvironment.getApplication(), "userInfo");
		setting.saveString("token", backend.store.signIn(backend.store.users.get(mobile)));
		setting.saveString("accountId", backend.store.users.get(mobile).getString("accountId"));
	}

	@Test
	public void listsTheFriendsByPinyinFiltersThemAndOpensOne() throws Exception {
		// A different seeded user, whose three friends drive the list checks.
		signIn("13800000002");
		ChooseFriendActivity choose = launch(ChooseFriendActivity.class, null);
		final ListView list = (ListView) choose.findViewById(R.id.lv_friends);
		waitFor(() -> list.getAdapter().getCount() == 3);
		// The list is ordered by pinyin, not by the order the server sent.
		assertEquals(Arrays.asList("陈立", "李明", "王建国"), names(list));
		((EditText) choose.findViewById(R.id.search)).setText("1370000000" + "3");
		assertEquals(Arrays.asList("李明"), names(list));
		Shadows.shadowOf(list).performItemClick(0);
		Intent detail = nextStarted(choose);
		assertEquals(ShipperTransferDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The shipper page receives the chosen friend as a serialized bean, including the company
		// id.
		assertEquals("C2003", ((CarGoBean) detail.getSerializableExtra(ShipperTransferDetailActivity.CARGOBEAN)).getCompanyId());
	}

	@Test
	public void addsAShipperByNumberAndTheListShowsHim() throws Exception {
		ChooseFriendActivity choose = launch(ChooseFriendActivity.class, null);
		final ListView list = (ListView) choose.findViewById(R.id.lv_friends);
		// The add button is only pressed once the list has loaded, so the list that is later
		// checked holds the server's data.
		waitFor(() -> list.getAdapter().getCount() > 0);
		choose.findViewById(R.id.header_right_text).performClick();
		AddFriendsActivity add = launch(AddFriendsActivity.class, nextStarted(choose));
		((EditText) add.findViewById(R.id.et)).setText("13700000005");
		add.findViewById(R.id.search_btn).performClick();
		AddFriendsResultActivity result = found(nextStarted(add), "孙丽");
		Button button = (Button) result.findViewById(R.id.invite_btn);
		// The add button can be pressed only for a shipper who can still be added.
		assertTrue(button.isClickable());
		button.performClick();
		waitFor(result::isFinishing);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		// Adding closes the search screen as well as the result screen.
		assertTrue(add.isFinishing());
		// The friend list refreshes by itself, so the new friend appears without reopening it.
		waitFor(() -> names(list).contains("孙丽"));
	}

	@Test
	public void theResultPageAnswersForAStrangerAnUnauthenticatedShipperAndAFriend() throws Exception {
		// Three cases: an unregistered number, a shipper not yet authenticated, and an existing
		// friend; assertFound also checks that none of their buttons can be pressed.
		assertFound("13900009999", "姓名", "该号码尚未注册超级货主", "加他为好友");
		assertFound("13700000006", "周平", "该货主尚未通过认证", "加他为好友");
		assertFound("13700000001", "王建国", null, "已经是好友");
	}

	@Test
	public void picksANumberFromThePhonesContactsSortedByPinyin() throws Exception {
		// Registered under the authority the app queries, so its contact lookups reach the stub
		// below.
		Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
		AddFriendsActivity add = launch(AddFriendsActivity.class, null);
		add.findViewById(R.id.phone_list).performClick();
		AddContactActivity contacts = launch(AddContactActivity.class, nextStarted(add));
		final ListView list = (ListView) contacts.findViewById(R.id.addcontact_list_view);
		waitFor(() -> list.getAdapter().getCount() == 3);
		// The order follows the third column's pinyin: A, SUN, WANG.
		assertEquals(Arrays.asList("阿强", "孙丽", "王建国"), names(list));
		Shadows.shadowOf(list).performItemClick(1);
		assertTrue(contacts.isFinishing());
		// The chosen contact's number contains a dash and a space, yet the result page shows the
		// same shipper that the plain-number lookup finds.
		found(nextStarted(contacts), "孙丽");
	}

	@Test
	public void opensAFriendsAppraisalsAndRemovesHimFromTheShipperPage() throws Exception {
		ChooseFriendActivity choose = launch(ChooseFriendActivity.class, null);
		ShipperTransferDetailActivity detail = shipperPage(choose, "赵强");
		// Text of the driverphone view, then the number of appraisals.
		assertEquals("南京货运站 3", text(detail, R.id.driverphone) + " " + text(detail, R.id.drivercommentnum));
		detail.findViewById(R.id.drivercommentLayout).performClick();
		ShiperAppraiseActivity appraisals = launch(ShiperAppraiseActivity.class, nextStarted(detail));
		ListView rows = ((LinksPullToRefreshListView) appraisals.findViewById(R.id.appraise_listView)).getRefreshableView();
		// Header and footer rows added by the pull-to-refresh list are subtracted, leaving the
		// three appraisals.
		waitFor(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 3);
		detail.findViewById(R.id.header_right_text).performClick();
		// Removing the friend needs a confirmation in the dialog that the header button opens.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete).performClick();
		waitFor(detail::isFinishing);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		final ListView list = (ListView) choose.findViewById(R.id.lv_friends);
		waitFor(() -> !names(list).contains("赵强"));
	}

	@Test
	public void transfersFromTheBalanceWithTheDealPassword() throws Exception {
		// The server keeps the deal password as its MD5 hash, so the test sets it the same way.
		driver.put("dealPassword", MD5Util.md5("123456"));
		TransferActivity transfer = transferPage();
		pay(transfer, "100", "123456");
		Intent[] next = new Intent[1];
		// The array lets the lambda hand back the intent that ended the wait.
		waitFor(() -> (next[0] = nextStarted(transfer)) != null);
		// The transferred 100 comes off the driver's balance at the server.
		assertEquals("400.00", driver.getString("accountAmount"));
		TransferDetailActivity detail = launch(TransferDetailActivity.class, next[0]);
		// The amount is shown with one decimal place and the yuan sign.
		assertEquals("100.0元", text(detail, R.id.tv_paymoney));
		assertEquals("账户余额", text(detail, R.id.tv_paytype));
		assertEquals("王建国", text(detail, R.id.tv_driver_username));
		assertTrue(text(detail, R.id.tv_orderid).startsWith("T"));
	}

	@Test
	public void theServerRefusesATransferWithoutOrWithAWrongDealPasswordOrOverTheBalance() throws Exception {
		// The three refusals come in this order: no deal password set, a wrong one, then an amount
		// over the balance.
		TransferActivity transfer = transferPage();
		pay(transfer, "100", "123456");
		assertMessage("请先设置交易密码");
		driver.put("dealPassword", MD5Util.md5("123456"));
		pay(transfer, "100", "654321");
		assertMessage("交易密码错误");
		pay(transfer, "500.01", "123456");
		assertMessage("账户余额不足");
		// None of the refused attempts changed the balance.
		assertEquals(balance, driver.getString("accountAmount"));
	}

	@Test
	public void aWeChatTransferAnswersUnpaidAndIsCancelledOnce() throws Exception {
		TransferActivity transfer = transferPage();
		((RadioButton) transfer.findViewById(R.id.rb_pay_wx)).setChecked(true);
		((EditText) transfer.findViewById(R.id.et_transfer_money)).setText("50");
		transfer.findViewById(R.id.btn_transfer_submit).performClick();
		// The "wechat_type" preference of "4" shows that a transfer payment has been prepared and
		// saved.
		waitFor(() -> "4".equals(PreferenceUtil.loadData(transfer, "wechat_type")));
		// Launched without an intent, the WeChat stub answers with the default pay result, a
		// cancel.
		launch(WXPayEntryActivity.class, null);
		assertMessage("您取消了转账！");
		// The second answer for the same transfer is refused because it was already handled.
		launch(WXPayEntryActivity.class, null);
		assertMessage("转账单已处理");
		assertEquals(balance, driver.getString("accountAmount"));
	}

	@Test
	public void aWeChatTransferIsCreditedOnceWeChatReportsItPaid() throws Exception {
		TransferActivity transfer = transferPage();
		((RadioButton) transfer.findViewById(R.id.rb_pay_wx)).setChecked(true);
		((EditText) transfer.findViewById(R.id.et_transfer_money)).setText("50");
		transfer.findViewById(R.id.btn_transfer_submit).performClick();
		waitFor(() -> "4".equals(PreferenceUtil.loadData(transfer, "wechat_type")));
		// Marks the saved transaction as paid at the server before WeChat's answer arrives.
		AccountApi.paid(backend, PreferenceUtil.loadData(transfer, "transactionid"));
		WXAPIFactory.nextPayResult = BaseResp.ErrCode.ERR_OK;
		try {
			WXPayEntryActivity answer = launch(WXPayEntryActivity.class, null);
			TransferDetailActivity detail = launch(TransferDetailActivity.class, started(answer, TransferDetailActivity.class));
			assertEquals("50.0元", text(detail, R.id.tv_paymoney));
			assertEquals(PreferenceUtil.loadData(transfer, "transactionid"), text(detail, R.id.tv_orderid));
		} finally {
			// Restored so that later tests get the cancel answer again.
			WXAPIFactory.nextPayResult = BaseResp.ErrCode.ERR_USER_CANCEL;
		}
		// The newest log entry is first; it records type 10, the 50 going out and the receiving
		// company.
		JSONObject entry = AccountApi.accounts.get("1001").getJSONArray("logs").getJSONObject(0);
		assertEquals("10 -50.00 上海顺达物流有限公司",
				entry.getString("type") + " " + entry.getString("payAmount") + " " + entry.getString("company"));
		// A WeChat payment does not touch the account balance.
		assertEquals(balance, driver.getString("accountAmount"));
	}

	@Test
	public void invitesWithTheCodeAndListsTheInvitedDrivers() throws Exception {
		JSONObject registered = new JSONObject();
		registered.put("mobile", "13900000023");
		registered.put("invitedBy", "A1001");
		// A driver who registered with the code but has not applied for authentication yet.
		backend.store.add(registered); // registered with the code, not yet applied for authentication
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), InviteRegisterActivity.class);
		InviteRegisterActivity invite = launch(InviteRegisterActivity.class, intent.putExtra("data", "A1001"));
		assertTrue(text(invite, R.id.tv_invite_content).contains("A1001"));
		final ListView list = (ListView) invite.findViewById(R.id.invited_friends);
		// Three invited drivers, the one added above among them.
		waitFor(() -> list.getAdapter().getCount() == 3);
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("13900000021 已认证  20元", text(first, R.id.nametv) + " " + text(first, R.id.statustv)
				+ " " + text(first, R.id.moneytv));
		// The unauthenticated driver's row shows only the status, with nothing after it.
		assertEquals("未认证 ", text(list.getAdapter().getView(2, null, list), R.id.statustv));
		invite.findViewById(R.id.webchat_invite_layout).performClick();
		// With no WeChat installed, the WeChat invite shows a toast instead of sharing.
		assertEquals("未安装微信或者当前微信版本不支持此功能", ShadowToast.getTextOfLatestToast());
		invite.findViewById(R.id.sms_invite_layout).performClick();
		// The SMS invite ends its body with the invitation code.
		assertTrue(nextStarted(invite).getStringExtra("sms_body").endsWith("A1001"));
		invite.findViewById(R.id.header_right_text).performClick();
		InviteExplainActivity explain = launch(InviteExplainActivity.class, nextStarted(invite));
		WebView web = (WebView) explain.findViewById(R.id.webview);
		assertTrue(Shadows.shadowOf(web).getLastLoadedUrl().endsWith("inviteinfo.html"));
	}

	/** The phone's address book, as the contacts provider answers. */
	public static class Contacts extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The rows are laid out against the caller's projection, so their values only line up
			// if it asks for three columns: name, number and sort key.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { "王建国", "13700000001", "WANG 王 JIAN 建 GUO 国" });
			cursor.addRow(new Object[] { "孙丽", "137-0000 0005", "SUN 孙 LI 丽" });
			cursor.addRow(new Object[] { "阿强", "13900000031", "A 阿 QIANG 强" });
			return cursor;
		}

		@Override
		public boolean onCreate() {
			// Returning true lets Robolectric treat the provider as created and ready for queries.
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** The result page opened by the intent, once it shows the looked-up name. */
	private static AddFriendsResultActivity found(Intent intent, String name) throws Exception {
		// Fails early if the previous screen opened anything other than the result page.
		assertEquals(AddFriendsResultActivity.class.getName(), intent.getComponent().getClassName());
		AddFriendsResultActivity result = launch(AddFriendsResultActivity.class, intent);
		// The result page fills in the name only after the server replies, so the test waits for
		// it.
		waitFor(() -> name.equals(text(result, R.id.name_tv)));
		return result;
	}

	private static void assertFound(String mobile, String name, String note, String button) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddFriendsResultActivity.class);
		AddFriendsResultActivity result = found(intent.putExtra("data", mobile), name);
		TextView noteView = (TextView) result.findViewById(R.id.note_tv);
		// A hidden note compares as null, so the existing-friend case expects no note at all.
		assertEquals(note, noteView.getVisibility() == View.VISIBLE ? noteView.getText().toString() : null);
		assertEquals(button, text(result, R.id.invite_btn));
		// In none of these cases can the button be pressed.
		assertFalse(result.findViewById(R.id.invite_btn).isClickable());
	}

	private static ShipperTransferDetailActivity shipperPage(ChooseFriendActivity choose, String name) throws Exception {
		final ListView list = (ListView) choose.findViewById(R.id.lv_friends);
		// The friend list loads from the server, so the name may not be there at first.
		waitFor(() -> names(list).contains(name));
		Shadows.shadowOf(list).performItemClick(names(list).indexOf(name));
		ShipperTransferDetailActivity detail = launch(ShipperTransferDetailActivity.class, nextStarted(choose));
		// Checks the page is about the friend that was clicked.
		assertEquals(name, text(detail, R.id.drivername));
		return detail;
	}

	/** The transfer page to 王建国, opened from his page in the friend list. */
	private static TransferActivity transferPage() throws Exception {
		ShipperTransferDetailActivity detail = shipperPage(launch(ChooseFriendActivity.class, null), "王建国");
		detail.findViewById(R.id.btn_transfer).performClick();
		TransferActivity transfer = launch(TransferActivity.class, nextStarted(detail));
		// The transfer page names the friend's company as the receiver.
		assertEquals("上海顺达物流有限公司", text(transfer, R.id.tv_transfer_company));
		return transfer;
	}

	private static void pay(TransferActivity transfer, String money, String password) {
		((EditText) transfer.findViewById(R.id.et_transfer_money)).setText(money);
		transfer.findViewById(R.id.btn_transfer_submit).performClick();
		// Submitting opens the deal password dialog; the latest one is taken as that dialog.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("¥" + money, ((TextView) dialog.findViewById(R.id.tv_pwd_money)).getText().toString());
		((GridPasswordView) dialog.findViewById(R.id.gpv_transfer)).setPassword(password);
	}

	/** Waits for the one-button dialog with this message and closes it. */
	private static void assertMessage(String expected) throws Exception {
		waitFor(() -> message() != null);
		assertEquals(expected, message());
		// Every shown dialog is dismissed, so the next check only finds a dialog the server's
		// newer reply opens.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			dialog.dismiss();
		}
	}

	private static String message() {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (Dialog dialog : dialogs) {
			// Only a single-button dialog still showing counts; dismissed ones stay in
			// Robolectric's list of shown dialogs.
			if (dialog instanceof SingleDialog && dialog.isShowing()) {
				return ((TextView) dialog.findViewById(R.id.dialogText)).getText().toString();
			}
		}
		return null;
	}

	/** The names in the list's rows. */
	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			// Friend lists hold CarGoBean rows and the contacts list holds ContactModel rows; any
			// other row type fails the cast.
			names.add(item instanceof CarGoBean ? ((CarGoBean) item).getName() : ((ContactModel) item).getName());
		}
		return names;
	}
}
