/*
 * Shows one bank card passed in through the launching Intent and lets the user delete it. launch()
 * stores the card under the "data" extra, and initView reads it back and fills the text views. The
 * delete button hands the card's id to the BankOperatePresenter created in initPresenter. The
 * presenter answers through the BankOperateView callbacks: success shows a toast and closes the
 * screen, and a failure shows an error dialog.
 */
package com.elrovo.supertruck.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elrovo.supertruck.R;
import com.elrovo.supertruck.base.BaseActivity;
import com.elrovo.supertruck.domain.BankCardBean;
import com.elrovo.supertruck.presenters.BankOperatePresenter;
import com.elrovo.supertruck.presenters.BankOperatePresenterImpl;
import com.elrovo.supertruck.ui.view.BankOperateView;
import com.elrovo.supertruck.widget.HeaderLayout;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

public class BankCardDetailActivity extends BaseActivity implements BankOperateView {

	@ViewInject(R.id.otherfeedlist_header)
	private HeaderLayout mHeaderLayout;
	@ViewInject(R.id.txt_name)
	private TextView nameTv;
	@ViewInject(R.id.txt_city)
	private TextView bankNameTv;
	@ViewInject(R.id.edit_bankname)
	private TextView bankAddressTv;
	@ViewInject(R.id.bankname)
	private TextView bankBranchTv;
	@ViewInject(R.id.txedit_bank_number)
	private TextView bankCodeTv;
	@ViewInject(R.id.btn_save)
	private Button deleteCardBtn;

	private BankCardBean cardBean;
	private BankOperatePresenter mPresenter;

	private HeaderLayout.onLeftImageButtonClickListener leftButtonClickListener = new HeaderLayout.onLeftImageButtonClickListener() {

		@Override
		public void onClick() {
			finish();
		}
	};

	@Override
	public void initContentView() {
		setContentView(R.layout.account_bankcard_detail);

	}

	@Override
	public void initView() {
		if (getIntent() != null) {
			// If the extra is missing, cardBean stays null, the views keep their layout text and
			// the delete button does nothing.
			cardBean = (BankCardBean) getIntent().getSerializableExtra("data");
			if (cardBean != null) {
				init(cardBean);
			}
		}
		mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_DOUBLE_IMAGEBUTTON);
		mHeaderLayout.setTitleAndLeftImageButton("银行卡详情", R.drawable.order_back,
				leftButtonClickListener);
	}

	private void init(BankCardBean bean) {
		nameTv.setText(bean.getName());
		bankNameTv.setText(bean.getBank());
		// Only area lists of one or two entries are shown. Two entries become "first second",
		// joined by one space; an empty or longer list leaves the address view untouched.
		List<String> areaList = bean.getBankAreaList();
		if (areaList != null) {
			if (areaList.size() == 1) {
				bankAddressTv.setText(bean.getBankAreaList().get(0));
			} else if (areaList.size() == 2) {
				bankAddressTv.setText(bean.getBankAreaList().get(0) + " "
						+ bean.getBankAreaList().get(1));
			}
		}
		bankBranchTv.setText(bean.getBranch());
		// Only the card's tail number is shown, behind a fixed four-star mask.
		bankCodeTv.setText("****" + bean.getTailNumber());
	}

	@Override
	public void initPresenter() {
		mPresenter = new BankOperatePresenterImpl();
		mPresenter.init(this);
	}

	@OnClick(R.id.btn_save)
	void clickView(View view) {
		switch (view.getId()) {
		case R.id.btn_save:
			if (cardBean == null) {
				break;
			}
			// A fresh bean that carries only the card id is handed to bankDel, so no other field
			// of the shown card goes with the request.
			BankCardBean bean = new BankCardBean();
			bean.setBankCardId(cardBean.getBankCardId());
			mPresenter.bankDel(bean);
			break;
		}
	}

	public static void launch(Context context, BankCardBean bean) {
		Intent intent = new Intent(context, BankCardDetailActivity.class);
		if (bean != null) {
			intent.putExtra("data", bean);
		}
		context.startActivity(intent);
	}

	@Override
	public void getResultFailure() {
		errorDialog("服务访问异常，请稍后再试");
	}

	@Override
	public void getResultNetErrMsg(String failCode, String failMsg) {
		errorDialog(failMsg);

	}

	@Override
	public void getResult(String str) {
		showToast("删除银行卡成功");
		finish();
	}

}
