/*
 * Displays one account transfer record that launch passes in as a Serializable AccountLogBean,
 * along with a payment type code. initContentView sets the layout and mContext. initView sets up
 * the header with a back button that finishes the activity, then calls init. init reads the extras
 * and fills in the payment type, transaction id, amount and time, followed by the counterparty's
 * portrait, name, company, star rating and call button. Any value that is missing leaves its view
 * as the layout defined it.
 */
package com.elrovo.supertruck.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrovo.supertruck.R;
import com.elrovo.supertruck.base.BaseActivity;
import com.elrovo.supertruck.domain.AccountLogBean;
import com.elrovo.supertruck.domain.CarGoBean;
import com.elrovo.supertruck.utils.ImageLoaderUtils;
import com.elrovo.supertruck.utils.StringUtils;
import com.elrovo.supertruck.widget.CircleImageView;
import com.elrovo.supertruck.widget.HeaderLayout;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 
 * 转账明细
 *
 */
public class TransferBillDetailActivity extends BaseActivity {
	
	@ViewInject(R.id.otherfeedlist_header)
	private HeaderLayout mHeaderLayout;
	private Context mContext;
	
	@ViewInject(R.id.drivercall) 
	private ImageView drivercall;
	@ViewInject(R.id.tv_paytype) 
	private TextView paytype;
	@ViewInject(R.id.tv_orderid) 
	private TextView orderId;
	@ViewInject(R.id.tv_paymoney) 
	private TextView payMoney;
	@ViewInject(R.id.tv_paytime) 
	private TextView tv_payTime;
	
	@ViewInject(R.id.driverImage) 
	private CircleImageView driverImage;
	@ViewInject(R.id.drivername) 
	private TextView drivername;
	@ViewInject(R.id.driverphone) 
	private TextView driverphone;
	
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
	 * Read from the launching intent in init; when this extra is absent, every record field below
	 * is skipped.
	 */
	private AccountLogBean accountLogBean;
	
	/**
	 * Payment type code; only "8", "10" and "12" change the payment label.
	 */
	private String type;
	

	/**
	 * Extra keys shared by launch and init; both sides must use these same constants for the
	 * hand-off to work.
	 */
	public static final String ACCOUNTLOGBEAN = "accountLogBean";
	public static final String TYPE = "type";
	
	/**
	 * Puts the bean in as a Serializable extra, which init reads back with getSerializableExtra.
	 */
	public static void launch(Context context, AccountLogBean accountLogBean, String type) {
		Intent intent = new Intent(context,TransferBillDetailActivity.class);
		intent.putExtra(ACCOUNTLOGBEAN, accountLogBean);
		intent.putExtra(TYPE, type);
		context.startActivity(intent);
	}
	@Override
	public void initContentView() {
		setContentView(R.layout.transfer_bill_detail_layout);
		// Kept for the call button's listener, which starts the call intent through it.
		mContext = this;
	}

	@Override
	public void initView() {
		mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_DOUBLE_IMAGEBUTTON);
		mHeaderLayout.setTitleAndLeftImageButton("转账明细", R.drawable.order_back,
				new HeaderLayout.onLeftImageButtonClickListener() {
					
					@Override
					public void onClick() {
						TransferBillDetailActivity.this.finish();
					}
				});
		init();
	}

	@Override
	public void initPresenter() {

	}

	@SuppressLint("UseValueOf")
	private void init() {
		
		Intent intent = getIntent();
		type = intent.getStringExtra(TYPE);
		accountLogBean = (AccountLogBean) intent.getSerializableExtra(ACCOUNTLOGBEAN);
		// A null or unrecognised code leaves the payment type label as the layout set it.
		if("8".equals(type)){
			paytype.setText("账户余额支付");
		}else if("10".equals(type)){
			paytype.setText("微信支付");
		}else if("12".equals(type)){
			paytype.setText("支付宝支付");
		}
		if(accountLogBean != null){
			String transactionid = accountLogBean.getTransactionId();
			String pay_amount = accountLogBean.getPayAmount();
			String pay_time = accountLogBean.getPayTime();
			
			if(!StringUtils.isEmpty(transactionid)){
				orderId.setText(transactionid);
			}
			if(!StringUtils.isEmpty(pay_amount)){
				// Strips every hyphen, so a negative amount such as "-25.00" shows as "25.00".
				payMoney.setText(pay_amount.replace("-", ""));
			}
			if(!StringUtils.isEmpty(pay_time)){
				// Every hyphen becomes a dot, turning a yyyy-MM-dd date into yyyy.MM.dd.
				tv_payTime.setText(pay_time.replace("-", "."));
			}
			
			// Portrait, name, company, stars and the call button listener are all set only when
			// the record carries this info.
			final CarGoBean carGoBean = accountLogBean.getCompanyInfo();
			
			if(carGoBean != null){
				String headUrl = carGoBean.getHeadUrl();
				final String mobile = carGoBean.getMobile();
				String name = carGoBean.getName();
				String company = carGoBean.getCompany();
				String evaluatestar = carGoBean.getEvaluateStar();
				
				if(!StringUtils.isEmpty(headUrl)){
					// Loads the remote portrait with option set 0; without a URL, a local
					// placeholder image is shown instead.
					ImageLoaderUtils.displayImage(headUrl, driverImage, ImageLoaderUtils.getDisplayImageOptions(0));
				}else{
					driverImage.setImageResource(R.drawable.order_contacted_portrait);
				}
				if(!StringUtils.isEmpty(name)){
					drivername.setText(name);
				}
				if(!StringUtils.isEmpty(company)){
					// The company text goes into the view named driverphone; the mobile number is
					// kept only for the call button.
					driverphone.setText(company);
				}
				if(!StringUtils.isEmpty(evaluatestar)){
					try {
						// Parsed as a decimal and truncated by intValue, so "3.7" lights three
						// stars; a parse failure is swallowed and the stars stay as they are.
						Double star = new Double(evaluatestar);
						setStar(star.intValue());
					} catch (Exception e) {
					}
				}
				drivercall.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// ACTION_CALL places the call directly instead of opening the dialer; with
						// an empty mobile, a tap does nothing.
						if(!StringUtils.isEmpty(mobile)){
							Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+mobile));
							mContext.startActivity(intent);
						}
					}
				});
			}
		}
	}

	/**
	 * Lights the first n stars for n from 0 to 5; any other value, such as 6 or -1, changes no
	 * image.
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
}
