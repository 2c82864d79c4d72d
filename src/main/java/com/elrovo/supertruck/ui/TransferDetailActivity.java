/*
 * Shows a transfer receipt built from a driver profile, a payment record, an amount and a payment
 * type code, which launch packs into a Bundle. initView sets up the header with a back button that
 * finishes the activity. It then unpacks the extras and, when they exist, calls setValue to fill
 * the receipt and driver fields. setValue also stores the driver's mobile number in a field that
 * both the annotated OnClick handler and a listener on the call icon read to dial. setStar turns a
 * whole-number rating into five star images.
 */
package com.elrovo.supertruck.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrovo.supertruck.R;
import com.elrovo.supertruck.base.BaseActivity;
import com.elrovo.supertruck.domain.RealWxBean;
import com.elrovo.supertruck.domain.TruckFriendBean;
import com.elrovo.supertruck.utils.StringUtils;
import com.elrovo.supertruck.widget.CircleImageView;
import com.elrovo.supertruck.widget.HeaderLayout;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 
 * 转账明细
 *
 */
public class TransferDetailActivity extends BaseActivity {
	
	@ViewInject(R.id.otherfeedlist_header)
	private HeaderLayout mHeaderLayout;
	private Context mContext;
	/**
	 * Both filled from the extras in initView; either may be null, and setValue then skips the
	 * fields that depend on it.
	 */
	private TruckFriendBean friendBean;
	private RealWxBean realWxBean;

	@ViewInject(R.id.tv_transfer)
	private TextView transferTextView;
	
	@ViewInject(R.id.iv_call)
	private ImageView call;
	
	@ViewInject(R.id.tv_paytype) 
	private TextView paytype;
	
	@ViewInject(R.id.tv_orderid) 
	private TextView orderId;
	@ViewInject(R.id.tv_paymoney) 
	private TextView payMoney;
	@ViewInject(R.id.tv_paytime) 
	private TextView tv_payTime;
	
	@ViewInject(R.id.iv_driver_header) 
	private CircleImageView driverHeader;
	@ViewInject(R.id.tv_driver_username) 
	private TextView driverUsername;
	@ViewInject(R.id.tv_driver_car_info) 
	private TextView driverCarInfo;
	@ViewInject(R.id.tv_driver_phone) 
	private TextView driverPhone;
	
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
	
	/**
	 * Amount passed by launch; stays 0 when the extra is absent.
	 */
	private double money = 0;
	
	/**
	 * Payment type code; only "1", "2" and "3" set a label.
	 */
	private String type;
	

