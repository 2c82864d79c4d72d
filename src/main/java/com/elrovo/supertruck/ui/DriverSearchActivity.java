/*
 * Screen for looking up a driver by phone number and showing the result. onSearch stores the
 * number and builds a JSON body of the form {"mobile": number}, then shows a progress dialog. A
 * result for a registered driver is drawn by reloadData with name and avatar. A result for an
 * unregistered number is drawn by reloadInvitationData with the number, empty stars and an invite
 * button. Both read the shared mDriverSearchModel and put a newly inflated view into
 * mContentLayout, and the invite button leads to addDriverReq, which picks its request body from
 * the model's register flag.
 */
package com.elrovo.supertruck.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrovo.supertruck.R;
import com.elrovo.supertruck.base.BaseActivity;
import com.elrovo.supertruck.domain.ContactModel;
import com.elrovo.supertruck.domain.DriverBean;
import com.elrovo.supertruck.domain.DriverSearchModel;
import com.elrovo.supertruck.utils.StringUtils;
import com.elrovo.supertruck.widget.CircleImageView;
import com.elrovo.supertruck.widget.HeaderLayout;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索好友
 */
public class DriverSearchActivity extends BaseActivity {

	public static final String TAG = "DriverSearchActivity";
	public static final Integer REQ_CODE = 1;
	/**
	 * Extras key under which launch stores the ContactModel as a Serializable.
	 */
	public static final String DRIVERMODEL = "driverModel";
	public static final String MOBILE = "mobile";
	public static final String SEARCHNUMBER = "searchBumber";
	/**
	 * Last number passed to onSearch; reloadInvitationData copies it into the model so that
	 * addDriverReq can send it for an unregistered driver.
	 */
	private String driverPhone;
	private Context mContext;

	@ViewInject(R.id.driversearch_header)
	private HeaderLayout mHeaderLayout;

	@ViewInject(R.id.ll_result_content)
	private LinearLayout mContentLayout;
	private View mView;
	private RequestParams params;
	private ContactModel mContactModel;
	/**
	 * Shared between the render methods and addDriverReq, which all read its driver info; created
	 * at construction, so the null check in reloadData only guards the driver info inside it.
	 */
	private DriverSearchModel mDriverSearchModel = new DriverSearchModel();
	private BitmapUtils bitmapUtils;
	private BitmapDisplayConfig config;
	/**
	 * Header back button: closing the activity is the only action.
	 */
	private HeaderLayout.onLeftImageButtonClickListener leftButtonClickListener = new HeaderLayout.onLeftImageButtonClickListener() {
		@Override
		public void onClick() {
			DriverSearchActivity.this.finish();
		}
	};

