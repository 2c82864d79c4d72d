/*
 * Shows the result of a balance withdrawal: the bank name, card tail number, bank icon, net amount
 * received and fee. launch adds extras "data", "data1" and "data2" only when they are present, and
 * init reads them back, filling the views only when the card is present. The button returns to
 * AccountActivity_V2 and closes this screen.
 */
package com.elrovo.supertruck.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrovo.supertruck.R;
import com.elrovo.supertruck.base.BaseActivity;
import com.elrovo.supertruck.domain.BankCardBean;
import com.elrovo.supertruck.utils.ImageLoaderUtils;
import com.elrovo.supertruck.utils.StringUtils;
import com.elrovo.supertruck.widget.HeaderLayout;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.DecimalFormat;

/**
 * 类AccountChargeSuccessActivity的说明: 余额转出成功
 */
public class AccountChargeSuccessActivity extends BaseActivity {

	@ViewInject(R.id.otherfeedlist_header)
	private HeaderLayout mHeaderLayout;
	@ViewInject(R.id.bankname_tv)
	private TextView nameTv;
	@ViewInject(R.id.banknum_tv)
	private TextView numberTv;
	@ViewInject(R.id.moneytv)
	private TextView moneyTv;
	@ViewInject(R.id.feetv)
	private TextView feeTv;
	@ViewInject(R.id.upload_btn)
	private Button uploadBtn;
	@ViewInject(R.id.bank_icon_iv)
	private ImageView bankIconIv;

	/**
	 * Set in initContentView and used as the launch context in the click handler.
	 */
	private Context mContext;

	private BankCardBean bean;
	private String cashStr;
	private String feeStr;

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_accountchargesuccess);
		mContext = this;

	}

	@Override
	public void initView() {
		init();
	}

	@Override
	public void initPresenter() {

	}

	/**
	 * The header's back button just finishes this screen.
	 */
	private HeaderLayout.onLeftImageButtonClickListener leftButtonClickListener = new HeaderLayout.onLeftImageButtonClickListener() {

		@Override
		public void onClick() {
			AccountChargeSuccessActivity.this.finish();
		}
	};
	private void init() {
		mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_DOUBLE_IMAGEBUTTON);
		mHeaderLayout.setTitleAndLeftImageButton("余额转出", R.drawable.order_back,
				leftButtonClickListener);
		Intent intent = getIntent();
		if (intent != null) {
			bean = (BankCardBean) intent.getSerializableExtra("data");
			cashStr = intent.getStringExtra("data1");
			feeStr = intent.getStringExtra("data2");
			// Without a card nothing is filled in, including the amount and fee, so the layout
			// keeps its default text.
			if (bean != null) {
				nameTv.setText(bean.getBank());
				String bankNumber = bean.getTailNumber();
				numberTv.setText("尾号" + bankNumber);
				if (!StringUtils.isEmpty(cashStr)
						&& !StringUtils.isEmpty(feeStr)) {
					// Net amount = cash minus fee, or 0 when the fee is larger. For example "100"
					// and "2" show "98.00元", while "1" and "2" show "0.00元".
					float money = Float.valueOf(cashStr);
					float fee = Float.valueOf(feeStr);
					float result = 0;
					if (money >= fee) {
						result = money - fee;
					}
					// The pattern "0.00" always gives two decimal places and at least one integer
					// digit.
					DecimalFormat df = new DecimalFormat("0.00");
					String resultStr = df.format(result);
					moneyTv.setText(resultStr + "元");
				}
				// The fee is shown exactly as the string received, not reformatted.
				if (!StringUtils.isEmpty(feeStr)) {
					feeTv.setText("手续费:" + feeStr + "元");
				}
				ImageLoaderUtils.displayImage2Circle(bankIconIv,
						bean.getBankCardUrl());
			}

		}
	}
	@OnClick({ R.id.upload_btn })
	void clickView(View view) {
		switch (view.getId()) {
		case R.id.upload_btn:
			// Finishing after the launch keeps this success screen out of the back stack.
			AccountActivity_V2.launch(mContext, null);
    		finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Null or empty values are left out of the intent, so the matching getStringExtra in init
	 * returns null and that part of the display is skipped.
	 */
	public static void launch(Context context,BankCardBean bean,String cashStr,String feeStr) {
		Intent intent = new Intent(context, AccountChargeSuccessActivity.class);
		if (bean != null) {
			intent.putExtra("data", bean);
		}
		if (!StringUtils.isEmpty(cashStr)) {
			intent.putExtra("data1", cashStr);
		}
		if (!StringUtils.isEmpty(feeStr)) {
			intent.putExtra("data2", feeStr);
		}
		context.startActivity(intent);
	}
}
