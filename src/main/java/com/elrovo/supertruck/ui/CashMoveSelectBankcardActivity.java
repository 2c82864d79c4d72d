/*
 * Lets the user pick one of their bank cards and returns it through setResult, which only reaches
 * a caller that started this screen for a result. The presenter requests the card list in
 * initPresenter and again in every onResume. getResult copies a non-empty result into the list
 * that the adapter shows. A tapped row is returned under "data" with RESULT_OK. Adding a card uses
 * the stored "authstatus" check, which opens BankAddActivity only for status "2" and otherwise
 * shows the notice dialog.
 */
package com.elrovo.supertruck.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrovo.supertruck.R;
import com.elrovo.supertruck.adapter.BankCardOpenedSelectionAdapter;
import com.elrovo.supertruck.app.Setting;
import com.elrovo.supertruck.base.BaseActivity;
import com.elrovo.supertruck.domain.BankCardBean;
import com.elrovo.supertruck.domain.UserInfoBean;
import com.elrovo.supertruck.presenters.BankPresenter;
import com.elrovo.supertruck.presenters.BankPresenterImpl;
import com.elrovo.supertruck.ui.view.BankView;
import com.elrovo.supertruck.utils.StringUtils;
import com.elrovo.supertruck.widget.HeaderLayout;
import com.elrovo.supertruck.widget.MyListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class CashMoveSelectBankcardActivity extends BaseActivity implements
		BankView {

	@ViewInject(R.id.otherfeedlist_header)
	private HeaderLayout mHeaderLayout;
	@ViewInject(R.id.card_listview)
	private MyListView listView;
	@ViewInject(R.id.add_bankcard_rel)
	private RelativeLayout addRel;
	private Context mContext;
	private BankCardOpenedSelectionAdapter adapter = null;
	/**
	 * The adapter holds this same list, so getResult refills it in place and notifyDataSetChanged
	 * shows the new rows.
	 */
	private List<BankCardBean> list = new ArrayList<BankCardBean>();
	private BankCardBean cardBean;
	/**
	 * The card from the "bean" extra, given to the adapter when it is built; it is null when the
	 * extra is absent.
	 */
	private BankCardBean bean;
	/**
	 * Comes from the "data" extra; only its name is used, when BankAddActivity is opened.
	 */
	private UserInfoBean info;
	private BankPresenter mPresenter;

	private HeaderLayout.onLeftImageButtonClickListener leftButtonClickListener = new HeaderLayout.onLeftImageButtonClickListener() {

		@Override
		public void onClick() {
			finish();
		}
	};

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// position indexes the shared list directly, the same list the adapter draws.
			cardBean = list.get(position);
			Intent intent = new Intent();
			intent.putExtra("data", cardBean);
			// The result is set before finish so that it is delivered when the screen closes.
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	};

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_cashmove_selectbankcard);
		mContext = this;
	}

	@Override
	public void initView() {
		mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_DOUBLE_IMAGEBUTTON);
		mHeaderLayout.setTitleAndLeftImageButton("银行卡", R.drawable.order_back,
				leftButtonClickListener);
		if (getIntent() != null) {
			info = (UserInfoBean) getIntent().getSerializableExtra("data");
			bean = (BankCardBean) getIntent().getSerializableExtra("bean");
		}
		adapter = new BankCardOpenedSelectionAdapter(mContext, list, bean);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
	}

	@OnClick({ R.id.add_bankcard_rel })
	void clickView(View view) {
		switch (view.getId()) {
		case R.id.add_bankcard_rel:
			Setting st=new Setting(mContext, "userInfo");	 
			String authStatus=st.loadString("authstatus");
			//判断是否已认证,认证成功才能编辑银行卡
			if(!StringUtils.isEmpty(authStatus)){
				 //status:1-未认证，2-已认证，4-认证失败
				if(authStatus.equals("2")){
					// Falls back to an empty name when no user info came with the Intent.
					BankAddActivity.launch(mContext, info != null ? info.getName() : "");
				}else{
					noticeWindow(authStatus);
				}
			}
		
			break;

		}
	}
	/**
	 * 弹出框 
	 */
	private void noticeWindow(String index) {
		// Builds a new dialog on every call. Statuses "1" and "4" get their own text and a button
		// that leads to AuthorizedActivity; any other non-"2" status gets a button that only
		// dismisses.
		View popupview = LayoutInflater.from(mContext).inflate(R.layout.auth_dialog_layout, null,false);
		final Dialog dialog = new Dialog(mContext,R.style.MyDialogStyle);
		dialog.setContentView(popupview,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));		
		ImageView quit = (ImageView)popupview.findViewById(R.id.quit);			
		quit.setBackgroundResource(R.drawable.popup_pic_caution);
		TextView btn_submit = (TextView)popupview.findViewById(R.id.btn_submit);
		TextView dialogText =(TextView) popupview.findViewById(R.id.dialogText);
		if(index.equals("1")||index.equals("4")){
			switch (index) {
			case "1":
				dialogText.setText("亲，您还未认证！");
				break;
			case "4":
				dialogText.setText("认证失败，请重新认证！");
				break;
			}
				
		    btn_submit.setText("去认证");	 
			btn_submit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The dialog is dismissed before AuthorizedActivity starts, so it is not
					// showing when the user returns.
					if(dialog !=null && dialog.isShowing()){
						dialog.dismiss();
					}
					AuthorizedActivity.launch(mContext);
				}
			});
		}else{
			btn_submit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(dialog !=null && dialog.isShowing()){
						dialog.dismiss();
					}				
				}
			});
		}
		WindowManager wm = (WindowManager) mContext.getApplicationContext().getSystemService(mContext.WINDOW_SERVICE);  
        Display display = wm.getDefaultDisplay(); 
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值  
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The width is 70% of the default display width in pixels. For example, 720 px gives (int)
        // 504.0 = 504.
        p.width = (int) (display.getWidth() * 0.7);    //宽度设置为屏幕的0.7  
        dialog.onWindowAttributesChanged(p);     
		dialog.setCanceledOnTouchOutside(true);//设置点击Dialog外部任意区域关闭Dialog  
		dialog.show();		
	}	
	@Override
	public void initPresenter() {
		mPresenter = new BankPresenterImpl();
		mPresenter.init(this);
		// onResume requests the list too, so returning from BankAddActivity or AuthorizedActivity
		// fetches it again.
		mPresenter.loadBankList();
	}

	public static void launch(Context context) {
		Intent intent = new Intent(context, CashMoveSelectBankcardActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void getResult(List<BankCardBean> datas) {
		// A null or empty result leaves the rows already shown unchanged.
		if (datas != null && datas.size() > 0) {
			list.clear();
			list.addAll(datas);
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// This refresh sends the result through getResult again, which replaces the list contents.
		mPresenter.loadBankList();
	}

	@Override
	public void getResultFailure() {
		errorDialog("服务访问异常，请稍后再试");
	}

	@Override
	public void getResultNetErrMsg(String failCode, String failMsg) {
		errorDialog(failMsg);

	}

}
