/*
 * Base screen that runs one fixed startup sequence for every subclass and holds the shared dialog,
 * toast, analytics and guide helpers. onCreate calls the subclass hooks in this order:
 * initContentView, then view injection, then initPresenter, initView and initListener. After the
 * hooks it creates the database and settings helpers, and then showGuide, which needs both. The
 * activity registers with AppManager on create and unregisters on destroy. onDestroy also
 * dismisses the dialogs held in fields. MobclickAgent and StatService sessions are opened in
 * onResume and closed in onPause.
 */
package com.elrovo.supertruck.base;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.elrovo.supertruck.R;
import com.elrovo.supertruck.app.AppManager;
import com.elrovo.supertruck.app.Setting;
import com.elrovo.supertruck.db.DBUtils;
import com.elrovo.supertruck.domain.BaseParam;
import com.elrovo.supertruck.domain.GuideBean;
import com.elrovo.supertruck.domain.MessageBean;
import com.elrovo.supertruck.domain.WaybillParam;
import com.elrovo.supertruck.ui.AccountActivity_V2;
import com.elrovo.supertruck.ui.AccountBankCardActivity;
import com.elrovo.supertruck.ui.AccountCashMoveActivity;
import com.elrovo.supertruck.ui.AccountLogActivity_V2;
import com.elrovo.supertruck.ui.AlertGuideActivity;
import com.elrovo.supertruck.ui.AuthorizedActivity;
import com.elrovo.supertruck.ui.BankAddActivity;
import com.elrovo.supertruck.ui.BankCardDetailActivity;
import com.elrovo.supertruck.ui.InviteRegisterActivity;
import com.elrovo.supertruck.ui.SettingActivity;
import com.elrovo.supertruck.ui.SubscribeRouteActivity;
import com.elrovo.supertruck.ui.SuperAppraiseActivity;
import com.elrovo.supertruck.ui.SuperMeActivity;
import com.elrovo.supertruck.ui.SuperMessageActivity;
import com.elrovo.supertruck.utils.StringUtils;
import com.elrovo.supertruck.widget.CustomProgressDialog;
import com.elrovo.supertruck.widget.FlippingLoadingDialog;
import com.elrovo.supertruck.widget.HeaderLayout;
import com.elrovo.supertruck.widget.SingleDialog;
import com.lidroid.xutils.ViewUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Title: BaseActivity.java
 * @Package com.elrovo.supertruck.base
 * @Description: activity 基类
 */
public abstract class BaseActivity extends Activity implements IBaseView {
	/**
	 * Created in onCreate only after the init hooks, so it is still null inside initPresenter,
	 * initView and initListener.
	 */
	Setting mSetting;
	/**
	 * Set only by getTitleBar and cleared in onDestroy.
	 */
	private HeaderLayout mHeaderLayout;
	/**大转盘加载布局*/
	protected FlippingLoadingDialog mLoadingDialog;
	/**
	 * Built lazily by showProgress and then reused; its cancelable flag and message stay as they
	 * were at first creation.
	 */
	private ProgressDialog pd;

	/**
	 * stopProgressDialog resets this to null, so the next startProgressDialog builds a fresh
	 * dialog.
	 */
	private CustomProgressDialog mCustomProgressDialog;
	/**
	 * Backs getGuideBean; like mSetting, it is created after the subclass hooks run.
	 */
	private DBUtils mDbUtils;
	/**
	 * Error dialog from errorDialog; its click handler clears it once dismissed.
	 */
	private SingleDialog mDialog;
	/**
	 * Popup built by randomAwardPop and dismissed in onDestroy if still showing.
	 */
	Dialog dialog;
	/**
	 * The three-argument sendUmeng replaces this map on each call, so every event carries exactly
	 * one key/value pair.
	 */
	HashMap<String, String> UMENG_MAP = new HashMap<String, String>(); // umeng 自定义事件数据

	/**
	 * Second hook, run after the content view is set and views are injected.
	 */
	public abstract void initPresenter();

	public abstract void initView();

