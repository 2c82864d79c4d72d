/*
 * Lets the user request a one-time login password by SMS for a phone number. onCreateView prefills
 * the number from saved settings and wires the SMS button. Its validate callback checks the number
 * first. Its onClick checks the network, validates again, then posts the mobile, code type and
 * role without a token to the code URL. On a successful reply with a result the button starts its
 * countdown; other replies and parse failures are shown as short toasts.
 */
package com.elrovo.supertruck.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.elrovo.supertruck.R;
import com.elrovo.supertruck.app.AppConfig;
import com.elrovo.supertruck.app.Setting;
import com.elrovo.supertruck.domain.BaseParam;
import com.elrovo.supertruck.domain.LoginQuery;
import com.elrovo.supertruck.net.OkHttpClientManager;
import com.elrovo.supertruck.utils.CommonToast;
import com.elrovo.supertruck.utils.CommonUtils;
import com.elrovo.supertruck.utils.NetUtils;
import com.elrovo.supertruck.utils.NetWorkUtils;
import com.elrovo.supertruck.utils.StringUtils;
import com.elrovo.supertruck.widget.ClearEditText;
import com.elrovo.supertruck.widget.SMSButton;
import com.lidroid.xutils.http.RequestParams;
import com.squareup.okhttp.Request;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class DynammicLoginFragment extends Fragment {
	private Context mContext;
	private ClearEditText mPhoneEditText;
	private Setting mSetting;
	private SMSButton mVerifyCodeTextView;
	private RequestParams params;

	/**
	 * position is ignored; every call returns a new fragment with no arguments.
	 */
	public static DynammicLoginFragment newInstance(int position) {
		DynammicLoginFragment dynammicLoginFragment = new DynammicLoginFragment();
		return dynammicLoginFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		// This "userInfo" settings store also supplies the number prefilled in onCreateView.
		mSetting = new Setting(mContext, "userInfo");
	}

	
	/** 验证码获取json串 */
	public String getTokenJsonStr() {
		// Builds {"mobile": <entered number>, "verifyCodeType": "1"} from the field and returns
		// null if building fails; onCreateView must have run first so the field is set.
		String tokjson = null;
		try {
			JSONObject tokobj = new JSONObject();
			tokobj.put("mobile", mPhoneEditText.getText().toString());
			tokobj.put("verifyCodeType", "1");// 验证码类型
			tokjson = tokobj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return tokjson;

	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View convertView = inflater.inflate(R.layout.vw_dynamic_login, container,
				false);

		mPhoneEditText = (ClearEditText) convertView.findViewById(R.id.et_phone);
		mPhoneEditText.setText(mSetting.loadString("mobile"));

		mVerifyCodeTextView = (SMSButton) convertView.findViewById(R.id.tv_tips);
		mVerifyCodeTextView.setShowText("获取动态密码");
		mVerifyCodeTextView.setDelayText("请等待", "秒");
		mVerifyCodeTextView.setSMSOnClickListener(new SMSButton.SMSOnClickListener() {

			@Override
			public boolean validate() {
				// An empty number is rejected before the format check, so each failure gets its
				// own toast.
				if (StringUtils.isEmpty(mPhoneEditText.getText().toString())) {
					Toast.makeText(mContext, "手机号不能为空！", Toast.LENGTH_SHORT)
							.show();
					return false;
				} else if (!CommonUtils.isMobileNO(mPhoneEditText.getText()
						.toString())) {
					Toast.makeText(mContext, "手机号不正确！", Toast.LENGTH_SHORT)
							.show();
					return false;
				} else {
					return true;
				}
			}

			@Override
			public void onClick() {
				try {
					// With no connected network nothing happens and no message appears; when
					// connected but reported unavailable, a long toast is shown.
					if (NetUtils.isNetworkConnected(getActivity())) {
						if (!NetWorkUtils.isAvaliable(mContext)) {
							CommonToast.showLongToastMessage("亲，网络连接失败");
						} else {
							if (checkData()) {
								// 请求动态密码
								params = new RequestParams();
								BaseParam mParam = new BaseParam();
								mParam.setMobile(mPhoneEditText.getText().toString());
								// Uses the same code type "1" as getTokenJsonStr.
								mParam.setVerifyCodeType("1");
								mParam.setRole(AppConfig.ROLE);

								try {
									// 设置 提交参数
									params.setBodyEntity(new StringEntity(
											getTokenJsonStr(), "utf-8"));
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}

								AppConfig config = new AppConfig();// 接口封装
								// 根据验证码URL调去验证码
								OkHttpClientManager
										.postTNoToken(
												config.HTTP + config.GETCODE,
												mParam,
												new OkHttpClientManager.ResultCallback<LoginQuery>() {
													@Override
													public void onError(
															Request request,
															Exception e) {
														
													}

													@Override
													public void onResponse(
															LoginQuery queryResult) {
														try {
															// A request counts as sent only when the status
															// equals "success" and the result is non-null; only
															// then does the countdown start.
															if (queryResult
																	.getStatus().equals(
																			"success")) {
																if (queryResult
																		.getResult() != null) {
																	CommonToast.showShortToastMessage(
																			mContext,
																			"动态密码已经发到你手机,请等待");
																	mVerifyCodeTextView.loadDelayed();
																} else {
																	CommonToast.showShortToastMessage(
																			mContext,
																			"动态密码请求异常");
																}
															} else {
																// Failure replies show the server's own fail
																// message.
																CommonToast.showShortToastMessage(
																		mContext,
																		queryResult
																				.getFailMessage());
															}
														} catch (Exception e) {
															// Any exception while reading the reply, such as a
															// null status, ends in a parse-error toast.
															CommonToast.showShortToastMessage(
																	mContext,
																	"数据解析异常");
															e.printStackTrace();
														}
													}
												});
							}
						}
					}
				} catch (Exception Ex) {
					// Exceptions anywhere in the click path are only printed; the user sees no
					// message.
					Ex.printStackTrace();
				}
			}
		});

		return convertView;
	}

	// 表单提交校验
	private boolean checkData() {
		// Repeats the checks and toasts of validate, run once more just before the request is
		// built.
		if (StringUtils.isEmpty(mPhoneEditText.getText().toString())) {
			Toast.makeText(mContext, "手机号不能为空！", Toast.LENGTH_SHORT).show();
			return false;
		} else if (!CommonUtils.isMobileNO(mPhoneEditText.getText().toString())) {
			Toast.makeText(mContext, "手机号不正确！", Toast.LENGTH_SHORT).show();
			return false;
		} else {
			return true;
		}
	}

}