	/**
	 * Opens this screen with the given contact packed into the intent extras under DRIVERMODEL.
	 */
	public static void launch(Context context, ContactModel contactModel) {
		Intent intent = new Intent(context, DriverSearchActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable(DRIVERMODEL, contactModel);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * 初始化视图
	 */
	@Override
	public void initView() {
		// Uses mContext, which is only assigned in initContentView, so that method must run before
		// this one.
		bitmapUtils = new BitmapUtils(mContext);
		config = new BitmapDisplayConfig();
		// The same drawable serves as both the loading and the failure placeholder for remote
		// avatars.
		config.setLoadingDrawable(mContext.getResources().getDrawable(
				R.drawable.me_icon11));
		config.setLoadFailedDrawable(mContext.getResources().getDrawable(
				R.drawable.me_icon11));

		mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
		mHeaderLayout.setTitleAndLeftImageButton(getString(R.string.add_friends), R.drawable.order_back, leftButtonClickListener);
	}

	/**
	 * Builds {"mobile": phone}; on a JSONException it prints the trace and returns null.
	 */
	public String getContactJsonStr(String phone) {
		try {
			JSONObject contact = new JSONObject();
			contact.put("mobile", phone);
			return contact.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	/**
	 * 构建查询好友的请求参数并显示进度框
	 */
	private void onSearch(String phone) {
		// The number is kept before the body is built so that a later invitation result can show
		// and send it.
		driverPhone = phone;
		params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(getContactJsonStr(phone)));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		startProgressDialog();
	}

	/**
	 * 搜索到是注册用户，重新装载数据
	 */
	private void reloadData() {
		// Inflated without a parent, then attached to mContentLayout below.
		mView = LayoutInflater.from(mContext).inflate(
				R.layout.vm_driver_search_layout, null, false);
		ViewRegisterHolder mViewRegisterHolder = new ViewRegisterHolder(mView);
		// With no driver info the view stays unfilled but still replaces the old result.
		if (mDriverSearchModel != null
				&& mDriverSearchModel.getDriverInfo() != null) {
			mViewRegisterHolder.mUserNameTextView.setText(mDriverSearchModel
					.getDriverInfo().getDriverName());// 会员名称
			if(StringUtils.isEmpty(mDriverSearchModel.getDriverInfo().getDriverHeadUrl())) {
				// An empty avatar URL loads the bundled asset image directly, without the
				// placeholder config; a set URL loads remotely with config.
				bitmapUtils.display(mViewRegisterHolder.mDriverHeader, "assets/" + "me_icon11.png");
			} else {
				bitmapUtils.display(mViewRegisterHolder.mDriverHeader, mDriverSearchModel.getDriverInfo().getDriverHeadUrl(), config);// 头像
			}
		}
		// Clearing first keeps exactly one result view on screen across repeated searches.
		mContentLayout.removeAllViews();
		mContentLayout.addView(mView);
	}

	/**
	 * 搜索到不是注册用户，重新装载数据
	 */
	private void reloadInvitationData() {
		// The new DriverBean is replaced at once by the model's own bean, so the number is written
		// onto that shared bean; getDriverInfo must return non-null here.
		DriverBean driverModel = new DriverBean();
		driverModel = mDriverSearchModel.getDriverInfo();
		driverModel.setDriverMobile(driverPhone);
		mDriverSearchModel.setDriverInfo(driverModel);
		mView = LayoutInflater.from(mContext).inflate(
				R.layout.vm_driver_search_noregister_layout, null, false);
		ViewNotRegisterHolder mViewNotRegisterHolder = new ViewNotRegisterHolder(
				mView);
		// Unregistered numbers carry no rating, so all five stars are shown empty.
		setStar0(mViewNotRegisterHolder);
		mViewNotRegisterHolder.mUserPhoneTextView.setText(driverPhone);
		// The listener is set before the familiar check because setOnClickListener makes a view
		// clickable again; setClickable(false) below only holds if it comes after.
		mViewNotRegisterHolder.mInvitationButton
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						addDriverReq();
					}
				});
		// isFamiliar equal to "1" turns the invite button into a grey, unclickable "already added"
		// label; any other value, empty or null leaves it active.
		if (mDriverSearchModel.getDriverInfo() != null&& !StringUtils.isEmpty(mDriverSearchModel.getDriverInfo().getIsFamiliar()) && mDriverSearchModel.getDriverInfo().getIsFamiliar().equals("1")) {
			mViewNotRegisterHolder.mInvitationButton.setText(mContext.getText(R.string.mydriver_status_already));
			mViewNotRegisterHolder.mInvitationButton.setBackgroundResource(R.drawable.button_gray_middle);
			mViewNotRegisterHolder.mInvitationButton.setClickable(false);
		}
		mContentLayout.removeAllViews();
		mContentLayout.addView(mView);
	}
	
