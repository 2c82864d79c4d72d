/*
 * Lets a driver rate the shipper of a finished order with one to five stars and a text opinion,
 * then submits it through a presenter. initContentView stores the intent extras, and initView
 * later reads the order and shipper from them, so it must run after initContentView. The star
 * count chooses which of two reason panels and text boxes is shown. Each reason checkbox adds its
 * preset phrase to the visible text box or removes it. Submitting checks the input and sends a
 * BaseParam to AppraisePresenter, which answers through the AppraiseView callbacks; success shows
 * a dialog that closes the screen.
 */
package com.elrovo.supertruck.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrovo.supertruck.R;
import com.elrovo.supertruck.app.ConvertValue;
import com.elrovo.supertruck.base.BaseActivity;
import com.elrovo.supertruck.domain.BaseParam;
import com.elrovo.supertruck.domain.CompanyInfoBean;
import com.elrovo.supertruck.domain.WaybillBean;
import com.elrovo.supertruck.presenters.AppraisePresenter;
import com.elrovo.supertruck.presenters.AppraisePresenterImpl;
import com.elrovo.supertruck.ui.view.AppraiseView;
import com.elrovo.supertruck.utils.ImageLoaderUtils;
import com.elrovo.supertruck.utils.StringUtils;
import com.elrovo.supertruck.widget.ContactDialog;
import com.elrovo.supertruck.widget.HeaderLayout;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * Built by the BaseActivity hooks initContentView, initView and initPresenter, and driven by view
 * clicks and presenter callbacks.
 */
