/*
 * Shows one shipper's details, taken from a CarGoBean that launch serializes into the Intent and
 * initView reads back. setValue fills the name, company, order and comment counts, and the star
 * row. The header's right text opens a bottom dialog whose delete button asks AddFriendPresentImpl
 * to remove the shipper by companyId. The presenter answers through the AddFriendView callbacks:
 * removeFriend with "success" shows a toast, posts ChooseFriendFreshEvent and closes the screen.
 * The bottom buttons hand the shipper to TransferActivity as a TruckFriendBean, dial the stored
 * mobile number, or open the appraisal screen for the companyId.
 */
package com.elrovo.supertruck.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrovo.supertruck.R;
import com.elrovo.supertruck.app.EventBusManager;
import com.elrovo.supertruck.base.BaseActivity;
import com.elrovo.supertruck.domain.AddFriendRequest;
import com.elrovo.supertruck.domain.CarGoBean;
import com.elrovo.supertruck.domain.FriendDetailBean;
import com.elrovo.supertruck.domain.TruckFriendBean;
import com.elrovo.supertruck.eventbus.ChooseFriendFreshEvent;
import com.elrovo.supertruck.presenters.AddFriendPresentImpl;
import com.elrovo.supertruck.ui.view.AddFriendView;
import com.elrovo.supertruck.utils.StringUtils;
import com.elrovo.supertruck.widget.HeaderLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 
 * TODO 货主详情
 * 
 */