	/**
	 * Add-by-id body: addType "1", the id as text and an empty mobile; a null id becomes the text
	 * "null" through the string concatenation.
	 */
	public String getAddDriverJsonStr(String driverId) {
		try {
			JSONObject normalLogin = new JSONObject();
			normalLogin.put("addType", "1");
			normalLogin.put("driverId", "" + driverId);
			normalLogin.put("mobile", "");
			return normalLogin.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Add-by-phone body: addType "2", the number as text and an empty driverId.
	 */
	public String getAddPhoneJsonStr(String mobile) {
		try {
			JSONObject normalLogin = new JSONObject();
			normalLogin.put("addType", "2");
			normalLogin.put("mobile", "" + mobile);
			normalLogin.put("driverId", "");
			return normalLogin.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * 构建添加司机的请求参数并显示进度框
	 */
	private void addDriverReq() {
		RequestParams params = new RequestParams();
		String driverId;
		String phoneString;
		// hasRegister equal to "1" sends the driver id; an empty, missing or other flag falls back
		// to sending the stored mobile number.
		if (mDriverSearchModel.getDriverInfo() != null
				&& !StringUtils.isEmpty(mDriverSearchModel.getDriverInfo()
						.getHasRegister())
				&& mDriverSearchModel.getDriverInfo().getHasRegister()
						.equals("1")) {
			driverId = mDriverSearchModel.getDriverInfo().getDriverId();
			try {
				params.setBodyEntity(new StringEntity(getAddDriverJsonStr(driverId)));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else {
			phoneString = StringUtils.get(mDriverSearchModel
					.getDriverInfo().getDriverMobile());
			try {
				params.setBodyEntity(new StringEntity(getAddPhoneJsonStr(phoneString)));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		// Shown only after the body is set; an UnsupportedEncodingException leaves params without
		// a body but the dialog still appears.
		startProgressDialog();
	}

	/**
	 * View holder for the registered-driver layout; ViewUtils.inject fills each annotated field
	 * from the matching id in the given view.
	 */
	class ViewRegisterHolder {
		@ViewInject(R.id.driver_header)
		private CircleImageView mDriverHeader;
	
		@ViewInject(R.id.tv_username)
		private TextView mUserNameTextView;// 用户名
		
		@ViewInject(R.id.mydriver_date)
		private TextView mDriverDateTextView;
		
		@ViewInject(R.id.tv_car_info)
		private TextView mCarInfoTextView;
		
		@ViewInject(R.id.tv_car_height)
		private TextView mCarHeightTextView;
		
		@ViewInject(R.id.tv_mydriver_location)
		private TextView mLocationTextView;
		
		@ViewInject(R.id.btn_addcontact)
		private Button mAddContactButton;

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

		public ViewRegisterHolder(View view) {
			ViewUtils.inject(this, view);
		}

	}

	/**
	 * View holder for the unregistered layout; it uses the same star ids as the registered layout
	 * but a different layout file.
	 */
	class ViewNotRegisterHolder {

		@ViewInject(R.id.tv_contact_phone)
		private TextView mUserPhoneTextView;// 手机号

		@ViewInject(R.id.btn_invitation)
		private Button mInvitationButton;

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

		public ViewNotRegisterHolder(View view) {
			ViewUtils.inject(this, view);
		}

	}

	@Override
	public void initPresenter() {
	}

	@Override
	public void initContentView() {
		setContentView(R.layout.super_driver_search_layout);
		// mContext is set here, and initView depends on it.
		mContext = this;
	}

	/**
	 * 设置星星效果
	 * 
	 * @param evaluatestar
	 */
	private void setStar(int evaluatestar, ViewRegisterHolder viewHolder) {
		// Fills the first evaluatestar stars and empties the rest, e.g. 3 gives star1 to star3 as
		// click and star4 and star5 as normal; values outside 0 to 5 leave the images as they
		// were.
		if (evaluatestar == 0) {
			viewHolder.star1.setImageResource(R.drawable.driver_icon_star_normal);
			viewHolder.star2.setImageResource(R.drawable.driver_icon_star_normal);
			viewHolder.star3.setImageResource(R.drawable.driver_icon_star_normal);
			viewHolder.star4.setImageResource(R.drawable.driver_icon_star_normal);
			viewHolder.star5.setImageResource(R.drawable.driver_icon_star_normal);
		} else if (evaluatestar == 1) {
			viewHolder.star1.setImageResource(R.drawable.driver_icon_star_click);
			viewHolder.star2.setImageResource(R.drawable.driver_icon_star_normal);
			viewHolder.star3.setImageResource(R.drawable.driver_icon_star_normal);
			viewHolder.star4.setImageResource(R.drawable.driver_icon_star_normal);
			viewHolder.star5.setImageResource(R.drawable.driver_icon_star_normal);
		} else if (evaluatestar == 2) {
			viewHolder.star1.setImageResource(R.drawable.driver_icon_star_click);
			viewHolder.star2.setImageResource(R.drawable.driver_icon_star_click);
			viewHolder.star3.setImageResource(R.drawable.driver_icon_star_normal);
			viewHolder.star4.setImageResource(R.drawable.driver_icon_star_normal);
			viewHolder.star5.setImageResource(R.drawable.driver_icon_star_normal);
		} else if (evaluatestar == 3) {
			viewHolder.star1.setImageResource(R.drawable.driver_icon_star_click);
			viewHolder.star2.setImageResource(R.drawable.driver_icon_star_click);
			viewHolder.star3.setImageResource(R.drawable.driver_icon_star_click);
			viewHolder.star4.setImageResource(R.drawable.driver_icon_star_normal);
			viewHolder.star5.setImageResource(R.drawable.driver_icon_star_normal);
		} else if (evaluatestar == 4) {
			viewHolder.star1.setImageResource(R.drawable.driver_icon_star_click);
			viewHolder.star2.setImageResource(R.drawable.driver_icon_star_click);
			viewHolder.star3.setImageResource(R.drawable.driver_icon_star_click);
			viewHolder.star4.setImageResource(R.drawable.driver_icon_star_click);
			viewHolder.star5.setImageResource(R.drawable.driver_icon_star_normal);
		} else if (evaluatestar == 5) {
			viewHolder.star1.setImageResource(R.drawable.driver_icon_star_click);
			viewHolder.star2.setImageResource(R.drawable.driver_icon_star_click);
			viewHolder.star3.setImageResource(R.drawable.driver_icon_star_click);
			viewHolder.star4.setImageResource(R.drawable.driver_icon_star_click);
			viewHolder.star5.setImageResource(R.drawable.driver_icon_star_click);
		}
	}

	/**
	 * Star reset for the unregistered layout, matching setStar with a value of 0.
	 */
	private void setStar0(ViewNotRegisterHolder viewHolder) {

		viewHolder.star1.setImageResource(R.drawable.driver_icon_star_normal);
		viewHolder.star2.setImageResource(R.drawable.driver_icon_star_normal);
		viewHolder.star3.setImageResource(R.drawable.driver_icon_star_normal);
		viewHolder.star4.setImageResource(R.drawable.driver_icon_star_normal);
		viewHolder.star5.setImageResource(R.drawable.driver_icon_star_normal);
	}
}