	/**
	 * Bundle keys shared by launch and initView; both sides must use these same constants.
	 */
	public static final String FRIENDBEAN = "friendBean";
	public static final String REALWXBEAN = "realWxBean";
	public static final String MONEY = "money";
	public static final String PAYTYPE = "paytype";
	
	
	/**
	 * Packs both beans as Serializable values together with the amount and type, then attaches the
	 * whole Bundle to the intent.
	 */
	public static void launch(Context context, TruckFriendBean friendBean,RealWxBean realWxBean,double money,String type) {
		Bundle bundle = new Bundle();
		Intent intent = new Intent(context,TransferDetailActivity.class);
		bundle.putSerializable(REALWXBEAN, realWxBean);
		bundle.putSerializable(FRIENDBEAN, friendBean);
		bundle.putDouble(MONEY, money);
		bundle.putString(PAYTYPE, type);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	
	@Override
	public void initContentView() {
		setContentView(R.layout.pay_detail_layout);
		// setValue needs this, because it builds BitmapUtils and loads drawables through it.
		mContext = this;
	}

	@Override
	public void initView() {
		mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
		mHeaderLayout.setTitleAndLeftImageButton(getString(R.string.transfer_detail_title), R.drawable.order_back,
				leftButtonClickListener);
		
		Bundle bundle = getIntent().getExtras();
		// With no extras, setValue never runs and every field keeps its layout default.
		if(bundle != null){
			friendBean = (TruckFriendBean) bundle.getSerializable(FRIENDBEAN);
			realWxBean = (RealWxBean) bundle.getSerializable(REALWXBEAN);
			money = bundle.getDouble(MONEY,0);
			type = bundle.getString(PAYTYPE);
			setValue();
		}
	}

	@Override
	public void initPresenter() {
	}

	private HeaderLayout.onLeftImageButtonClickListener leftButtonClickListener = new HeaderLayout.onLeftImageButtonClickListener() {
		
		@Override
		public void onClick() {
			TransferDetailActivity.this.finish();
		}
	};
	
	/**
	 * Set only by setValue from friendBean; it stays null when no driver was passed, and then both
	 * call handlers do nothing.
	 */
	private String mobile;
	
	/**
	 * Registered for both ids, but only iv_call acts, and iv_back falls to default. setValue later
	 * sets its own listener on the call icon, which replaces this one on that view; both dial the
	 * same number.
	 */
	@OnClick({R.id.iv_call, R.id.iv_back})
	public void OnClick(View v){
		switch (v.getId()) {
		case R.id.iv_call:
			if(!StringUtils.isEmpty(mobile)){
				Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+mobile));
				startActivity(intent);
			}
			break;

		default:
			break;
		}
	}
	
	private void setValue(){
		
		if(realWxBean != null){
			orderId.setText(realWxBean.getTransactionId());
			if(realWxBean.getPayTime() != null){
				// Every hyphen in the time becomes a dot, turning yyyy-MM-dd into yyyy.MM.dd.
				tv_payTime.setText(realWxBean.getPayTime().replace("-", "."));
			}
		}
		// Appends the currency unit to Java's double text, so 12.5 shows as "12.5元" and 20 as
		// "20.0元".
		payMoney.setText(money+"元");
		
		if("1".equals(type)){
			paytype.setText("账户余额");
		}else if("2".equals(type)){
			paytype.setText("微信");
		}else if("3".equals(type)){
			paytype.setText("支付宝");
		}
		
		if(friendBean != null){
			
			String driver_header_url = friendBean.getDriverHeadUrl();
			if(!StringUtils.isEmpty(driver_header_url)){
				// A new BitmapUtils is built on each call; without a URL, the portrait keeps its
				// layout image.
				BitmapUtils bitmapUtils = new BitmapUtils(mContext);
				BitmapDisplayConfig bitmapDisplayConfig = new BitmapDisplayConfig(); 
				//设置加载loading图片
				bitmapDisplayConfig.setLoadingDrawable(mContext.getResources().getDrawable(R.drawable.me_icon11)); 
				//设置图片加载失败
				bitmapDisplayConfig.setLoadFailedDrawable(mContext.getResources().getDrawable(R.drawable.me_icon11));
				bitmapUtils.display(driverHeader, driver_header_url, bitmapDisplayConfig);
			}
			
			String driver_name = friendBean.getDriverName();
			if(!StringUtils.isEmpty(driver_name)){
				driverUsername.setText(driver_name);
			}
			
			mobile = friendBean.getDriverMobile();
			
			String company = friendBean.getCompany();
			if(!StringUtils.isEmpty(company)){
				// The company text fills the view named driverPhone; the mobile number is never
				// shown, only dialed.
				driverPhone.setText(company);
			}
			
			String evaluateStar = friendBean.getEvaluateStar();
			if(!StringUtils.isEmpty(evaluateStar)){
				try {
					// The cast truncates toward zero, so "4.9" lights four stars; unparsable text
					// is swallowed and the stars stay unchanged.
					double start = Double.parseDouble(evaluateStar);
					setStar((int) start);
				} catch (Exception e) {
				}
			}
			
			// Attached only when a driver was passed; ACTION_CALL dials straight away rather than
			// opening the dialer.
			call.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(!StringUtils.isEmpty(mobile)){
						Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+mobile));
						startActivity(intent);
					}
				}
			});
		}
	}
	
	/**
	 * Lights the first n of five stars for n from 0 to 5; any other value changes no image.
	 */
	private void setStar(int evaluatestar){
		if(evaluatestar == 0){
			star1.setImageResource(R.drawable.driver_icon_star_normal);
			star2.setImageResource(R.drawable.driver_icon_star_normal);
			star3.setImageResource(R.drawable.driver_icon_star_normal);
			star4.setImageResource(R.drawable.driver_icon_star_normal);
			star5.setImageResource(R.drawable.driver_icon_star_normal);
		}else if(evaluatestar == 1){
			star1.setImageResource(R.drawable.driver_icon_star_click);
			star2.setImageResource(R.drawable.driver_icon_star_normal);
			star3.setImageResource(R.drawable.driver_icon_star_normal);
			star4.setImageResource(R.drawable.driver_icon_star_normal);
			star5.setImageResource(R.drawable.driver_icon_star_normal);
		}else if(evaluatestar == 2){
			star1.setImageResource(R.drawable.driver_icon_star_click);
			star2.setImageResource(R.drawable.driver_icon_star_click);
			star3.setImageResource(R.drawable.driver_icon_star_normal);
			star4.setImageResource(R.drawable.driver_icon_star_normal);
			star5.setImageResource(R.drawable.driver_icon_star_normal);
		}else if(evaluatestar == 3){
			star1.setImageResource(R.drawable.driver_icon_star_click);
			star2.setImageResource(R.drawable.driver_icon_star_click);
			star3.setImageResource(R.drawable.driver_icon_star_click);
			star4.setImageResource(R.drawable.driver_icon_star_normal);
			star5.setImageResource(R.drawable.driver_icon_star_normal);
		}else if(evaluatestar == 4){
			star1.setImageResource(R.drawable.driver_icon_star_click);
			star2.setImageResource(R.drawable.driver_icon_star_click);
			star3.setImageResource(R.drawable.driver_icon_star_click);
			star4.setImageResource(R.drawable.driver_icon_star_click);
			star5.setImageResource(R.drawable.driver_icon_star_normal);
		}else if(evaluatestar == 5){
			star1.setImageResource(R.drawable.driver_icon_star_click);
			star2.setImageResource(R.drawable.driver_icon_star_click);
			star3.setImageResource(R.drawable.driver_icon_star_click);
			star4.setImageResource(R.drawable.driver_icon_star_click);
			star5.setImageResource(R.drawable.driver_icon_star_click);
		}
	}
	
	/**
	 * Adds nothing beyond the superclass teardown.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
