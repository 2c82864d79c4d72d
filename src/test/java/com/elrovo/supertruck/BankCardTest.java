/*
 * Robolectric tests of the driver's bank cards, using AccountTest's helpers to sign in, click,
 * type and follow the next started screen. cardList opens the card list the way the account page
 * does, with the driver's name as the "data" extra. It then waits until the list shows as many
 * rows as the backend holds cards for that account. cards reads those cards from the backend's
 * account data, giving an empty array when the account has none. Each test drives the screens and
 * then checks what the backend stored or removed.
 */
package com.elrovo.supertruck;

import static com.elrovo.supertruck.AccountTest.click;
import static com.elrovo.supertruck.AccountTest.dialogText;
import static com.elrovo.supertruck.AccountTest.next;
import static com.elrovo.supertruck.AccountTest.signIn;
import static com.elrovo.supertruck.AccountTest.type;
import static com.elrovo.supertruck.AccountTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elrovo.supertruck.domain.AccountCashMoveBean;
import com.elrovo.supertruck.domain.BankCardBean;
import com.elrovo.supertruck.domain.CityBean;
import com.elrovo.supertruck.ui.AccountBankCardActivity;
import com.elrovo.supertruck.ui.AllAvailableBankActivity;
import com.elrovo.supertruck.ui.AuthorizedActivity;
import com.elrovo.supertruck.ui.BankAddActivity;
import com.elrovo.supertruck.ui.BankAddressActivity;
import com.elrovo.supertruck.ui.BankCardDetailActivity;
import com.elrovo.supertruck.ui.BankCitySelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import backend.AccountApi;

/** The driver's bank cards: list, add with the bank and city pickers, see and remove. */
@RunWith(RobolectricTestRunner.class)
public class BankCardTest extends AppTest {

