/*
 * Base fragment that gives subclasses shared loading and error dialogs, a centred toast and
 * analytics hooks, and shows a first-time guide on creation. onCreate sets up the loading dialog,
 * the "userInfo" settings and the database helper. showGuide then picks a guide page by fragment
 * type and opens the guide only if its stored record is unseen. onResume and onPause report to two
 * analytics services, and onDestroy closes any dialog still open.
 */
package com.elrovo.supertruck.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.elrovo.supertruck.app.Setting;
import com.elrovo.supertruck.db.DBUtils;
import com.elrovo.supertruck.domain.GuideBean;
import com.elrovo.supertruck.ui.AlertGuideActivity;
import com.elrovo.supertruck.utils.StringUtils;
import com.elrovo.supertruck.widget.CustomProgressDialog;
import com.elrovo.supertruck.widget.FlippingLoadingDialog;
import com.elrovo.supertruck.widget.SingleDialog;
import com.umeng.analytics.MobclickAgent;

public class BaseFragment extends Fragment {
	// 动态loading
	protected FlippingLoadingDialog mLoadingDialog;
	private CustomProgressDialog mCustomProgressDialog;
	private SingleDialog mDialog;
	Setting mSetting;
	private DBUtils mDbUtils;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLoadingDialog = new FlippingLoadingDialog(this.getActivity(), "请求提交中");
		mSetting = new Setting(getActivity(), "userInfo");
		// The settings and database helper must exist before showGuide runs, since it reads both.
		mDbUtils = new DBUtils(getActivity());
		// 检查当前身份指导页是否已经看了
		showGuide();
	}

	public void startProgressDialog() {
		// Created lazily on first use and reused after that; stopProgressDialog nulls the field,
		// so the next start builds a fresh dialog.
		if (mCustomProgressDialog == null) {
			mCustomProgressDialog = CustomProgressDialog
					.createDialog(getActivity());
			mCustomProgressDialog.setIsRun(true);
		}
		mCustomProgressDialog.show();

	}

	public void stopProgressDialog() {
		if (mCustomProgressDialog != null) {
			mCustomProgressDialog.setIsRun(false);
			mCustomProgressDialog.dismiss();
			mCustomProgressDialog = null;
		}
	}

	/***************************** 提交显示 *************************************/
	/** 显示提交动态 */
	public void showSubmitDialog() {
		mLoadingDialog.show();
	}
	
	/** 显示toast */
	protected void showCustomToast(Context context,String mesg) {
		Toast toast = Toast.makeText(context, mesg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/** 关闭提交动态 */
	public void dismissSubmitDialog() {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

	// 统一错误提示显示
	public void errorDialog(String content) {
		try {
			// A new dialog is built only when none is showing; if one is already up it is shown
			// again with its old text and the new content is not displayed.
			if (mDialog == null || !mDialog.isShowing()) {
				mDialog = new SingleDialog(getActivity(), "提示", content,
						new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								if (mDialog != null && mDialog.isShowing()) {
									mDialog.dismiss();
									// Clearing the field lets the next errorDialog call create a
									// dialog with fresh content.
									mDialog = null;
								}
							}
						});
			}
			mDialog.show();
		} catch (Exception ex) {
			// Failures while building or showing the dialog are printed and swallowed, so callers
			// never see an exception.
			ex.printStackTrace();
		}
	}

	/** 根据当前身份判断指导图是否已经看了 */
	private GuideBean getGuideBean(String page) {
		GuideBean guid = null;
		try {
			guid = mDbUtils.getGuid(page);
		} catch (Exception e) {
			// Database failures are printed and reported as null, which startGuide treats as no
			// guide.
			e.printStackTrace();
		}

		return guid;
	}

	/** 弹出指导对话 */
	private void startGuide(GuideBean guideBean) {
		if (guideBean != null) {
			// Only a stored hasSeen of "0" opens the guide; a null record or any other value does
			// nothing.
			if ("0".equals(guideBean.getHasSeen())) {
				AlertGuideActivity.launch(getActivity(), guideBean);
			}
		}
	}

	/** 检查当前身份指导页是否已经看了 */
	protected void showGuide() {
		String authstatus = mSetting.loadString("authstatus");
		if (this instanceof SuperMainFragment) {
			// The main fragment picks its guide by auth status: "1" to "4" look up the page of the
			// same name, while any other non-empty value passes null and shows nothing.
			if (!StringUtils.isEmpty(authstatus)) {
				GuideBean guideBean = null;
				if ("1".equals(authstatus)) {
					guideBean = getGuideBean("1");
				} else if ("2".equals(authstatus)) {
					guideBean = getGuideBean("2");
				} else if ("3".equals(authstatus)) {
					guideBean = getGuideBean("3");
				} else if ("4".equals(authstatus)) {
					guideBean = getGuideBean("4");
				}
				startGuide(guideBean);
			}
		}else if(this instanceof SuperSubscribeFragment){
			GuideBean guideBean = null;
			// The subscribe fragment uses guide page "5" and the waybill fragment uses page "7",
			// whatever the auth status.
			guideBean = getGuideBean("5");
			startGuide(guideBean);
		}else if(this instanceof WayBillFragment){
			GuideBean guideBean = null;
			guideBean = getGuideBean("7");
			startGuide(guideBean);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(getActivity());
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(getActivity());
		StatService.onPause(this);
	}

	@Override
	public void onDestroy() {
		// Dialogs are closed before super.onDestroy so none outlives the fragment.
		dismissSubmitDialog();
		stopProgressDialog();
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		super.onDestroy();
	}

}
