/*
 * Collects a bank card's holder name, bank, area, branch and card number, checks them in order and
 * passes a BankCardBean to the presenter. The holder name arrives as the "data" launch extra. The
 * bank name comes back from AllAvailableBankActivity as an activity result. The area comes in as a
 * BankAddressEvent on the event bus after BankAddressActivity is opened with type 2. Four text
 * watchers recolour the save button. The presenter reports back through getResult,
 * getResultFailure or getResultNetErrMsg, and a successful add posts CreateBankCard before the
 * screen closes.
 */
package com.elrovo.supertruck.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrovo.supertruck.R;
import com.elrovo.supertruck.app.EventBusManager;
import com.elrovo.supertruck.base.BaseActivity;
import com.elrovo.supertruck.domain.AccountCashMoveBean;
import com.elrovo.supertruck.domain.BankCardBean;
import com.elrovo.supertruck.domain.CityBean;
import com.elrovo.supertruck.eventbus.BankAddressEvent;
import com.elrovo.supertruck.eventbus.CreateBankCard;
import com.elrovo.supertruck.presenters.BankOperatePresenter;
import com.elrovo.supertruck.presenters.BankOperatePresenterImpl;
import com.elrovo.supertruck.ui.view.BankOperateView;
import com.elrovo.supertruck.utils.StringUtils;
import com.elrovo.supertruck.widget.HeaderLayout;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class BankAddActivity extends BaseActivity implements
		BankOperateView {

	@ViewInject(R.id.otherfeedlist_header)
	private HeaderLayout mHeaderLayout;

	@ViewInject(R.id.account_name_rel)
	private RelativeLayout accountNameRel;

	@ViewInject(R.id.txt_name)
	private TextView nameTv;

	@ViewInject(R.id.bank_name_tv)
	private TextView banknameEt;

	@ViewInject(R.id.edit_bankaddress_tv)
	private TextView bankaddressEt;

	@ViewInject(R.id.branchname_et)
	private EditText bankbranchEt;

	@ViewInject(R.id.txedit_bank_number)
	private EditText banknumberEt;

	@ViewInject(R.id.btn_save)
	private Button uploadBtn;

	/**
	 * Created in initPresenter; clickView calls bankAdd on it, so it must exist before the save
	 * button is tapped.
	 */
	private BankOperatePresenter mPresenter;
	/**
	 * Item picked in the bank list; only its bank name is read here.
	 */
	private AccountCashMoveBean bean;
	/**
	 * Stays null until a BankAddressEvent arrives, which is how the save check knows no area was
	 * picked.
	 */
	private CityBean cityBean;
	/**
	 * The only source of the holder name: nameTv just displays it, so saving fails whenever the
	 * launch extra was absent or empty.
	 */
	private String accountName;
	private Context mContext;

	@Override
	public void initContentView() {
		setContentView(R.layout.bank_layout);

	}

	@Override
	public void initView() {
		mContext = this;
		// Required for onEventMainThread(BankAddressEvent) to be called; paired with the
		// unregister in onDestroy.
		EventBusManager.register(this);
		mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_DOUBLE_IMAGEBUTTON);
		mHeaderLayout.setTitleAndLeftImageButton("添加银行卡",
				R.drawable.order_back,
				new HeaderLayout.onLeftImageButtonClickListener() {
					
					@Override
					public void onClick() {
						finish();
					}
				});
		if (getIntent() != null) {
			accountName = getIntent().getStringExtra("data");
			if (!StringUtils.isEmpty(accountName)) {
				nameTv.setText(accountName);
			}
		}
		// Each of the four watchers uses its own field's new text from s and reads the other three
		// from their views, so the button is orange only while all four are non-empty; the colour
		// is visual only and the button stays clickable.
		banknumberEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				String branc = bankbranchEt.getText().toString().trim();
				String text = s.toString();
				String bankname = banknameEt.getText().toString().trim();
				String bankaddress = bankaddressEt.getText().toString().trim();
				if (!StringUtils.isEmpty(branc) && !StringUtils.isEmpty(text)
						&& !StringUtils.isEmpty(bankname)
						&& !StringUtils.isEmpty(bankaddress)) {
					uploadBtn
							.setBackgroundResource(R.drawable.button_orange_big);
				} else {
					uploadBtn
							.setBackgroundResource(R.drawable.button_gray_middle);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		bankbranchEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String bankname = banknameEt.getText().toString();
				String bankaddress = bankaddressEt.getText().toString();
				String banknumber = banknumberEt.getText().toString().trim();
				String text = s.toString();
				if (!StringUtils.isEmpty(bankname)
						&& !StringUtils.isEmpty(bankaddress)
						&& !StringUtils.isEmpty(banknumber)
						&& !StringUtils.isEmpty(text)) {
					uploadBtn
							.setBackgroundResource(R.drawable.button_orange_big);
				} else {
					uploadBtn
							.setBackgroundResource(R.drawable.button_gray_middle);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		banknameEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String bankbranch = bankbranchEt.getText().toString();
				String bankaddress = bankaddressEt.getText().toString();
				String banknumber = banknumberEt.getText().toString().trim();
				String text = s.toString();
				if (!StringUtils.isEmpty(text)
						&& !StringUtils.isEmpty(bankaddress)
						&& !StringUtils.isEmpty(banknumber)
						&& !StringUtils.isEmpty(bankbranch)) {
					uploadBtn
							.setBackgroundResource(R.drawable.button_orange_big);
				} else {
					uploadBtn
							.setBackgroundResource(R.drawable.button_gray_middle);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		bankaddressEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String bankbranch = bankbranchEt.getText().toString();
				String bankname = banknameEt.getText().toString();
				String banknumber = banknumberEt.getText().toString().trim();
				String text = s.toString();
				if (!StringUtils.isEmpty(text)
						&& !StringUtils.isEmpty(bankname)
						&& !StringUtils.isEmpty(banknumber)
						&& !StringUtils.isEmpty(bankbranch)) {
					uploadBtn
							.setBackgroundResource(R.drawable.button_orange_big);
				} else {
					uploadBtn
							.setBackgroundResource(R.drawable.button_gray_middle);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@OnClick({ R.id.account_name_rel, R.id.btn_save, R.id.bank_name_tv,
			R.id.edit_bankaddress_tv })
	void clickView(View view) {
		// Clicks are bound through the OnClick annotation, so each view id must appear both in the
		// annotation list and in this switch.
		switch (view.getId()) {
		case R.id.account_name_rel:
			showDialogs();
			break;
		case R.id.btn_save:
			// Fields are checked in a fixed order (name, bank, area, branch, card number); the
			// first empty one shows a toast and returns before the presenter is called.
			BankCardBean bean = new BankCardBean();
			if (StringUtils.isEmpty(accountName)) {
				showToast("请输入开户名");
				return;
			} else {
				bean.setName(accountName);
			}
			String banknameText = banknameEt.getText().toString().trim();
			if (StringUtils.isEmpty(banknameText)) {
				showToast("请输入开户行名称");
				return;
			} else {
				bean.setBank(banknameText);
			}
			// A null cityBean means no area was ever chosen; a chosen area with a blank id is
			// rejected the same way.
			if (cityBean != null) {
				if (StringUtils.isEmpty(cityBean.getAreaId().trim())) {
					showToast("请输入开户行城市");
					return;
				} else {
					bean.setBankAreaId(cityBean.getAreaId());
				}
			} else {
				showToast("请输入开户行城市");
				return;
			}
			String banbranch = bankbranchEt.getText().toString().trim();
			if (StringUtils.isEmpty(banbranch)) {
				showToast("请输入开户行支行");
				return;
			} else {
				bean.setBranch(banbranch);
			}
			// Despite its name, this holds the card number.
			String bankbranch = banknumberEt.getText().toString().trim();
			if (StringUtils.isEmpty(bankbranch)) {
				showToast("请输入银行卡账号");
				return;
			} else {
				bean.setBankCardNumber(bankbranch);
			}
			mPresenter.bankAdd(bean);
			break;
		case R.id.bank_name_tv:
			Intent intent = new Intent(mContext, AllAvailableBankActivity.class);
			// Request code 1 is the one onActivityResult matches.
			startActivityForResult(intent, 1);
			break;
		case R.id.edit_bankaddress_tv:
			// Type 2 makes BankAddressActivity post a BankAddressEvent when a search result is
			// picked, so the area comes back through onEventMainThread and not as an activity
			// result.
			BankAddressActivity.launch(mContext, 2, null);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a non-null intent and request code 1 are required; the picked bank is read from the
		// "date" extra.
		if (data != null && requestCode == 1) {
			bean = (AccountCashMoveBean) data.getSerializableExtra("date");
			banknameEt.setText(bean.getBank());
		}
	}

	/**
	 * Shows an information dialog whose close icon and confirm button both just dismiss it.
	 */
	private void showDialogs() {
		LayoutInflater inflater = getLayoutInflater();
		final View popupview = inflater.inflate(
				R.layout.dialog_double_button, null, false);
		final Dialog dialog = new Dialog(BankAddActivity.this,
				R.style.MyDialogStyle);
		dialog.setContentView(popupview, new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		ImageView iv_close = (ImageView) popupview
				.findViewById(R.id.iv_close);
		iv_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		TextView dialogText = (TextView) popupview.findViewById(R.id.dialogText);
		dialogText.setText("为了保证账户资金安全,只能绑定认证用户本人的银行卡");
		TextView btn_submit = (TextView) popupview
				.findViewById(R.id.btn_submit);
		btn_submit.setText("知道了");
		btn_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// dialog takes 70% of the screen width
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();  
		android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  
		p.height = LayoutParams.WRAP_CONTENT; 
		// Example: on a display 1080 px wide the dialog is (int)(1080 × 0.7) = 756 px wide.
		p.width = (int) (d.getWidth() * 0.7);   
		// Applies the changed width and height to the dialog window before it is shown.
		dialog.onWindowAttributesChanged(p); 
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	@Override
	public void initPresenter() {
		mPresenter = new BankOperatePresenterImpl();
		mPresenter.init(this);
	}

	/**
	 * When accountName is empty no extra is added, so initView leaves nameTv as laid out and
	 * saving will stop at the name check.
	 */
	public static void launch(Context context, String accountName) {
		Intent intent = new Intent(context, BankAddActivity.class);
		if (!StringUtils.isEmpty(accountName)) {
			intent.putExtra("data", accountName);
		}
		context.startActivity(intent);
	}

	@Override
	public void getResultFailure() {
		errorDialog("服务访问异常，请稍后再试");
	}

	/**
	 * Picks the area label: if province and area are the same text, the province is shown;
	 * otherwise the area is shown, or the province when the area is empty. The whole bean is kept
	 * in cityBean for the save check.
	 */
	public void onEventMainThread(BankAddressEvent event) {
		cityBean = event.getCityBean();
		String provience = cityBean.getProvience();
		String city = cityBean.getArea();
		if (provience.equals(city)) {
			bankaddressEt.setText(cityBean.getProvience());
		} else {
			if (!StringUtils.isEmpty(cityBean.getArea())) {
				bankaddressEt.setText(cityBean.getArea());
			} else {
				bankaddressEt.setText(cityBean.getProvience());
			}
		}
	}

	@Override
	public void getResultNetErrMsg(String failCode, String failMsg) {
		errorDialog(failMsg);
	}

	@Override
	public void getResult(String status) {
		// Both outcomes close the screen; only "success" posts CreateBankCard so other listeners
		// can react to the new card.
		if (status.equals("success")) {
			showToast("添加银行卡成功");
			EventBusManager.post(new CreateBankCard());
			finish();
		} else {
			showToast("添加银行卡失败");
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops event delivery to this finished activity.
		EventBusManager.unregister(this);
	}

}