public class SuperAppraiseActivity extends BaseActivity implements
		AppraiseView {


	/**
	 * The intent extras saved in initContentView; initListView reads the order from them under the
	 * key "waibill".
	 */
	private Bundle mBundle; // 传递信息

	/**
	 * Set only in initListView; SaveData and shiperCall read it, and SaveData refuses to submit
	 * while it is null.
	 */
	private WaybillBean mWaybillBean;// 订单

	/**
	 * Taken from the order; the call button and the shipper header show only when it is non-null.
	 */
	private CompanyInfoBean mCompanyInfoBean;// 货主信息
	private AppraisePresenter mPresenter;

	private ContactDialog mContactDialog;

	/**
	 * Holds the RatingBar progress: it starts from the "starNum" extra (0 if absent) and changes
	 * on every rating change; 0 blocks submission.
	 */
	private int starNum;// 星级评价的星级

	private Context mContext;

	/**
	 * The five star images in display order; initListView fills it, so index i is star i+1.
	 */
	private List<ImageView> starList= new ArrayList<ImageView>();

	@ViewInject(R.id.otherfeedlist_header)
	private HeaderLayout mHeaderLayout;
	@ViewInject(R.id.btn_submitappraise)
	private Button btn_submitappraise;

	@ViewInject(R.id.appraise_button_call)
	private ImageView appraise_button_call;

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

	@ViewInject(R.id.nametv)
	private TextView nametv;

	@ViewInject(R.id.user_portrit)
	private ImageView user_portrit;

	@ViewInject(R.id.opinionet)
	private EditText opinionEt;

	@ViewInject(R.id.opinionet_good)
	private EditText opinionEtGood;

	// 差评理由，可多选
	@ViewInject(R.id.cb_notime)
	private CheckBox notimeCb;

	@ViewInject(R.id.cb_notime_receive)
	private CheckBox notime_receiveCb;

	@ViewInject(R.id.cb_goodsno_perfect)
	private CheckBox cb_goodsno_perfectCb;

	@ViewInject(R.id.cb_nogood_altitude)
	private CheckBox cb_nogood_altitudeCb;

	// 好评理由，可多选
	@ViewInject(R.id.cb_notime1)
	private CheckBox notimeCb1;

	@ViewInject(R.id.cb_notime_receive1)
	private CheckBox notime_receiveCb1;

	@ViewInject(R.id.cb_goodsno_perfect1)
	private CheckBox cb_goodsno_perfectCb1;

	@ViewInject(R.id.cb_nogood_altitude1)
	private CheckBox cb_nogood_altitudeCb1;

	@ViewInject(R.id.layout_msg_stars)
	private LinearLayout rating_bar;

	@ViewInject(R.id.reson_conent)
	private LinearLayout reson_conent;

	@ViewInject(R.id.reson_conent_good)
	private LinearLayout reson_conent_good;

	@ViewInject(R.id.rating_bars)
	RatingBar ratingBar;

	/**
	 * Indexes 0 to 3 go with the four bad-review checkboxes and 4 to 7 with the four good-review
	 * ones. The trailing spaces split phrases that sit next to each other, and removal matches the
	 * full string, spaces included.
	 */
	private String[] presetTexts = {"信息不真实  ","装卸货不方便  ","价格不合理  ","态度差  ",
			"信息真实  ","装卸货方便  ","价格合理  ","态度好  "
	};
	/**
	 * Besides the submit and call buttons, the opinion box is also bound here, but its id falls
	 * into the default case and does nothing.
	 */
	@OnClick({R.id.appraise_button_call, R.id.btn_submitappraise,
			R.id.opinionet })
	void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_submitappraise:// 提交评价信息
				SaveData();
				break;
			case R.id.appraise_button_call: // 联系货主
				// 判断电话号码是否为空
				if (mCompanyInfoBean != null && !StringUtils.isEmpty(mCompanyInfoBean.getMobile())) {
					// shiperCall reads the number again through mWaybillBean rather than
					// mCompanyInfoBean; both point to the same company object here.
					shiperCall();
				} else {
					showToast(getString(R.string.telinfo));
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void initContentView() {
		setContentView(R.layout.super_appraise_layout);
		mContext = this;
		// Saved now because initListView runs later, inside initView, and reads the order from it.
		mBundle = getIntent().getExtras();
	}


	@Override
	public void initView() {
		mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_DOUBLE_IMAGEBUTTON);
		mHeaderLayout.setTitleAndLeftImageButton(
				getString(R.string.appraiseshiper), R.drawable.order_back,
				leftButtonClickListener);

		starNum = getIntent().getIntExtra("starNum", 0);// 评论星级

		// The launcher's star count sets the first rating. The change listener below is attached
		// afterwards, so this first value does not switch the panels.
		ratingBar.setProgress(starNum);
		//监听星级变化
		ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// Progress rather than the float rating is used, so starNum stays a whole number.
				starNum = ratingBar.getProgress();
				// Below four stars the bad-review box and reasons are shown. The good text is
				// cleared before setState unchecks the good boxes, so their listener finds no
				// phrase and deletes nothing.
				if (starNum < 4) {
					opinionEtGood.setText(null);
					opinionEt.setVisibility(View.VISIBLE);
					opinionEtGood.setVisibility(View.GONE);
					reson_conent.setVisibility(View.VISIBLE);
					reson_conent_good.setVisibility(View.GONE);
					// checkbox 设置为false
					setState(false);
				} else if (starNum >= 4) {
					// From four stars up, the bad text is cleared first, and setState(true) then
					// unchecks the bad boxes the same way.
					opinionEt.setText(null);
					setState(true);
					opinionEt.setVisibility(View.GONE);
					opinionEtGood.setVisibility(View.VISIBLE);
					reson_conent.setVisibility(View.GONE);
					reson_conent_good.setVisibility(View.VISIBLE);
				}
			}
		});
		// All eight checkboxes share one listener, which tells them apart by view id.
		notimeCb.setOnCheckedChangeListener(checkChangedListener);

		notime_receiveCb.setOnCheckedChangeListener(checkChangedListener);

		cb_goodsno_perfectCb.setOnCheckedChangeListener(checkChangedListener);

		cb_nogood_altitudeCb.setOnCheckedChangeListener(checkChangedListener);

		//好评 选择
		notimeCb1.setOnCheckedChangeListener(checkChangedListener);

		notime_receiveCb1.setOnCheckedChangeListener(checkChangedListener);

		cb_goodsno_perfectCb1.setOnCheckedChangeListener(checkChangedListener);

		cb_nogood_altitudeCb1.setOnCheckedChangeListener(checkChangedListener);
		// Runs last, after the rating and checkbox listeners are set.
		initListView();
	}
	/**
	 * true unchecks the four bad-review boxes and false the four good-review ones. Each box that
	 * was checked fires checkChangedListener with isChecked false.
	 */
	private  void setState (boolean isCheck){
		if(isCheck){
			notimeCb.setChecked(false);
			notime_receiveCb.setChecked(false);
			cb_goodsno_perfectCb.setChecked(false);
			cb_nogood_altitudeCb.setChecked(false);
		}else{
			notimeCb1.setChecked(false);
			notime_receiveCb1.setChecked(false);
			cb_goodsno_perfectCb1.setChecked(false);
			cb_nogood_altitudeCb1.setChecked(false);
		}
	}
	/**
	 * Each case follows the same pattern. On check, the phrase is inserted at the cursor unless it
	 * is already present, so a box toggled twice never adds it twice. On uncheck, only the first
	 * occurrence is deleted, found with indexOf. Example: with text "abc" and the cursor at 3,
	 * checking the first box gives "abc" followed by presetTexts[0], and unchecking deletes
	 * presetTexts[0].length() characters starting at index 3.
	 */
	private CompoundButton.OnCheckedChangeListener checkChangedListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
									 boolean isChecked) {

			// Cases 0 to 3 edit opinionEt and cases 4 to 7 edit opinionEtGood, matching the panel
			// that starNum shows.
			int id = buttonView.getId();

			switch (id) {
				// 信息不真实
				case R.id.cb_notime:
					if (isChecked) {
						String text = opinionEt.getText().toString();
						if (!text.contains(presetTexts[0])) {
							// If the user has typed the phrase by hand, the contains check skips
							// the insert and a later uncheck deletes that typed text.
							int selectIndex = opinionEt.getSelectionStart();
							opinionEt.getText().insert(selectIndex, presetTexts[0]);
						}

					} else {
						String text = opinionEt.getText().toString();
						if (text.contains(presetTexts[0])) {
							int index = text.indexOf(presetTexts[0]);
							opinionEt.getText().delete(index,index+presetTexts[0].length());
						}
					}

					break;

				// 装卸货不方便
				case R.id.cb_notime_receive:
					if (isChecked) {
						String text = opinionEt.getText().toString();
						if (!text.contains(presetTexts[1])) {
							int selectIndex = opinionEt.getSelectionStart();
							opinionEt.getText().insert(selectIndex, presetTexts[1]);
						}

					} else {
						String text = opinionEt.getText().toString();
						if (text.contains(presetTexts[1])) {
							int index = text.indexOf(presetTexts[1]);
							opinionEt.getText().delete(index, index + presetTexts[1].length());
						}
					}
					break;
				// 价格不合理
				case R.id.cb_goodsno_perfect:
					if (isChecked) {
						String text = opinionEt.getText().toString();
						if (!text.contains(presetTexts[2])) {
							int selectIndex = opinionEt.getSelectionStart();
							opinionEt.getText().insert(selectIndex, presetTexts[2]);
						}

					} else {
						String text = opinionEt.getText().toString();
						if (text.contains(presetTexts[2])) {
							int index = text.indexOf(presetTexts[2]);
							opinionEt.getText().delete(index, index + presetTexts[2].length());
						}
					}
					break;
				// 态度差
				case R.id.cb_nogood_altitude:
					if (isChecked) {
						String text = opinionEt.getText().toString();
						if (!text.contains(presetTexts[3])) {
							int selectIndex = opinionEt.getSelectionStart();
							opinionEt.getText().insert(selectIndex,   presetTexts[3]);
						}

					} else {
						String text = opinionEt.getText().toString();
						if (text.contains(presetTexts[3])) {
							int index = text.indexOf(presetTexts[3]);
							opinionEt.getText().delete(index, index + presetTexts[3].length());
						}
					}

					break;
				//信息真实
				case R.id.cb_notime1:
					if (isChecked) {
						String text = opinionEtGood.getText().toString();
						if (!text.contains(presetTexts[4])) {
							int selectIndex = opinionEtGood.getSelectionStart();
							opinionEtGood.getText().insert(selectIndex, presetTexts[4]);
						}

					} else {
						String text = opinionEtGood.getText().toString();
						if (text.contains(presetTexts[4])) {
							int index = text.indexOf(presetTexts[4]);
							opinionEtGood.getText().delete(index, index +presetTexts[4].length());
						}
					}

					break;
				//装卸货方便
				case R.id.cb_notime_receive1:
					if (isChecked) {
						String text = opinionEtGood.getText().toString();
						if (!text.contains(presetTexts[5])) {
							int selectIndex = opinionEtGood.getSelectionStart();
							opinionEtGood.getText().insert(selectIndex, presetTexts[5]);
						}

					} else {
						String text = opinionEtGood.getText().toString();
						if (text.contains(presetTexts[5])) {
							int index = text.indexOf(presetTexts[5]);
							opinionEtGood.getText().delete(index, index + presetTexts[5].length());
						}
					}

					break;
				//价格合理
				case R.id.cb_goodsno_perfect1:
					if (isChecked) {
						String text = opinionEtGood.getText().toString();
						if (!text.contains(presetTexts[6])) {
							int selectIndex = opinionEtGood.getSelectionStart();
							opinionEtGood.getText().insert(selectIndex, presetTexts[6]);
						}

					} else {
						String text = opinionEtGood.getText().toString();
						if (text.contains(presetTexts[6])) {
							int index = text.indexOf(presetTexts[6]);
							opinionEtGood.getText().delete(index, index + presetTexts[6].length());
						}
					}

					break;
				//态度好
				case R.id.cb_nogood_altitude1:
					if (isChecked) {
						String text = opinionEtGood.getText().toString();
						if (!text.contains(presetTexts[7])) {
							int index = opinionEtGood.getSelectionStart();
							opinionEtGood.getText().insert(index, presetTexts[7]);
						}

					} else {
						String text = opinionEtGood.getText().toString();
						if (text.contains(presetTexts[7])) {
							int index = text.indexOf(presetTexts[7]);
							opinionEtGood.getText().delete(index, index + presetTexts[7].length());
						}
					}

					break;
			}

		}
	};

	/**
	 * The header's back button just closes the screen without submitting.
	 */
	private HeaderLayout.onLeftImageButtonClickListener leftButtonClickListener = new HeaderLayout.onLeftImageButtonClickListener() {
		@Override
		public void onClick() {
			SuperAppraiseActivity.this.finish();
		}

	};

	/**
	 * Reads the order from the extras and fills the shipper header: stars, company name, portrait
	 * and the Enter-key handler. Any exception is caught and printed, so a failure partway leaves
	 * the rest of the header unset.
	 */
	private void initListView() {
		try {
			starList.add(rating1);
			starList.add(rating2);
			starList.add(rating3);
			starList.add(rating4);
			starList.add(rating5);


			// Reset so that a missing bundle or a missing order leaves it null and SaveData shows
			// the order-missing toast.
			mWaybillBean = null;

			if (mBundle != null ) {
				mWaybillBean = (WaybillBean) mBundle.getSerializable("waibill");// 获取订单信息
				if (mWaybillBean != null ) {
					mCompanyInfoBean = mWaybillBean.getCompanyInfo();
				}
			}

			if (mCompanyInfoBean != null) {

				// 评论信息
				// 星级
				if (!StringUtils.isEmpty(mCompanyInfoBean.getEvaluateStar()
						.toString())) {


					// The shipper's stored rating arrives as an object and is parsed from its
					// string form. Example: 3 highlights starList indexes 0, 1 and 2.
					int stars = Integer.valueOf((mCompanyInfoBean.getEvaluateStar().toString()));
					for (int i = 0; i < stars; i++) {
						starList.get(i).setBackgroundResource(R.drawable.order_evaluate_icon_star_click);
					}



				}

				// 公司名称
				if(!StringUtils.isEmpty(mCompanyInfoBean.getCompany().toString())){
					nametv.setText(mCompanyInfoBean.getCompany().toString());
				}
				// 头像
				if (!StringUtils.isEmpty(mCompanyInfoBean.getCardPhotoUrl())) {
					ImageLoaderUtils.displayImage2Circle(user_portrit, mCompanyInfoBean
							.getCardPhotoUrl());
				} else {
					user_portrit
							.setImageResource(R.drawable.order_evaluate_portrait);
				}
				/*<!-- 评价内容 开始-->>*/
				opinionEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
						// 判定是否是“回车键”
						if(event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER){
							return true;
						}else {
							return false;
						}

					}
				});
				/*<!-- 评价内容 结束-->>*/
			}
		} catch (Exception ex) {
			// Swallowed on purpose, so the screen still opens with whatever parts were already
			// filled.
			ex.printStackTrace();
		}
	}

	@Override
	public void initPresenter() {
		// Gives the presenter this activity as its AppraiseView; the result callbacks below arrive
		// through it.
		mPresenter = new AppraisePresenterImpl();
		mPresenter.init(this);
	}

	/**
	 * 保存数据
	 */
	private void SaveData() {
		// Checks run in order: order present, order id present, a star chosen, and a text required
		// when starNum is 3 or less.
		if (mWaybillBean == null) {
			showToast(R.string.orderisnull);
		} else if (StringUtils.isEmpty(mWaybillBean.getOrderId().toString())) {
			showToast(R.string.orderisnull);
		} else {
			// Both boxes are read, since only one is visible and the hidden one was cleared when
			// the rating last crossed four stars.
			String evluteBad = opinionEt.getText().toString();
			String evluteGood = opinionEtGood.getText().toString();
			if (starNum == 0) {
				showToast("请选择星级进行评价");
			} else if (starNum <= 3 && StringUtils.isEmpty(evluteBad)) {
				showToast("少于四星 必须输入评价内容");
			} else {
				// The progress dialog opens before the request; each result callback below closes
				// it.
				showSubmitDialog();
				BaseParam mParam = new BaseParam();
				mParam.setOrderId(mWaybillBean.getOrderId()); // 订单ID
				mParam.setStar(String.valueOf(starNum)); // 星级

				// The bad-review text wins when both boxes hold text; otherwise the good text is
				// used. At four stars or more with no text, no text field is set.
				if (!StringUtils.isEmpty(evluteBad)) {// 评价
					mParam.setTextEvaluate(evluteBad);
				} else if (!StringUtils.isEmpty(evluteGood)) {
					mParam.setTextEvaluate(evluteGood);
				}

				mPresenter.appraise(mParam);
			}
		}
	}

	/**
	 * The interface requires this callback; it has no body, because sending goes through
	 * mPresenter.appraise in SaveData.
	 */
	@Override
	public void appraiseSave(BaseParam param) {

	}

	/**
	 * Any status other than "success" only closes the progress dialog, with no message.
	 */
	@Override
	public void getResult(String status) {
		dismissSubmitDialog();
		// 服务已执行完毕。并且执行成功
		if (status.equals("success")) {
			// Stores the submitted star count and a flag in static fields of ConvertValue, where
			// other screens can read them.
			ConvertValue.SelectStarNum = starNum;
			ConvertValue.OnResume_appraise = true;
			affirmReceivePop();
		}
	}

	/**
	 * 货主电话联系
	 */
	private void shiperCall() {
		// The first listener only closes the dialog; the second places the call and then closes
		// it.
		mContactDialog = new ContactDialog(mContext, "拨打该货主电话", mWaybillBean
				.getCompanyInfo().getMobile(), new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mContactDialog.dismiss();
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// ACTION_CALL places the call at once instead of opening the dialer.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
						+ mWaybillBean.getCompanyInfo().getMobile()));
				startActivity(intent);
				mContactDialog.dismiss();
			}
		});
		mContactDialog.show();
	}


	/**
	 * Builds the success dialog. Its button closes the dialog and then finishes the activity;
	 * tapping outside only closes the dialog, which leaves the screen open.
	 */
	@SuppressLint("ResourceAsColor")
	private void affirmReceivePop() {
		View popupview = getLayoutInflater().inflate(
				R.layout.auth_dialog_layout, null);
		final Dialog dialog = new Dialog(this, R.style.MyDialogStyle);
		dialog.setContentView(popupview, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		RelativeLayout layout_bg = (RelativeLayout)popupview.findViewById(R.id.layout_bg);
		layout_bg.setBackgroundResource(R.drawable.appraise_dialog_bg);
		ImageView image = (ImageView) popupview.findViewById(R.id.quit);
		image.setBackgroundResource(R.drawable.popup_pic_comment);
		TextView btn_submit = (TextView) popupview
				.findViewById(R.id.btn_submit);
		TextView dialogText = (TextView)popupview.findViewById(R.id.dialogText);
		dialogText.setText("评价提交成功，订单完成");
		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				finish();

			}
		});

		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		p.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// The dialog gets 80% of the display width; for example, 1080 px becomes 864.
		p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
		// The edited attributes are applied through this method before show is called.
		dialog.onWindowAttributesChanged(p);
		dialog.setCanceledOnTouchOutside(true);// 点击对话框外部消失
		dialog.show();
	}

	/**
	 * Used when the service call fails without a server message, so a fixed text is shown.
	 */
	@Override
	public void getResultFailure() {
		dismissSubmitDialog();
		errorDialog("服务访问异常，请稍后再试");
	}

	/**
	 * Shows the server's failure message; failCode is not used.
	 */
	@Override
	public void getResultNetErrMsg(String failCode, String failMsg) {
		dismissSubmitDialog();
		errorDialog(failMsg);
	}

	// 传人调用 评价界面信息
	public static void launch(Context context, int num, Bundle mBundlen) {
		// The star count goes under "starNum", which initView reads back with a default of 0.
		Intent intent = new Intent(context, SuperAppraiseActivity.class);
		intent.putExtra("starNum", num);
		// The given bundle's entries are copied into the intent. It should hold the order under
		// "waibill" for initListView to find.
		intent.putExtras(mBundlen);
		context.startActivity(intent);
	}

}
