/*
 * Shows a list of bank cards and allows adding a card only when the stored identity status allows
 * it. The list is filled locally in initAdapter; the BankView callbacks from the presenter do not
 * change it. A tap on the content area reads "authstatus" from the "userInfo" Setting. Status "2"
 * opens BankAddActivity, any other non-empty status opens a notice dialog, and an empty status
 * does nothing. The dialog offers a way to AuthorizedActivity for statuses "1" and "4"; for any
 * other status it can only be closed.
 */
package com.elrovo.supertruck.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrovo.supertruck.R;
import com.elrovo.supertruck.adapter.BankCardSelectionAdapter;
import com.elrovo.supertruck.app.Setting;
import com.elrovo.supertruck.base.BaseActivity;
import com.elrovo.supertruck.domain.BankCardBean;
import com.elrovo.supertruck.presenters.BankPresenter;
import com.elrovo.supertruck.presenters.BankPresenterImpl;
import com.elrovo.supertruck.ui.view.BankView;
import com.elrovo.supertruck.utils.StringUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class BankCardSelectionActivity extends BaseActivity implements
		BankView {

	// 编辑状态
	public static final String EDITOR = "editor";
	// 提供完成状态
	public static final String COMPLETE = "complete";
	@ViewInject(R.id.layout_left_menu)
	private RelativeLayout layout_left_menu;
	@ViewInject(R.id.comment_listView)
	private ListView comment_listView;
	private BankCardSelectionAdapter bankCardSelectionAdapter;
	private List<BankCardBean> bankCardBeans = new ArrayList<BankCardBean>();
	private String flag;
	private BankPresenter mPresenter;
    /**
     * Set in initContentView and used by the click handler and noticeWindow for the Setting, the
     * inflater, the dialog and the launch of AuthorizedActivity.
     */
    private Context mContext;
    public static void launch(Context context) {
		Intent intent = new Intent(context, BankCardSelectionActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void initContentView() {
		setContentView(R.layout.bankcardselection_layout);
	    mContext=this;
	}

	@Override
	public void initView() {

		initAdapter();

	}

	private void initAdapter() {

		
		// Both rows refer to the same empty BankCardBean, so the adapter draws two entries from
		// identical data.
		BankCardBean bankCardBean=new BankCardBean();
		bankCardBeans.add(bankCardBean);
		bankCardBeans.add(bankCardBean);
		bankCardSelectionAdapter = new BankCardSelectionAdapter(this,
				bankCardBeans);
		bankCardSelectionAdapter.setFlag(flag);
		comment_listView.setAdapter(bankCardSelectionAdapter);
	}

	@Override
	public void initPresenter() {
		mPresenter = new BankPresenterImpl();
		mPresenter.init(this);
	}

	@OnClick({ R.id.layout_left_menu, R.id.contentLayout })
	void onClick(View view) {
		switch (view.getId()) {
		case R.id.layout_left_menu:
			finish();
			break;
		case R.id.contentLayout:
			Setting st=new Setting(mContext, "userInfo");	 
			// A missing or empty status fails the isEmpty check below, so the tap gives no
			// feedback at all.
			String authStatus=st.loadString("authstatus");
			//判断是否已认证,认证成功才能编辑银行卡
			if(!StringUtils.isEmpty(authStatus)){
				 //status:1-未认证，2-已认证，4-认证失败
				if(authStatus.equals("2")){
					// Only status "2" reaches this point; the add-card screen is opened with a
					// plain Intent and no extras.
					Intent mIntent=new Intent(BankCardSelectionActivity.this, BankAddActivity.class);
					startActivity(mIntent);      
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
		// Builds a new Dialog from auth_dialog_layout on every call, so nothing is kept between
		// calls. The caution picture replaces the background of the quit image.
		View popupview = LayoutInflater.from(mContext).inflate(R.layout.auth_dialog_layout, null,false);
		final Dialog dialog = new Dialog(mContext,R.style.MyDialogStyle);
		dialog.setContentView(popupview,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));		
		ImageView quit = (ImageView)popupview.findViewById(R.id.quit);			
		quit.setBackgroundResource(R.drawable.popup_pic_caution);
		TextView btn_submit = (TextView)popupview.findViewById(R.id.btn_submit);
		TextView dialogText =(TextView) popupview.findViewById(R.id.dialogText);
		// For "1" and "4" the text is set per status and the button is relabelled to lead to
		// AuthorizedActivity. Any other status keeps the layout's default text and label, and the
		// button only dismisses the dialog.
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
					// The dialog is dismissed before AuthorizedActivity starts, so it is no longer
					// showing when the user comes back.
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
        // p is the window's own attributes object, so the changes below modify it in place and are
        // then reported through onWindowAttributesChanged.
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值  
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The width is 70% of the default display width in pixels. For example, 1080 px gives
        // (int) 756.0 = 756.
        p.width = (int) (display.getWidth() * 0.7);    //宽度设置为屏幕的0.7  
        dialog.onWindowAttributesChanged(p);     
		dialog.setCanceledOnTouchOutside(true);//设置点击Dialog外部任意区域关闭Dialog  
		dialog.show();		
	}	
	@Override
	public void getResult(List<BankCardBean> datas) {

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