public class ShipperTransferDetailActivity extends BaseActivity implements
		AddFriendView {

	/**
	 * Header with a back image button on the left and an edit text on the right, set up in
	 * initView.
	 */
	@ViewInject(R.id.otherfeedlist_header)
	private HeaderLayout mHeaderLayout;// 头文件

	private final static String TAG = "DriverDetailActivity";

	@ViewInject(R.id.drivername)
	private TextView drivername;

	@ViewInject(R.id.driverphone)
	private TextView driverphone;

	@ViewInject(R.id.driverordernum)
	private TextView driverordernum;

	@ViewInject(R.id.drivercommentnum)
	private TextView drivercommentnum;

	// 五颗星星
	@ViewInject(R.id.star1)
	private ImageView star1;

	@ViewInject(R.id.star2)
	private ImageView star2;

	@ViewInject(R.id.star3)
	private ImageView star3;

	@ViewInject(R.id.star4)
	private ImageView star4;

	@ViewInject(R.id.star5)
	private ImageView star5;

	@ViewInject(R.id.drivercommentLayout)
	private RelativeLayout drivercommentLayout;

	// 右边按钮被单击时将使之调用函数
	private HeaderLayout.onRightTextViewClickListener rightTextViewClickListener = new HeaderLayout.onRightTextViewClickListener() {

		@Override
		public void onClick() {
			// The right header text does not edit anything directly; it only opens the bottom
			// delete dialog.
			showPopDialog();
		}
	};

	// 左边按钮被单击时将使之调用函数
	private HeaderLayout.onLeftImageButtonClickListener leftButtonClickListener = new HeaderLayout.onLeftImageButtonClickListener() {

		@Override
		public void onClick() {
			finish();
		}
	};

	/**
	 * Set once in initView from the Intent extra, then read by setValue, the delete dialog and
	 * every bottom-button branch.
	 */
	private CarGoBean carGoBean;
	/**
	 * The same key is used to write the bean in launch and to read it in initView.
	 */
	public static final String CARGOBEAN = "carGoBean";

	private Context mContext;
	/**
	 * Created in initPresenter with this activity as its view, so its results come back through
	 * the AddFriendView methods below.
	 */
	private AddFriendPresentImpl present;

	/***
	 * 
	 * TODO 设置星级评价
	 */
	private void setStar(int evaluatestar) {
		// Each value from 0 to 5 lights that many stars from the left and clears the rest; for
		// example 3 lights star1 to star3 and resets star4 and star5. Any other value leaves the
		// five images as they were.
		if (evaluatestar == 0) {
			star1.setImageResource(R.drawable.driver_icon_star_normal);
			star2.setImageResource(R.drawable.driver_icon_star_normal);
			star3.setImageResource(R.drawable.driver_icon_star_normal);
			star4.setImageResource(R.drawable.driver_icon_star_normal);
			star5.setImageResource(R.drawable.driver_icon_star_normal);

		} else if (evaluatestar == 1) {
			star1.setImageResource(R.drawable.driver_icon_star_click);
			star2.setImageResource(R.drawable.driver_icon_star_normal);
			star3.setImageResource(R.drawable.driver_icon_star_normal);
			star4.setImageResource(R.drawable.driver_icon_star_normal);
			star5.setImageResource(R.drawable.driver_icon_star_normal);
		} else if (evaluatestar == 2) {
			star1.setImageResource(R.drawable.driver_icon_star_click);
			star2.setImageResource(R.drawable.driver_icon_star_click);
			star3.setImageResource(R.drawable.driver_icon_star_normal);
			star4.setImageResource(R.drawable.driver_icon_star_normal);
			star5.setImageResource(R.drawable.driver_icon_star_normal);
		} else if (evaluatestar == 3) {
			star1.setImageResource(R.drawable.driver_icon_star_click);
			star2.setImageResource(R.drawable.driver_icon_star_click);
			star3.setImageResource(R.drawable.driver_icon_star_click);
			star4.setImageResource(R.drawable.driver_icon_star_normal);
			star5.setImageResource(R.drawable.driver_icon_star_normal);
		} else if (evaluatestar == 4) {
			star1.setImageResource(R.drawable.driver_icon_star_click);
			star2.setImageResource(R.drawable.driver_icon_star_click);
			star3.setImageResource(R.drawable.driver_icon_star_click);
			star4.setImageResource(R.drawable.driver_icon_star_click);
			star5.setImageResource(R.drawable.driver_icon_star_normal);
		} else if (evaluatestar == 5) {
			star1.setImageResource(R.drawable.driver_icon_star_click);
			star2.setImageResource(R.drawable.driver_icon_star_click);
			star3.setImageResource(R.drawable.driver_icon_star_click);
			star4.setImageResource(R.drawable.driver_icon_star_click);
			star5.setImageResource(R.drawable.driver_icon_star_click);
		}
	}

	/**
	 * Callers should start the screen through here, because initView expects the extras bundle to
	 * hold the bean under CARGOBEAN.
	 */
	public static void launch(Context context, CarGoBean carGoBean) {
		Intent intent = new Intent(context, ShipperTransferDetailActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable(CARGOBEAN, carGoBean);
		intent.putExtras(mBundle);
		context.startActivity(intent);
	}

	@Override
	public void initContentView() {
		setContentView(R.layout.shipper_transfer_detail_layout);
		mContext = this;
		// inject fills the @ViewInject fields and binds the @OnClick method, so it has to run
		// after setContentView and before initView uses any of those views.
		ViewUtils.inject(this);// 一定要加，不然会出错

	}

	@Override
	public void initPresenter() {
		present = new AddFriendPresentImpl();
		present.init(this);
	}

	@Override
	public void initView() {
		mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_DOUBLE_IMAGEBUTTON_TEXTVIEW_NOSTYLE);
		mHeaderLayout.setTitleAndLeftImageButton("货主详情",
				R.drawable.order_back, leftButtonClickListener);

		// The second header call sets the same title again and adds the right text with its
		// listener, so the header ends up with both buttons.
		mHeaderLayout.setTitleAndRightTextView("货主详情",
				R.string.friend_detail_edit, rightTextViewClickListener);

		Intent intent = getIntent();
		// If the activity is started without extras, getExtras() returns null and this line
		// throws, so the bundle from launch is a precondition.
		carGoBean = (CarGoBean) intent.getExtras().getSerializable(CARGOBEAN);
		setValue(carGoBean);
	}

	/**
	 * 
	 * TODO 弹框
	 */
	private void showPopDialog() {
		// 从xml中填充布局
		View popupview = getLayoutInflater().inflate(
				R.layout.driver_edit_dialog, null);

		// 创建Dialog
		final Dialog dialog = new Dialog(mContext,
				R.style.transparentFrameWindowStyle);
		// The dialog content spans the full width and only as much height as its layout needs.
		dialog.setContentView(popupview, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		// 定义布局上控件
		View btn_delete = popupview.findViewById(R.id.btn_delete);
		View btn_cancel = popupview.findViewById(R.id.btn_cancel);

		// 删除好友
		btn_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AddFriendRequest addFriendRequest = new AddFriendRequest();
				// Removal is keyed only by the shipper's companyId.
				addFriendRequest.setCompanyId(carGoBean.getCompanyId());
				present.removeFriend(addFriendRequest);
				// The dialog closes as soon as the request is sent; the outcome arrives later
				// through removeFriend or getResultNetErrMsg.
				dialog.dismiss();

			}
		});

		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Shifts the window down by the full display height so the dialog sits at the bottom of
		// the screen.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();

		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

		// Applies the edited position and size to the dialog window before it is shown.
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);

		dialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 
	 * TODO 设置所有控件的值
	 */
	private void setValue(CarGoBean carGoBean) {

		final String name = carGoBean.getName();
		final String company = carGoBean.getCompany();
		final String evaluateStar = carGoBean.getEvaluateStar();
		final String evaluateCount = carGoBean.getEvaluateCount();
		final String orderHistoryCount = carGoBean.getOrderHistoryCount();
		// Kept in a field so the call button can dial it later.
		phoneNumber = carGoBean.getMobile();

		// Each field is set only when it is non-empty, so a missing value leaves the layout's
		// default text. The company goes into the view named driverphone.
		if (!StringUtils.isEmpty(name)) {
			drivername.setText(name);
		}
		if (!StringUtils.isEmpty(company)) {
			driverphone.setText(company);
		}
		if (!StringUtils.isEmpty(evaluateCount)) {
			drivercommentnum.setText(evaluateCount);
		}

		if (!StringUtils.isEmpty(orderHistoryCount)) {
			driverordernum.setText(orderHistoryCount);
		}

		if (!StringUtils.isEmpty(evaluateStar)) {

			try {
				// The rating may be fractional, and the int cast truncates it, so "4.7" shows 4
				// stars. A non-numeric string is caught and the stars stay unchanged.
				double start = Double.parseDouble(evaluateStar);
				setStar((int) start);
			} catch (Exception e) {

			}
		}

	}

	private String phoneNumber;

	// 底部按钮点击事件
	@OnClick({ R.id.btn_transfer, R.id.btn_call,R.id.drivercommentLayout })
	public void OnClick(View view) {
		switch (view.getId()) {
		case R.id.btn_transfer:// 传单
			// The shipper is repackaged as a friend bean for TransferActivity, with companyId
			// placed in the driverId field.
			TruckFriendBean friendBean = new TruckFriendBean();
			friendBean.setDriverId(carGoBean.getCompanyId());
			friendBean.setDriverHeadUrl(carGoBean.getHeadUrl());
			friendBean.setDriverName(carGoBean.getName());
			friendBean.setEvaluateStar(carGoBean.getEvaluateStar());
			friendBean.setCompany(carGoBean.getCompany());
			friendBean.setDriverMobile(carGoBean.getMobile());
			TransferActivity.launch(mContext,friendBean);
			break;
		case R.id.btn_call:// 电话
			// ACTION_CALL dials at once instead of opening the dialer, so the app needs the
			// CALL_PHONE permission.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ phoneNumber));
			this.mContext.startActivity(intent);
			break;
		case R.id.drivercommentLayout:// 进入评价页面
			// Without a bean or a companyId the appraisal screen cannot be opened, so an error
			// dialog is shown instead.
			if (carGoBean == null) {
				errorDialog("由于网络异常，数据加载失败");
				break;
			}

			if(carGoBean.getCompanyId() == null){
				errorDialog("由于网络异常，数据加载失败");
				break;
			}

			Intent mIntent = new Intent(mContext, ShiperAppraiseActivity.class);
			Bundle mBundle = new Bundle();
			// The appraisal screen receives the id under the key "companyId".
			mBundle.putString("companyId", carGoBean.getCompanyId());
			mIntent.putExtras(mBundle);
			startActivity(mIntent);
			break;
		}
	}

	@Override
	public void getResult(String status) {
	}

	@Override
	public void getResultFailure() {
		
	}

	@Override
	public void getResultNetErrMsg(String failCode, String failMsg) {
		// Network failures from the presenter are shown to the user through failMsg.
		errorDialog(failMsg);
	}

	@Override
	public void showFriendDetial(FriendDetailBean data) {
		
	}

	@Override
	public void removeFriend(String status) {
		
		// Only the exact status "success" triggers anything; any other status leaves the screen
		// open with no message.
		if (status.equals("success")) {
			showToast("删除成功");
			// Notifies EventBus subscribers of ChooseFriendFreshEvent before this screen closes.
			EventBusManager.post(new ChooseFriendFreshEvent());
			finish();
		}
	}
}