	/** The card list as the account page opens it (with the driver's name), once the cards have arrived. */
	static ActivityController<AccountBankCardActivity> cardList(JSONObject user) throws Exception {
		// The "data" extra carries the driver's name, which the add screen later shows in its name
		// field.
		final ActivityController<AccountBankCardActivity> cards = Robolectric.buildActivity(AccountBankCardActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AccountBankCardActivity.class).putExtra("data", user.getString("name"))).setup();
		final ListView list = (ListView) cards.get().findViewById(R.id.card_listview);
		// The expected count is read from the backend before waiting, so the wait ends once the
		// list matches the stored cards.
		final int count = cards(user).size();
		waitFor(() -> list.getAdapter().getCount() == count);
		return cards;
	}

	static JSONArray cards(JSONObject user) {
		JSONArray cards = AccountApi.accounts.get(user.getString("accountId")).getJSONArray("cards");
		// An account without a "cards" array counts as having no cards instead of failing on null.
		return cards == null ? new JSONArray() : cards;
	}

	@Test
	public void aCardIsAddedWithTheBankAndTheCityPicked() throws Exception {
		JSONObject user = signIn(AccountTest.DRIVER);
		ActivityController<AccountBankCardActivity> cards = cardList(user);
		click(cards.get(), R.id.add_bankcard_rel);
		BankAddActivity add = next(cards.get(), BankAddActivity.class);
		assertEquals("张师傅", text(add, R.id.txt_name));

		click(add, R.id.bank_name_tv);
		// The for-result request is kept so that the bank list's answer can be delivered back to
		// the add screen by hand; Robolectric does not pass results between activities on its own.
		Intent pick = Shadows.shadowOf(add).peekNextStartedActivityForResult().intent;
		AllAvailableBankActivity banks = next(add, AllAvailableBankActivity.class);
		final ListView bankList = (ListView) banks.findViewById(R.id.card_listview);
		// The backend offers seven banks; waiting for all of them keeps the search below from
		// stopping on a list that is still empty.
		waitFor(() -> bankList.getAdapter().getCount() == 7);
		int bank = 0;
		while (!"招商银行".equals(((AccountCashMoveBean) bankList.getAdapter().getItem(bank)).getBank())) {
			bank++;
		}
		bankList.performItemClick(null, bank, bank);
		// Hands the bank list's result intent to the add screen as an OK result for the kept
		// request.
		Shadows.shadowOf(add).receiveResult(pick, Activity.RESULT_OK, Shadows.shadowOf(banks).getResultIntent());
		assertEquals("招商银行", text(add, R.id.bank_name_tv));

		click(add, R.id.edit_bankaddress_tv);
		BankAddressActivity provinces = next(add, BankAddressActivity.class);
		ExpandableListView groups = (ExpandableListView) provinces.findViewById(R.id.expandableListView);
		int child = 0;
		// Group 0 of the expandable list holds the provinces as its children.
		while (!"河北省".equals(((CityBean) groups.getExpandableListAdapter().getChild(0, child)).getProvience())) {
			child++;
		}
		// performItemClick takes a flat list position, so the child's packed position is converted
		// first.
		groups.performItemClick(null, groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, child)), 0);
		BankCitySelectActivity cities = next(provinces, BankCitySelectActivity.class);
		ListView cityList = (ListView) cities.findViewById(R.id.city_list);
		assertEquals("石家庄市", ((CityBean) cityList.getAdapter().getItem(0)).getArea());
		cityList.performItemClick(null, 0, 0);
		// Picking a city also finishes the province screen, returning straight to the add screen.
		assertTrue(provinces.isFinishing());
		assertEquals("石家庄市", text(add, R.id.edit_bankaddress_tv));

		type(add, R.id.branchname_et, "石家庄裕华路支行");
		type(add, R.id.txedit_bank_number, "6225880112342345");
		click(add, R.id.btn_save);
		waitForToast("添加银行卡成功");
		// A newly added card is appended, so it is the last one in the stored array.
		JSONObject card = cards(user).getJSONObject(cards(user).size() - 1);
		assertEquals("招商银行", card.getString("bank"));
		// The area is stored as a province and city pair in that order.
		assertEquals("[\"河北省\",\"石家庄市\"]", card.getJSONArray("bankAreaList").toJSONString());
		// The tail number is the last four digits of the typed card number: "6225880112342345"
		// gives "2345".
		assertEquals("2345", card.getString("tailNumber"));

		// Pausing and resuming makes the list request the cards again, so it comes to include the
		// new one.
		cards.pause().resume();
		final ListView list = (ListView) cards.get().findViewById(R.id.card_listview);
		waitFor(() -> list.getAdapter().getCount() == cards(user).size());
		assertEquals("2345", ((BankCardBean) list.getAdapter().getItem(list.getAdapter().getCount() - 1)).getTailNumber());
	}

	@Test
	public void aCardIsShownAndRemovedFromItsDetail() throws Exception {
		JSONObject user = signIn(AccountTest.DRIVER);
		AccountBankCardActivity cards = cardList(user).get();
		ListView list = (ListView) cards.findViewById(R.id.card_listview);
		int row = 0;
		// Finds the row of seeded card "c1001b" by id, not by position.
		while (!"c1001b".equals(((BankCardBean) list.getAdapter().getItem(row)).getBankCardId())) {
			row++;
		}
		// The click goes to the content layout inside a freshly built row view, not to the list
		// item.
		list.getAdapter().getView(row, null, list).findViewById(R.id.contentLayout).performClick();
		BankCardDetailActivity detail = next(cards, BankCardDetailActivity.class);
		// The detail shows the bank, province, city and branch, and only the last four digits of
		// the number behind asterisks.
		assertEquals("中国建设银行 河北省 唐山市 唐山新华道支行 ****0002", text(detail, R.id.txt_city) + " " + text(detail, R.id.edit_bankname)
				+ " " + text(detail, R.id.bankname) + " " + text(detail, R.id.txedit_bank_number));
		click(detail, R.id.btn_save);
		waitForToast("删除银行卡成功");
		assertTrue(detail.isFinishing());
		// The id no longer appears anywhere in the stored cards.
		assertEquals(-1, cards(user).toJSONString().indexOf("c1001b"));
	}

	@Test
	public void aDriverNotYetAuthenticatedIsSentToAuthenticationToAddACard() throws Exception {
		// The second seeded user has not been authenticated, so adding a card is refused with a
		// dialog.
		JSONObject user = signIn("13800000002");
		AccountBankCardActivity cards = cardList(user).get();
		click(cards, R.id.add_bankcard_rel);
		assertTrue(dialogText().contains("亲，您还未认证！"));
		// The dialog's submit button is what leads on to the authentication screen.
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
		assertEquals(AuthorizedActivity.class.getName(), AppTest.nextStarted(cards).getComponent().getClassName());
	}
}
