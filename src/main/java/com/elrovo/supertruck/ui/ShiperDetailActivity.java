/*
 * Shows the shipper and order detail screen for one order. The order id comes from the launching
 * intent, is sent to the presenter, and the resulting WaybillBean arrives through showShiperInfo,
 * which fills the address, goods, price and star views. That bean is kept in mShiperBean, and the
 * click handlers check it for null before they open reviews or credential photos or offer a call.
 * Calling the shipper depends on the stored authorization status and the "isrun" flag. A report
 * dialog sends a reason code through the presenter, and the getResult callbacks turn the outcome
 * into toasts or error dialogs.
 */
package com.elrovo.supertruck.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrovo.supertruck.R;
import com.elrovo.supertruck.app.ConvertValue;
import com.elrovo.supertruck.app.EventBusManager;
import com.elrovo.supertruck.app.Setting;
import com.elrovo.supertruck.base.BaseActivity;
import com.elrovo.supertruck.base.TelephoneCtrler;
import com.elrovo.supertruck.db.DBUtils;
import com.elrovo.supertruck.domain.BaseParam;
import com.elrovo.supertruck.domain.ContactBean;
import com.elrovo.supertruck.domain.MessageBean;
import com.elrovo.supertruck.domain.WaybillBean;
import com.elrovo.supertruck.eventbus.MessageNoticeEvent;
import com.elrovo.supertruck.eventbus.TabUpdateEvent;
import com.elrovo.supertruck.presenters.ShiperPresenter;
import com.elrovo.supertruck.presenters.ShiperPresenterImpl;
import com.elrovo.supertruck.ui.view.ShiperDetailView;
import com.elrovo.supertruck.utils.CommonToast;
import com.elrovo.supertruck.utils.CommonUtils;
import com.elrovo.supertruck.utils.NetUtils;
import com.elrovo.supertruck.utils.StringUtils;
import com.elrovo.supertruck.widget.ContactDialog;
import com.elrovo.supertruck.widget.SingleDialog;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 货主信息详情
 */