	/**
	 * Optional hook with a no-op default, run last, after initView.
	 */
	public void initListener() {

	}


	/**
	 * First hook; it must set the content view so that injection and initView can find the views.
	 */
	public abstract void initContentView();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before content is added, so this comes before
		// initContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initContentView();
		// Created before the hooks so subclasses can call showSubmitDialog during their own
		// initialisation.
		mLoadingDialog = new FlippingLoadingDialog(this,"请求提交中");
		AppManager.getAppManager().addActivity(this);
		// Depends on initContentView having run; views are looked up in the layout it set.
		ViewUtils.inject(this); // 注入view和事件
		initPresenter();
		initView(); // 初始化view
		initListener();
		mDbUtils = new DBUtils(this);
		mSetting = new Setting(this, "userInfo");
		// Runs last because it reads mSetting and queries mDbUtils.
		showGuide();

	}

	/**
	 * @param page
	 * @return GuideBean
	 * @Title: getGuideBean
	 * @Description: 获取指导bean
	 */
	private GuideBean getGuideBean(String page) {
		GuideBean guid = null;
		try {
			guid = mDbUtils.getGuid(page);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return guid;
	}

	/**
	 * @param
	 * @return void
	 * @Title: startGuide
	 * @Description: 开启指引界面
	 */
	private void startGuide(GuideBean guideBean) {
		if (guideBean != null) {
			// 只展示未看过
			if ("0".equals(guideBean.getHasSeen())) {
				AlertGuideActivity.launch(this, guideBean);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters first, then closes every dialog this class may hold, and clears references
		// before the framework teardown.
		AppManager.getAppManager().removeActivity(this);
		dismissSubmitDialog();
		stopProgressDialog();
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
		// Reset so that a later showProgress would build a new dialog instead of reusing this one.
		pd = null;
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// Set to null so that dismissSubmitDialog, which checks for null, becomes a no-op after
		// destroy.
		mLoadingDialog = null;
		mHeaderLayout = null;
		super.onDestroy();
	}

	/**
	 * 返回内容标题说明栏
	 *
	 * @return
	 */
	protected HeaderLayout getTitleBar() {
		// Looks the header up again and re-initialises its style on each call, so the subclass
		// layout must contain this id.
		mHeaderLayout = (HeaderLayout) findViewById(R.id.otherfeedlist_header);
		mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_DOUBLE_IMAGEBUTTON);
		return mHeaderLayout;
	}

//    关于进度
	/**
	 * Shows a loading dialog
	 */
	@Override
	public void showProgress(boolean flag, String message) {
		// Only the first call applies flag and message. For example, showProgress(true, "A")
		// followed by showProgress(false, "B") shows "A" again and keeps it cancelable.
		if (pd == null) {
			pd = new ProgressDialog(this);
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.setCancelable(flag);
			pd.setCanceledOnTouchOutside(false);
			pd.setMessage(message);
			pd.show();
		} else {
			pd.show();
		}
	}

	/**
	 * Hides the loading dialog
	 */
	@Override
	public void hideProgress() {
		// Does nothing if showProgress never ran. Otherwise it waits about 2 seconds on a
		// background thread and then dismisses on the main thread.
		if (pd != null) {
			new AsyncTask<Void, Integer, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					super.onPostExecute(result);
					// Guards against the activity finishing during the 2-second wait.
					if (pd != null && !isFinishing()) {
						if (pd.isShowing()) {
							pd.dismiss();
						}
					}
				}

			}.execute();
		}
	}

//    end 关于进度

	@Override
	public void showToast(int resId) {
		// Resolves the string and delegates, so the finishing check below also applies here.
		showToast(getString(resId));

	}

	@Override
	public void showToast(String msg) {
		// Skips the toast once the activity is finishing; the application context keeps the toast
		// from referring to this activity.
		if (!isFinishing()) {
			Toast toast = Toast.makeText(this.getApplicationContext(), msg, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	@Override
	public void showNetError() {
		showToast("网络异常,请稍后重试");
	}

	@Override
	public void showParseError() {
		// Unlike showNetError, this also closes the submit dialog.
		dismissSubmitDialog();
		showToast("数据解析异常");
	}

	/**
	 * 带文字提示的系统加载条
	 */
	public void startProgressDialog() {
		// Reuses an existing dialog; setIsRun(true) is applied only when it is first created.
		if (mCustomProgressDialog == null) {
			mCustomProgressDialog = CustomProgressDialog.createDialog(this);
			mCustomProgressDialog.setIsRun(true);
		}
		mCustomProgressDialog.show();

	}

	/**
	 * 进度条关闭
	 */
	public void stopProgressDialog() {
		if (mCustomProgressDialog != null) {
			mCustomProgressDialog.setIsRun(false);
			mCustomProgressDialog.dismiss();
			mCustomProgressDialog = null;
		}
	}

	/**
	 * 显示大转盘
	 */
	public void showSubmitDialog() {
		// Dereferences the field without a check, so call it only between onCreate and onDestroy.
		mLoadingDialog.show();

	}

	/**
	 * 关闭大转盘
	 */
	public void dismissSubmitDialog() {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}



	/**
	 * @param text
	 * @return void
	 * @Title: showCustomToast
	 * @Description:自定义土司
	 */
	protected void showCustomToast(String text) {
		// Same centred short toast as showToast, but shown even while the activity is finishing.
		Toast toast = Toast.makeText(this.getApplicationContext(), text, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 *
	 * getEditTextStr: 获取输入框的值<br>
	 */
	protected String getEditTextStr(EditText et) {
		// A null field gives "" and the text is trimmed, so "  ab " returns "ab".
		return et == null ? "" : et.getText().toString().trim();
	}

	public void errorDialog(String content) {
		try {
			// While a dialog is visible it is shown again with its original text: errorDialog("a")
			// then errorDialog("b") still shows "a".
			if (mDialog == null || !mDialog.isShowing()) {
				mDialog = new SingleDialog(this, "提示", content, new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (mDialog != null && mDialog.isShowing()) {
							mDialog.dismiss();
							mDialog = null;
						}
					}
				});
			}
			// Any failure while building or showing the dialog is only printed.
			mDialog.show();
		} catch (Exception ex) {
			ex.printStackTrace();

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		/*
		 * 页面开始统计
		 */
		StatService.onResume(this);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		MobclickAgent.onPause(this);
	}

	/**
	 * @param categray
	 * @param key
	 * @param value
	 * @return void
	 * @Title: sendUmeng
	 * @Description: 发送友盟事件
	 */
	public void sendUmeng(String categray, final String key, final String value) {
		UMENG_MAP = new HashMap<String, String>();
		UMENG_MAP.put(key, value);
		MobclickAgent.onEvent(this, categray, UMENG_MAP);
	}


	public void sendUmeng(String categray, final String key) {
		// Sends the key as the event's label, with no map.
		MobclickAgent.onEvent(this, categray, key);
	}

	/**
	 * @param
	 * @return void
	 * @Title: sendUmengErr
	 * @Description: 友盟错误记录
	 */
	public void sendUmengErr(Throwable ex) {
		MobclickAgent.reportError(this, ex);
	}

	/**
	 * @param
	 * @return void
	 * @Title: sendUmengErr
	 * @Description: 友盟错误记录
	 */
	public void sendUmengErr(String text) {
		MobclickAgent.reportError(this, text);
	}

	/**
	 * 消息图标红包提示
	 *
	 */
	public void randomAwardPop(final MessageBean messageBean) {

		// Wraps the single message id in a list, the shape ReadMSG posts.
		List<String> listMsg = new ArrayList<String>();
		listMsg.add(messageBean.getMessageId());
		final WaybillParam mParam = new WaybillParam();
		mParam.setMessageIdList(listMsg);

		View popupview = getLayoutInflater().inflate(R.layout.randomaward_popwindow, null);
		// A new Dialog is built only when none is currently showing.
		if (dialog == null || !dialog.isShowing()) {
			dialog = new Dialog(this, R.style.MyDialogStyle);
			dialog.setContentView(popupview, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		TextView btn_redpackettype = (TextView) popupview.findViewById(R.id.btn_redpackettype);
		String msg = messageBean.getRedPacketTitle();
		btn_redpackettype.setText(msg);

		//关闭
		Button iv_close = (Button) popupview.findViewById(R.id.pop_button_close);
		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				if (StringUtils.isEmpty(messageBean.getRedPacketAmount())) {
					BaseParam base = new BaseParam();
					base.setRedPacketId(messageBean.getRedPacketId());
				}
			}
		});

		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		// The width is 80% of the display width; for example, a 1080-pixel-wide display gives 864.
		p.width = (int) (d.getWidth() * 0.8);
		dialog.onWindowAttributesChanged(p);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		// Reports the message as read only when the red packet carries an amount.
		if (!StringUtils.isEmpty(messageBean.getRedPacketAmount())) {

			TelephoneCtrler.getInstance(getApplicationContext()).ReadMSG(getApplicationContext(), mParam);
		}
	}

	/**
	 * @param
	 * @return void
	 * @Title: showGuide
	 * @Description: 展示指导
	 */
	protected void showGuide() {
		// Chooses a guide page key by the concrete subclass; the first matching instanceof wins.
		// The keys are opaque stored keys.
		String authStatus = mSetting.loadString("authstatus");
		// 我的
		if (this instanceof SuperMeActivity) {
			// With an empty auth status no guide is shown. A status other than "1" to "4" leaves
			// the bean null, so nothing is shown either.
			if (!StringUtils.isEmpty(authStatus)) {
				GuideBean guideBean = null;
				if ("1".equals(authStatus)) {
					guideBean = getGuideBean("9");
				} else if ("2".equals(authStatus)) {
					guideBean = getGuideBean("10");
				} else if ("3".equals(authStatus)) {
					guideBean = getGuideBean("11");
				} else if ("4".equals(authStatus)) {
					guideBean = getGuideBean("12");
				}
				startGuide(guideBean);
			}
		} else if (this instanceof SuperAppraiseActivity) { // 评价
			startGuide(getGuideBean("8"));
		} else if (this instanceof SubscribeRouteActivity) {    // 订阅路线
			startGuide(getGuideBean("6"));
		} else if (this instanceof AuthorizedActivity) {
			// Same status-to-key pattern as the branch above, mapped to a separate set of keys.
			if (!StringUtils.isEmpty(authStatus)) {
				GuideBean guideBean = null;
				if ("1".equals(authStatus)) {
					guideBean = getGuideBean("13");
				} else if ("2".equals(authStatus)) {
					guideBean = getGuideBean("14");
				} else if ("3".equals(authStatus)) {
					guideBean = getGuideBean("15");
				} else if ("4".equals(authStatus)) {
					guideBean = getGuideBean("16");
				}
				startGuide(guideBean);
			}
		} else if (this instanceof AccountActivity_V2) {
			startGuide(getGuideBean("17"));
		} else if (this instanceof AccountLogActivity_V2) {
			startGuide(getGuideBean("18"));
		} else if (this instanceof AccountCashMoveActivity) {
			startGuide(getGuideBean("19"));
		} else if (this instanceof AccountBankCardActivity) {
			startGuide(getGuideBean("20"));
		} else if (this instanceof BankAddActivity) {
			startGuide(getGuideBean("21"));
		} else if (this instanceof BankCardDetailActivity) {
			startGuide(getGuideBean("22"));
		} else if (this instanceof InviteRegisterActivity) {
			startGuide(getGuideBean("23"));
		} else if (this instanceof SuperMessageActivity) {
			startGuide(getGuideBean("24"));
		} else if (this instanceof SettingActivity) {
			startGuide(getGuideBean("25"));
		}

	}

	/**
	 *
	 * getToken: 获取token <br>
	 */
	protected String getToken() {
		// Reads through its own Setting on the same "userInfo" store instead of the mSetting
		// field.
		Setting setting = new Setting(this, "userInfo");
		String token = setting.loadString("token");
		return token;
	}

}