public class ShiperDetailActivity extends BaseActivity implements
		ShiperDetailView {

	@ViewInject(R.id.order_sender_address)
	private TextView order_sender_address;
	@ViewInject(R.id.order_recive_address)
	private TextView order_recive_address;
	@ViewInject(R.id.tv_goods)
	private TextView tv_goods;
	@ViewInject(R.id.tv_goods_count)
	private TextView tv_goods_count;
	@ViewInject(R.id.tv_trucklength)
	private TextView tv_trucklength;
	@ViewInject(R.id.tv_goods_price)
	private TextView tv_goods_price;
	@ViewInject(R.id.rob_layout)
	private RelativeLayout rob_layout;
	@ViewInject(R.id.layout_left_menu)
	private RelativeLayout layout_left_menu;
	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	@ViewInject(R.id.shiperordernum)
	private TextView shiperordernum;
	@ViewInject(R.id.shipercommentnum)
	private TextView shipercommentnum;
	@ViewInject(R.id.papersnum)
	private TextView papersnum;
	@ViewInject(R.id.rating1)
	private ImageView rating1;
	@ViewInject(R.id.rating2)
	private ImageView rating2;
	@ViewInject(R.id.rating3)
	private ImageView rating3;
	@ViewInject(R.id.rating4)
	private ImageView rating4;
	@ViewInject(R.id.rating5)
	private ImageView rating5;
	@ViewInject(R.id.btn_submit)
	private Button btn_submit;
	@ViewInject(R.id.credentials)
	private RelativeLayout credentials;
	@ViewInject(R.id.user_portrit)
	private ImageView user_portrit;
	@ViewInject(R.id.tv_company_name)
	private TextView tv_company_name;
	@ViewInject(R.id.drivercommentLayout)
	private RelativeLayout drivercommentLayout;
	/**
	 * Stays null until showShiperInfo receives non-null data, so every handler that reads company
	 * info checks it first.
	 */
	WaybillBean mShiperBean;
	ShiperPresenter mPresenter;
	/**
	 * Filled in initView in the order rating1 to rating5, so index i is star i+1 and
	 * showShiperInfo lights the first N entries.
	 */
	private List<ImageView> starList = new ArrayList<ImageView>();
	private Context mContext;
	private RadioGroup group;
	private Setting setting;
	private DBUtils mDbUtils;
	/**
	 * Defaults to "1", so submitting a report without touching the radio group sends reason "1".
	 * The field is not reset, so a later report dialog reuses the previous choice.
	 */
	private String selectIndex = "1";
	private Bundle mBundle;
	/**
	 * Read from the intent extras and stays null when there are none; it is then passed as null to
	 * both the load and the report.
	 */
	private String orderId;
	private SingleDialog mDialog;
	private String companyId;
	private ContactDialog mContactDialog;
	private String mobile;

	/**
	 * xUtils binds all five view ids to this one handler; the switch on the view id chooses the
	 * action.
	 */
	@OnClick({ R.id.btn_submit, R.id.layout_left_menu, R.id.drivercommentLayout,
			R.id.credentials, R.id.rob_layout })
	void onclick(View view) {
		Intent mIntent;
		switch (view.getId()) {
		case R.id.btn_submit:
			informPop();
			break;
		case R.id.layout_left_menu:
			finish();
			break;
		case R.id.drivercommentLayout:
			// Each of the three nested checks shows the same error. Only a loaded bean with
			// non-null company info and a non-empty company id opens ShiperAppraiseActivity.
			if (mShiperBean == null) {
				errorDialog("由于网络异常，数据加载失败");
			} else {
				if (mShiperBean.getCompanyInfo() == null) {
					errorDialog("由于网络异常，数据加载失败");
				} else {
					if (StringUtils.isEmpty(mShiperBean.getCompanyInfo()
							.getCompanyId())) {
						errorDialog("由于网络异常，数据加载失败");
					} else {
						mIntent = new Intent(mContext,
								ShiperAppraiseActivity.class);
						// This local bundle shadows the mBundle field, so the intent extras kept
						// in the field are left unchanged.
						Bundle mBundle = new Bundle();
						mBundle.putString("companyId", mShiperBean
								.getCompanyInfo().getCompanyId());
						mIntent.putExtras(mBundle);
						startActivity(mIntent);
					}
				}
			}
			break;
		case R.id.credentials:// 看证件图
			if (mShiperBean == null || mShiperBean.getCompanyInfo() == null) {
				errorDialog("由于网络异常，数据加载失败");
				break;
			}
			// Puts the licence photo first and the card photo second. The cast to ArrayList holds
			// because the list was created as one.
			List<String> tempList = new ArrayList<String>();
			tempList.add(mShiperBean.getCompanyInfo().getLicensePhotoUrl());
			tempList.add(mShiperBean.getCompanyInfo().getCardPhotoUrl());
			ScanPictureActivity.launch(mContext, (ArrayList<String>) tempList);
			break;
		case R.id.rob_layout:// 抢单
			shiperCall();
			break;
		default:
			break;
		}
	}

	/**
	 * 货主电话
	 */
	private void shiperCall() {
		// The status comes from the "userInfo" settings store. "2" continues toward a call, "1",
		// "3" and "4" open noticeWindow, and any other value does nothing.
		String status = setting.loadString("authstatus");
		switch (status) {
		case "2":
			String isRun = setting.loadString("isrun");// 1:有运输中的运单
			// When "isrun" is "1", a notice replaces the call dialog. Confirming it posts a
			// MessageNoticeEvent with type "03" and closes this screen.
			if (isRun.equals("1")) {
				// The isShowing check stops repeated taps from stacking a second dialog over a
				// visible one.
				if (mDialog == null || !mDialog.isShowing()) {
					mDialog = new SingleDialog(mContext, "提示",
							"您当前运单中有未处理完的订单，处理完后才可以抢单哦！",
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									if (mDialog != null && mDialog.isShowing()) {
										MessageBean bean = new MessageBean();
										bean.setMessageType("03");
										EventBusManager
												.post(new MessageNoticeEvent(
														bean));
										mDialog.dismiss();
										mDialog = null;
										ShiperDetailActivity.this.finish();
									}
								}
							});
					mDialog.show();
				}
			} else {
				if (!NetUtils.isNetworkConnected(mContext)) {
					CommonToast.showShortToastMessage("亲，网络异常，请稍候访问");
					return;
				} else {
					if (mContactDialog == null || !mContactDialog.isShowing()) {
						// Each missing piece (bean, company info, mobile) ends with its own toast
						// and an early return, so ContactDialog is never built with a null number.
						if (mShiperBean == null) {
							CommonToast.showShortToastMessage("数据加载失败，暂时无法获取货主电话");
							return;
						}
						if (mShiperBean.getCompanyInfo() == null) {
							CommonToast.showShortToastMessage("数据加载失败，暂时无法获取货主信息");
							return;
						}
						if (mShiperBean.getCompanyInfo().getMobile() == null) {
							CommonToast.showShortToastMessage("数据加载失败，暂时无法获取货主电话");
							return;
						}

						mContactDialog = new ContactDialog(
								mContext,
								"拨打货主电话",
								mShiperBean.getCompanyInfo().getMobile(),
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										closeDialog();
									}
								}, new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										closeDialog();
										// Phone and order id are read from mShiperBean again at
										// click time, not captured when the dialog was built.
										String phoneStr = mShiperBean
												.getCompanyInfo().getMobile();
										String orderId = mShiperBean.getOrderId();
										// Before dialing, the phone and order id are saved in
										// settings. After dialing, a ContactBean with the login
										// mobile is stored in the database, ConvertValue.OnResume
										// is set, TelephoneCtrler records the call and a
										// TabUpdateEvent is posted.
										setting.saveString(
												"order_mobile",
												phoneStr);
										setting.saveString("order_id",
												orderId);
										CommonUtils.call(mContext, phoneStr);
										ContactBean bean = new ContactBean();
										bean.setOrderId(orderId);
										bean.setMobile(phoneStr);
										bean.setLoginMobile(setting
												.loadString("mobile"));
										mDbUtils.saveContact(bean);
										ConvertValue.OnResume = true;
										TelephoneCtrler.getInstance(mContext)
												.CallModel(mContext, phoneStr,
														orderId);
										EventBusManager
												.post(new TabUpdateEvent());
									}

								});
						mContactDialog.show();
					}
				}
			}
			break;
		case "1"://未认证
			noticeWindow(status);
			break;
		case "3":
			noticeWindow(status);
			break;
		case "4"://认证失败
			noticeWindow(status);
			break;
		default:
			break;
		}
	}

	/**
	 * Dismisses but keeps the reference. shiperCall builds a new dialog whenever the old one is
	 * not showing.
	 */
	private void closeDialog() {
		if (mContactDialog != null && mContactDialog.isShowing()) {
			mContactDialog.dismiss();
		}
	}

	@Override
	public void initContentView() {
		// Sets up the context, the "userInfo" settings store, the database helper and the inflater
		// that later steps rely on.
		setContentView(R.layout.super_shiper_detail_layout);
		mContext = this;
		setting = new Setting(mContext, "userInfo");
		mDbUtils = new DBUtils(mContext);
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public void initView() {
		// Uses mPresenter, so initPresenter must have run before this method.
		mBundle = this.getIntent().getExtras();
		if (mBundle != null) {
			orderId = mBundle.getString("orderId");
		}
		starList.add(rating1);
		starList.add(rating2);
		starList.add(rating3);
		starList.add(rating4);
		starList.add(rating5);
		BaseParam mpBaseParam = new BaseParam();
		mpBaseParam.setOrderId(orderId);
		// The loaded data is expected back through showShiperInfo, the ShiperDetailView callback
		// that receives a WaybillBean.
		mPresenter.loadShiperInfo(mpBaseParam);
	}

	@Override
	public void initPresenter() {
		mPresenter = new ShiperPresenterImpl();
		mPresenter.init(this);
	}

	@Override
	public void showShiperInfo(WaybillBean data) {
		// Any exception stops the filling at that point. mShiperBean and the views already set
		// keep their values, and the rest keep their layout defaults.
		try {
			if (data != null) {
				mShiperBean = data;
				mobile = data.getCompanyInfo().getMobile();
				tv_name.setText(data.getCompanyInfo().getName());
				tv_company_name.setText(data.getCompanyInfo().getCompany());
				shiperordernum.setText(data.getCompanyInfo().getHasSendCount());
				shipercommentnum.setText(data.getCompanyInfo()
						.getEvaluateCount());

				// The star value is parsed from its string form. For example, "3" sets the lit
				// background on stars 0 to 2, and the others keep their layout background.
				if (!StringUtils.isEmpty(data.getCompanyInfo().getEvaluateStar().toString())) {
					int stars = Integer.valueOf(data.getCompanyInfo().getEvaluateStar().toString());
					for (int i = 0; i < stars; i++) {
						starList.get(i).setBackgroundResource(
								R.drawable.order_owner_icon_star_click);
					}
				}

				// 发货地
				List<String> areaIdList = data.getOrderInfo().getSender().getAreaIdList();
				// The first area id is the province. For a special city the text is areaList[0],
				// followed by a space and areaList[2] unless that entry is "不限". For example,
				// ["A","A","B"] gives "A B". Otherwise getAdddressDetail formats the whole list,
				// and a null id list leaves the view unchanged.
				if (areaIdList != null) {
					String provienceId = areaIdList.get(0);
					if (CommonUtils.isSpecialCity(provienceId)) {//是否是直辖市
						List<String> areaList = data.getOrderInfo().getSender()
								.getAreaList();
						if (areaList.get(2).equals("不限")) {
							order_sender_address.setText(areaList.get(0));
						} else {
							order_sender_address.setText(areaList.get(0) + " "
									+ areaList.get(2));
						}
					} else {
						order_sender_address.setText(CommonUtils.getAdddressDetail(data.getOrderInfo().getSender().getAreaList()));
					}
				}
				// 收货地
				List<String> areaIdReceiveList = data.getOrderInfo().getReceiver()
						.getAreaIdList();
				// Same formatting rules as the sender address, applied to the receiver's area
				// lists.
				if (areaIdReceiveList != null) {
					String provienceId = areaIdReceiveList.get(0);
					if (CommonUtils.isSpecialCity(provienceId)) {//是否是直辖市
						List<String> areaList = data.getOrderInfo().getReceiver()
								.getAreaList();
						
						if (areaList.get(2).equals("不限")) {
							order_recive_address.setText(areaList.get(0));
						} else {
							order_recive_address.setText(areaList.get(0) + " "
									+ areaList.get(2));
						}
					} else {
						order_recive_address.setText(CommonUtils.getAdddressDetail(data.getOrderInfo().getReceiver().getAreaList()));
					}
				}
				tv_goods.setText(data.getOrderInfo().getProductName());
				// Count and unit are joined with no separator, for example "10" and "吨" give
				// "10吨".
				tv_goods_count.setText(data.getOrderInfo().getCount() + data.getOrderInfo().getUnit());
				// A non-null truck type is prefixed to the length. For example, type "X" with
				// length "9.6" gives "X9.6米", and a null type gives just "9.6米".
				if (data.getOrderInfo().getRequireTruckType() != null) {
					tv_trucklength.setText(data.getOrderInfo()
							.getRequireTruckType()
							+ data.getOrderInfo().getRequireTruckLength() + "米");
				} else {
					tv_trucklength.setText(data.getOrderInfo()
							.getRequireTruckLength() + "米");
				}
				// A price of exactly "0" shows the phone-negotiation text. Any other value is
				// shown followed by "元".
				if (data.getOrderInfo().getOrderPrice().equals("0")) {
					tv_goods_price.setText("电话议价");
				} else {
					tv_goods_price.setText(data.getOrderInfo().getOrderPrice()
							+ "元");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Assigned in initContentView; noticeWindow inflates its layout with it.
	 */
	private LayoutInflater inflater = null;

	/**
	 * Statuses "1" and "4" get their own text and a button that opens AuthorizedActivity. Status
	 * "3" keeps the layout's default text, and its button only dismisses the dialog.
	 */
	private void noticeWindow(final String index) {
		View popupview = inflater.inflate(R.layout.auth_dialog_layout, null, false);
		final Dialog dialog = new Dialog(mContext, R.style.MyDialogStyle);
		dialog.setContentView(popupview, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		ImageView pointtIv = (ImageView) popupview.findViewById(R.id.quit);
		pointtIv.setBackgroundResource(R.drawable.popup_pic_caution);
		TextView btn_submit = (TextView) popupview.findViewById(R.id.btn_submit);
		TextView dialogText = (TextView) popupview.findViewById(R.id.dialogText);

		if (index.equals("1") || index.equals("4")) {
			switch (index) {
			case "1"://未认证
				dialogText.setText("亲，您还未认证！");
				break;
			case "4"://认证失败
				dialogText.setText("认证失败，请重新认证！");
				break;
			default:
				break;
			}
			btn_submit.setText("去认证");
			btn_submit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					Intent mIntent = new Intent(mContext,
							AuthorizedActivity.class);
					mContext.startActivity(mIntent);

				}
			});
		} else {
			btn_submit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}

		// 获取屏幕宽高
		WindowManager windowManager = (WindowManager) mContext
				.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度自适应
		// For a 1080 px wide screen this gives (int)(1080 × 0.7) = 756 px.
		lp.width = (int) (display.getWidth() * 0.7); // 宽度设置为屏幕宽度的70%
		// Passing the changed attributes to onWindowAttributesChanged applies the width and height
		// to the dialog window.
		dialog.onWindowAttributesChanged(lp);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	private void informPop() {

		View popupview = getLayoutInflater().inflate(
				R.layout.dialog_inform_layout, null);
		final Dialog dialog = new Dialog(this, R.style.MyDialogStyle);
		dialog.setContentView(popupview, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// The group field is replaced each time the report dialog is built.
		group = (RadioGroup) popupview.findViewById(R.id.radioGroup);
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int radioButtonId = group.getCheckedRadioButtonId();
				if (radioButtonId == R.id.inform1) {
					selectIndex = "1";
				} else if (radioButtonId == R.id.inform2) {
					selectIndex = "2";
				} else if (radioButtonId == R.id.inform3) {
					selectIndex = "3";
				} else if (radioButtonId == R.id.inform4) {
					selectIndex = "4";
				} else if (radioButtonId == R.id.inform5) {
					// The fifth option sends reason "0", not "5".
					selectIndex = "0";
				}
			}
		});
		ImageView iv_close = (ImageView) popupview.findViewById(R.id.iv_close);
		iv_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		TextView btn_submit = (TextView) popupview.findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BaseParam mBaseParam = new BaseParam();
				// The report is tied to the order id from the intent, so it needs no loaded
				// details.
				mBaseParam.setOrderId(orderId);
				mBaseParam.setReason(selectIndex);
				mPresenter.SaveInform(mBaseParam);
				// The dialog closes right after the request is handed to the presenter; the
				// outcome arrives later through getResult or the failure callbacks.
				dialog.dismiss();
			}
		});

		// 获取屏幕宽高
		WindowManager windowManager = this.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度自适应
		// For a 1080 px wide screen this gives (int)(1080 × 0.8) = 864 px.
		lp.width = (int) (display.getWidth() * 0.8); // 宽度设置为屏幕宽度的80%
		dialog.onWindowAttributesChanged(lp);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	@Override
	public void getResult(String status, String type) {
		// On success, type "1" shows the report-success toast and type "0" shows nothing. Any
		// other status shows the failure toast whatever the type.
		if (status.equals("success")) {
			switch (type) {
			case "0":
				break;
			case "1":
				showCustomToast("亲,您的假单举报成功");
				break;
			default:
				break;
			}
		} else {
			showCustomToast("亲,您的假单举报失败");
		}
	}

	@Override
	public void getResultFailure(String mType) {
		// Every request type gets the same generic error dialog here.
		errorDialog("服务访问异常，请稍后再试");
	}

	@Override
	public void getResultNetErrMsg(String mType, String failCode,
			String failMsg) {
		// Only type "1" shows the server's failure message. Type "0" and any other type are
		// ignored.
		switch (mType) {
		case "0":

			break;
		case "1":
			errorDialog(failMsg);
			break;
		default:
			break;
		}
	}

}
