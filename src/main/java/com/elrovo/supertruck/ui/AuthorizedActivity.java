/*
 * Collects a truck driver's verification data and submits it through an AuthInfoPresenter, then
 * reflects the server's verification status in the form. That data is a name, plate number, truck
 * type and length, and two photos. The form is filled either from a UserInfoBean passed in the
 * launch extras or from a user-detail HTTP request, whose response also stores the status in the
 * "userInfo" Setting. Before starting the camera or gallery, showPopDialog's callers record in
 * index which preview slot is being filled, and onActivityResult reads index to route the returned
 * image path. Truck type and length arrive as a TruckEvent over the event bus, registered in
 * initContentView and unregistered in onDestroy.
 */
package com.elrovo.supertruck.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrovo.supertruck.R;
import com.elrovo.supertruck.app.AppConfig;
import com.elrovo.supertruck.app.ConvertValue;
import com.elrovo.supertruck.app.EventBusManager;
import com.elrovo.supertruck.app.Setting;
import com.elrovo.supertruck.base.BaseActivity;
import com.elrovo.supertruck.domain.AuthInfoBean;
import com.elrovo.supertruck.domain.TruckInfo;
import com.elrovo.supertruck.domain.TruckLengthBean;
import com.elrovo.supertruck.domain.TruckTypesBean;
import com.elrovo.supertruck.domain.UserInfoBean;
import com.elrovo.supertruck.domain.UserInfoQuery;
import com.elrovo.supertruck.eventbus.TruckEvent;
import com.elrovo.supertruck.net.OkHttpClientManager;
import com.elrovo.supertruck.presenters.AuthInfoPresenter;
import com.elrovo.supertruck.presenters.AuthInfoPresenterImpl;
import com.elrovo.supertruck.ui.view.AuthorizedView;
import com.elrovo.supertruck.utils.AssetsDatabaseDao;
import com.elrovo.supertruck.utils.BitmapHelp;
import com.elrovo.supertruck.utils.CameraUtil;
import com.elrovo.supertruck.utils.CommonToast;
import com.elrovo.supertruck.utils.CommonUtils;
import com.elrovo.supertruck.utils.NetUtils;
import com.elrovo.supertruck.utils.PhotoUtils;
import com.elrovo.supertruck.utils.StringUtils;
import com.elrovo.supertruck.widget.ContactDialog;
import com.elrovo.supertruck.widget.HeaderLayout;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.okhttp.Request;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * 认证
 */
public class AuthorizedActivity extends BaseActivity implements AuthorizedView {
	@ViewInject(R.id.otherfeedlist_header)
	private HeaderLayout mHeaderLayout;
	@ViewInject(R.id.icon_iv)
	private ImageView me_identity_icon;
	@ViewInject(R.id.btn_submit)
	private Button btn_submit;
	/**
	 * Round preview for the verification photo; it is filled from the server URL, the local cache
	 * or the camera fallback, and recycle() frees its bitmap.
	 */
	@ViewInject(R.id.icon_iv_round)
	private ImageView me_identity_roundicon;
	@ViewInject(R.id.pick_picture_rel)
	RelativeLayout pickPicRel;
	@ViewInject(R.id.card_layout)
	RelativeLayout card_layout;
	@ViewInject(R.id.rl_half_photo)
	RelativeLayout rl_half_photo;

	@ViewInject(R.id.icon_pic_iv)
	private ImageView icon_pic_iv;
	@ViewInject(R.id.iv_card_pic_iv)
	private ImageView iv_card_pic_iv;
	@ViewInject(R.id.iv_half_photo)
	private ImageView iv_half_photo;
	@ViewInject(R.id.txt_photo_note)
	private TextView txt_photo_note;
	
	@ViewInject(R.id.icon_half_photo)
	private ImageView icon_half_photo;
	@ViewInject(R.id.text_name)
	private EditText text_name;
	@ViewInject(R.id.truck_number_et)
	private EditText text_truck_number;
	@ViewInject(R.id.text_truck_length)
	private TextView text_truck_length;

	/**
	 * Set together with potourl in showDialog to a timestamped .jpg path under AppConfig.PATHEST.
	 */
	File cameraFile;
	/**
	 * Path resolved from the intent data in the camera fallback branch of onActivityResult.
	 */
	private String idCard;
	/**
	 * Local path of the image picked for the card_layout slot (index 2); saveData refuses to
	 * submit while it is empty and Base64-encodes it as the profile photo.
	 */
	private String card_pic_iv;
	/**
	 * Local path of the image picked for the rl_half_photo slot (index 1); saveData requires it
	 * and Base64-encodes it as the authenticate photo.
	 */
	private String half_photo;
	/**
	 * Pixel size of the font40 dimension, used as both width and height of every thumbnail
	 * LayoutParams built below.
	 */
	private int length;
	private String ispass;
	/**
	 * Slot being filled by the next picked image: 0 for pick_picture_rel, 1 for rl_half_photo, 2
	 * for card_layout; onActivityResult ignores the image path for 0.
	 */
	private int index = 0;
	/**
	 * Supplies the length and type ids in saveData; set from the extras bean, the user-detail
	 * response or a TruckEvent.
	 */
	private TruckInfo truckInfo;

	/**
	 * Request codes; onActivityResult acts only on TAKE_PHOTO and LOCAL_PICTURE.
	 */
	public static final int LOCAL_PICTURE = 6;
	public static final int TAKE_PHOTO = 5;
	public static final int CROPIMAGE = 7;

	String potourl;

	private Context mContext;
	private AuthInfoPresenter mPresenter;
	/**
	 * Store named "userInfo"; getUserDetail writes "authstatus" into it and saveData reads it
	 * back.
	 */
	private Setting setting;
	private UserInfoBean mUserInfoBean;
	private Bundle mBundle;
	private String reload;
	/**
	 * Asset database that getLenth queries for the truck length list.
	 */
	private SQLiteDatabase db = null;
	UserInfoQuery queryResult;
	/**
	 * Static, so every instance shares one loader, reconfigured each time initContentView runs.
	 */
	public static BitmapUtils bitmapUtils;

	@OnClick(value = { R.id.btn_submit, R.id.text_truck_length,
			R.id.rl_half_photo, R.id.card_layout, R.id.pick_picture_rel })
	void onclick(View v) {
		// Each photo slot sets index before opening the picker so the asynchronous result lands in
		// the matching preview.
		switch (v.getId()) {
		case R.id.btn_submit:
			saveData();
			break;
		case R.id.text_truck_length:
			AuthTruckTypeChooseActivity.launch(mContext);
			break;
		case R.id.rl_half_photo:
			index = 1;
			showPopDialog();
			break;
		case R.id.card_layout:
			index = 2;
			showPopDialog();
			break;
		case R.id.pick_picture_rel:
			index = 0;
			showPopDialog();
			break;
		}
	}

	@Override
	public void initContentView() {
		setContentView(R.layout.super_person_add_layout);
		mContext = this;
		// Must precede any TruckEvent delivery; onDestroy undoes it.
		EventBusManager.register(this);
		length = (int) getResources().getDimensionPixelSize(R.dimen.font40);
		bitmapUtils = BitmapHelp.getBitmapUtils(mContext.getApplicationContext());
		bitmapUtils.configDefaultLoadingImage(R.drawable.me_bg4);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.bitmap);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		// Caps decoded bitmaps at half the screen size, which bounds memory for the two full-size
		// photos shown as thumbnails.
		bitmapUtils.configDefaultBitmapMaxSize(BitmapCommonUtils.getScreenSize(mContext).scaleDown(2));
		setting = new Setting(mContext, "userInfo");
		// getLenth reads db, so this must have run before initView or the user-detail response
		// looks up a length.
		db = AssetsDatabaseDao.getDb();
	}

	@Override
	public void initView() {
		try {
			mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_DOUBLE_IMAGEBUTTON);
			mHeaderLayout.setTitleAndLeftImageButton(getString(R.string.userinfo),
					R.drawable.order_back, leftButtonClickListener);
			// Three entry paths: a UserInfoBean in extras fills the form directly, extras without
			// it fetch only for load "1" or "2", and no extras at all fetch from the server.
			mBundle = getIntent().getExtras();
			if (mBundle != null) {
				mUserInfoBean = (UserInfoBean) mBundle.getSerializable("userinfo");
				reload = mBundle.getString("load");
				ispass = mBundle.getString("ispass");
				if (mUserInfoBean != null) {
					// Rebuilds truckInfo from the bean's ids so a resubmission without picking a
					// new truck still has length and type ids.
					truckInfo = new TruckInfo();
					TruckLengthBean lengthModel = new TruckLengthBean();
					lengthModel.setId(mUserInfoBean.getTruckLengthId());
					lengthModel.setValue(mUserInfoBean.getTruckLength());
					truckInfo.setLengthModel(lengthModel);
					TruckTypesBean typeModel = new TruckTypesBean();
					typeModel.setId(mUserInfoBean.getTruckTypeId());
					typeModel.setValue(mUserInfoBean.getTruckType());
					truckInfo.setTypeModel(typeModel);
					text_name.setText(mUserInfoBean.getName());
					text_truck_number.setText(mUserInfoBean.getTruckNumber());
					// Shows "type length米"; getLenth returns null when no row matches the id, and
					// that null is concatenated as text.
					text_truck_length.setText(mUserInfoBean.getTruckType()
							+ " "
							+ getLenth(mUserInfoBean.getTruckLengthId())
							+ "米");
					// 1 审核中 2 审核通过3未发起认证4审核失败
					if (mUserInfoBean.getAuthenticateStatus().equals("4")) {
						btn_submit.setText("重新认证");
					}
				} else {
					// Any other load value leaves the form empty; a missing "load" string throws
					// here and is only logged by the catch below.
					if (reload.equals("1")) {
						getUserDetail();
					} else if (reload.equals("2")) {
						getUserDetail();
					}
				}
			} else {
				// Taken when started through launch(), which adds no extras.
				getUserDetail();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onEvent(TruckEvent event) {
		// Replaces truckInfo wholesale so saveData picks up the newly chosen ids; unlike initView,
		// the label shows the length value without the 米 suffix.
		truckInfo = event.getTruckInfo();
		text_truck_length.setText(event.getTruckInfo().getTypeModel().getValue() + " "
				+ event.getTruckInfo().getLengthModel().getValue());
	}

	@Override
	public void initPresenter() {
		mPresenter = new AuthInfoPresenterImpl();
		// The presenter reports back through the AuthorizedView callbacks getResult,
		// getResultFailure and getResultNetErrMsg.
		mPresenter.init(this);
	}

	/**
	 * Picker variant that writes camera output to a timestamped file under AppConfig.PATHEST and
	 * starts its activities with request codes 1 and 2.
	 */
	private void showDialog() {
		View popupview = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
		final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		dialog.setContentView(popupview, new ViewGroup.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		popupview.findViewById(R.id.btn_photo).setOnClickListener(new View.OnClickListener() {
					@SuppressLint("ShowToast")
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
						if (Environment.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED)) {
							File dir = new File(AppConfig.PATHEST);
							if (!dir.exists()) {
								dir.mkdirs(); // 创建照片的存储目录
							}
							potourl = AppConfig.PATHEST + System.currentTimeMillis() + ".jpg";
							cameraFile = new File(potourl); // 给新照的照片文件命名
							intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
							startActivityForResult(intent, 1);
						} else {
							Toast.makeText(mContext, "手机没有SD卡", 0);
						}
					}
				});

		popupview.findViewById(R.id.btn_choice).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						potourl = AppConfig.PATHEST + System.currentTimeMillis() + ".jpg";
						cameraFile = new File(potourl);
						Intent intentpoto = new Intent(Intent.ACTION_PICK);
						intentpoto.setType("image/*"); // 设置文件类型
						startActivityForResult(intentpoto, 2);
					}
				});
		popupview.findViewById(R.id.btn_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Setting y to the full display height pushes the dialog against the bottom edge, so it
		// reads as a bottom sheet.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 0 is RESULT_CANCELED, so a cancelled camera or gallery leaves the previews
		// and paths untouched.
		switch (resultCode) {
		case 0:
			break;
		case RESULT_OK:
			RelativeLayout.LayoutParams params;
			switch (requestCode) {
			case TAKE_PHOTO:
				// Capture uri held statically by CameraUtil; null means no capture target is known
				// and the code falls to the failure toast.
				Uri camerauri = CameraUtil.cameraUri;
				if (camerauri != null) {
					Bitmap bitmap = CameraUtil.getBitmapFromUri(mContext, camerauri);
					if (bitmap != null) {
						// Success path: the resolved file path is stored for saveData and
						// displayed through bitmapUtils, so the preview is decoded at the
						// configured maximum size.
						if (index == 1) {
							half_photo = PhotoUtils.getPath(mContext, camerauri);
							iv_half_photo.setVisibility(View.VISIBLE);
							icon_half_photo.setVisibility(View.GONE);
							bitmapUtils.display(iv_half_photo, half_photo);
						} else if (index == 2) {
							card_pic_iv = PhotoUtils.getPath(mContext, camerauri);
							iv_card_pic_iv.setVisibility(View.VISIBLE);
							icon_pic_iv.setVisibility(View.GONE);
							bitmapUtils.display(iv_card_pic_iv, card_pic_iv);
						}
					} else if (data != null) {
						// Fallback when the capture uri did not decode but the camera returned
						// intent data: that uri's stream is decoded, shown on the round icon and
						// on the indexed preview, and its path goes into idCard.
						ContentResolver resolver = getContentResolver();
						Uri originalUri = data.getData(); // 获得图片的uri
						InputStream originalStream = null;
						try {
							originalStream = resolver.openInputStream(originalUri);
							Bitmap orinigalBitmap = BitmapFactory.decodeStream(originalStream, null, null);
							idCard = PhotoUtils.getPath(mContext, originalUri);
							me_identity_roundicon.setVisibility(View.VISIBLE);
							me_identity_icon.setVisibility(View.GONE);
							me_identity_roundicon.setImageBitmap(orinigalBitmap);
							if (index == 1) {
								iv_half_photo.setVisibility(View.VISIBLE);
								icon_half_photo.setVisibility(View.GONE);
								iv_half_photo.setImageBitmap(orinigalBitmap);
							} else if (index == 2) {
								iv_card_pic_iv.setVisibility(View.VISIBLE);
								icon_pic_iv.setVisibility(View.GONE);
								iv_card_pic_iv.setImageBitmap(orinigalBitmap);
							}
							params = new RelativeLayout.LayoutParams(length, length);
							params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
							params.addRule(RelativeLayout.CENTER_VERTICAL);
							params.rightMargin = (int) getResources().getDimensionPixelSize(
									R.dimen.font20);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} finally {
							// Closed in finally so the stream is released even when decoding
							// throws.
							if (originalStream != null) {
								try {
									originalStream.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
					} else {
						// Neither the capture uri nor intent data yielded an image; both buttons
						// of this dialog only dismiss it.
						mlogoutDialog = new ContactDialog(
								mContext,
								"提示",
								"由于设备不兼容，请从相册选择认证图片",
								new android.view.View.OnClickListener() {
									@Override
									public void onClick(View arg0) {
										mlogoutDialog.dismiss();
									}
								}, new android.view.View.OnClickListener() {
									@Override
									public void onClick(View arg0) {
										mlogoutDialog.dismiss();
									}
								});
						mlogoutDialog.show();
					}
				} else {
					showToast("加载图片失败,请重新选择图片");
				}
				// Thumbnail layout: length by length, right-aligned, vertically centred, with a
				// font20 right margin; only slots 1 and 2 receive it.
				params = new RelativeLayout.LayoutParams(length, length);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				params.addRule(RelativeLayout.CENTER_VERTICAL);
				params.rightMargin = (int) getResources().getDimensionPixelSize(R.dimen.font20);
				if (index == 1) {
					iv_half_photo.setLayoutParams(params);
				} else if (index == 2) {
					iv_card_pic_iv.setLayoutParams(params);
				}
				break;
			case LOCAL_PICTURE:
				if (data != null) {
					// Gallery result: the content uri is resolved to a file path through
					// PhotoUtils and stored in the field that matches index.
					Uri localuri = data.getData();
					if (localuri != null) {
						if (index == 1) {
							half_photo = PhotoUtils.getPath(mContext, localuri);
							iv_half_photo.setVisibility(View.VISIBLE);
							icon_half_photo.setVisibility(View.GONE);
							bitmapUtils.display(iv_half_photo, half_photo);
						} else if (index == 2) {
							card_pic_iv = PhotoUtils.getPath(mContext, localuri);
							iv_card_pic_iv.setVisibility(View.VISIBLE);
							icon_pic_iv.setVisibility(View.GONE);
							bitmapUtils.display(iv_card_pic_iv, card_pic_iv);
						}
					} else {
						showToast("获取图片失败");
					}

					// Here the thumbnail layout goes to the round icon for any index, including 0.
					params = new RelativeLayout.LayoutParams(length, length);
					params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					params.addRule(RelativeLayout.CENTER_VERTICAL);
					params.rightMargin = (int) getResources().getDimensionPixelSize(R.dimen.font20);
					me_identity_roundicon.setLayoutParams(params);
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// A landscape configuration is rewritten as portrait before super receives it.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			newConfig.orientation = Configuration.ORIENTATION_PORTRAIT;
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			Log.i("UserInfoActivity", "竖屏");
		}
		super.onConfigurationChanged(newConfig);
	}

	ContactDialog mlogoutDialog = null;

	/**
	 * 动态设置照片，上传认证图片
	 */
	private void showPopDialog() {
		// Bottom-sheet picker: camera goes to doTakePhoto, gallery to doLocalImage, cancel or an
		// outside touch just dismisses.
		View popupview = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
		final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		dialog.setContentView(popupview, new ViewGroup.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		popupview.findViewById(R.id.btn_photo).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						doTakePhoto();
					}
				});
		popupview.findViewById(R.id.btn_choice).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						doLocalImage();
					}
				});
		popupview.findViewById(R.id.btn_cancel).setOnClickListener(
				new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	private void doTakePhoto() {
		// The capture result comes back under TAKE_PHOTO, with its uri read from
		// CameraUtil.cameraUri.
		CameraUtil.startImageCaptureIntent(this, TAKE_PHOTO);
	}

	private void doLocalImage() {
		// ACTION_GET_CONTENT with CATEGORY_OPENABLE limits choices to image content that can be
		// opened as a stream, which PhotoUtils then resolves.
		Intent intent = new Intent();
		intent.setType("image/*"); // 设置文件类型
		intent.setAction(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, LOCAL_PICTURE);
	}

	/**
	 * 服务执数据提交
	 */
	private void saveData() {
		try {
			// Nothing is validated or sent while offline; only the network toast appears.
			if (NetUtils.isNetworkConnected(mContext)) {
				if (setting.loadString("authstatus").equals("2")) {
					CommonToast.showShortToastMessage("亲，网络异常，请稍候访问");
					btn_submit.setVisibility(View.GONE);
				}
				// Checks run in order: name, plate, length label, index 1 photo, index 2 photo;
				// the first empty one shows its toast and stops the submit.
				if (StringUtils.isEmpty(text_name.getText().toString().trim())) {
					showToast("亲，请输入认证姓名！");
					return;
				} else if (StringUtils.isEmpty(text_truck_number.getText().toString())) {
					showToast("亲，请输入车牌号码！");
					return;
				} else if (StringUtils.isEmpty(text_truck_length.getText().toString())) {
					showToast("亲，请选择车长！");
					return;
				} else if (StringUtils.isEmpty(half_photo)) {
					showToast("亲，请上传驾驶证+行驶证合照！");
					return;
				} else if (StringUtils.isEmpty(card_pic_iv)) {
					showToast("亲，请上传本人手持驾驶证半身照！");
					return;
				}
				// Shown before encoding and sending; each of the presenter callbacks below
				// dismisses it.
				showSubmitDialog();
				AuthInfoBean bean = new AuthInfoBean();
				bean.setName(text_name.getText().toString().trim());
				bean.setTruckNumber(text_truck_number.getText().toString());
				// 许可证图片Base64编码
				bean.setPhotoType("1");
				// Both photos are read from their stored file paths and Base64-encoded into the
				// request body rather than uploaded separately.
				String licensedata = CommonUtils.BitmapToBase64String(half_photo,
						this);
				bean.setAuthenticatePhotoData(licensedata);
				String profilePhotoUrl = CommonUtils.BitmapToBase64String(
						card_pic_iv, this);
				bean.setProfilePhotoData(profilePhotoUrl);
				bean.setTruckLengthId(truckInfo.getLengthModel().getId());
				bean.setTruckTypeId(truckInfo.getTypeModel().getId());
				mPresenter.sendData(bean);
				// Marks the button grey as submitted right away; getResult or getResultFailure
				// later restore it on failure.
				btn_submit.setText("已提交");
				btn_submit.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.button_gray_middle));
			} else {
				CommonToast.showShortToastMessage("亲，网络异常，请稍候访问");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void getResult(String result) {
		dismissSubmitDialog();
		// Any result other than "success" is treated as a failed submit and re-enables the button
		// for another try.
		if (result.equals("success")) {
			btn_submit.setEnabled(false);
			// Static flag set on ConvertValue; code elsewhere can read it to refresh after a
			// successful verification.
			ConvertValue.OnResume = true;
			affirmReceivePop();
		} else {
			btn_submit.setText("重新提交");
			btn_submit.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_orange_big));
			showToast(getString(R.string.submiterr));
			btn_submit.setEnabled(true);
			errorDialog(getString(R.string.submiterr));
		}
	}

	// 确认收到提示框
	private void affirmReceivePop() {
		View popupview = getLayoutInflater()
				.inflate(R.layout.auth_dialog_layout, null);
		final Dialog dialog = new Dialog(this, R.style.MyDialogStyle);
		dialog.setContentView(popupview, new ViewGroup.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		RelativeLayout layout_bg = (RelativeLayout) popupview
				.findViewById(R.id.layout_bg);
		layout_bg.setBackgroundResource(R.drawable.appraise_dialog_bg);
		TextView btn_submit = (TextView) popupview.findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				// Closing the confirmation dialog through its button also finishes the activity.
				AuthorizedActivity.this.finish();
			}
		});
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		// Dialog width is 80% of the display width, e.g. a 1080-pixel display gives (int)(1080 *
		// 0.80) = 864 pixels.
		p.width = (int) (d.getWidth() * 0.80);
		dialog.onWindowAttributesChanged(p);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	// 根据id匹配获取相应的车长
	private String getLenth(String id) {
		// Linear scan of every length row for a matching id: returns the first match's value, null
		// when none matches, or "" when the lookup throws, e.g. for a null id.
		String lengthString = null;
		try {
			List<TruckLengthBean> lenth_list = AssetsDatabaseDao
					.getAllTruckLength(db);
			for (int i = 0; i < lenth_list.size(); i++) {
				TruckLengthBean objLengthModel = lenth_list.get(i);
				if (id.equals(objLengthModel.getId())) {
					lengthString = objLengthModel.getValue();
					break;
				}
			}

		} catch (Exception e) {
			lengthString = "";
			e.printStackTrace();
		}
		return lengthString;
	}

	public static void launch(Context context) {
		// Starts with no extras, so initView falls through to getUserDetail.
		Intent intent = new Intent(context, AuthorizedActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 获取用户信息
	 */
	private void getUserDetail() {
		try {
			// 请求获取用户信息接口
			AppConfig config = new AppConfig();
			// The request carries no parameters; postTAndToken is given the endpoint and callback
			// only.
			HashMap<String, String> params = null;
			OkHttpClientManager
					.postTAndToken(
							config.HTTP + config.USERDETAIL,
							params,
							new OkHttpClientManager.ResultCallback<UserInfoQuery>() {

								// Request failures are silently ignored, leaving the form as
								// initView set it.
								@Override
								public void onError(Request request, Exception e) {

								}

								@Override
								public void onResponse(
										UserInfoQuery queryResult) {
									try {
										// Only a "success" status fills the form; any other status
										// shows the server's fail message.
										if (queryResult.getStatus().equals(
												"success")) {
											UserInfoBean datas = queryResult
													.getResult();
											// 2 审核通过
											if (datas != null) {
												// Persisting the status here is what saveData later
												// checks under "authstatus".
												setting.saveString("authstatus",
														datas.getAuthenticateStatus());
												ispass = datas
														.getAuthenticateStatus();
												truckInfo = new TruckInfo();
												TruckLengthBean lengthModel = new TruckLengthBean();
												lengthModel.setId(datas
														.getTruckLengthId());
												lengthModel.setValue(datas
														.getTruckLength());
												truckInfo
														.setLengthModel(lengthModel);
												TruckTypesBean typeModel = new TruckTypesBean();
												typeModel.setId(datas
														.getTruckTypeId());
												typeModel.setValue(datas
														.getTruckType());
												truckInfo.setTypeModel(typeModel);
												// Name, plate and truck label are overwritten only
												// by non-empty values, so blank server fields keep
												// whatever the form already shows.
												if (!StringUtils.isEmpty(datas
														.getName()))
													text_name.setText(datas
															.getName());
												if (!StringUtils.isEmpty(datas
														.getTruckNumber()))
													text_truck_number
															.setText(datas
																	.getTruckNumber());
												if (!StringUtils.isEmpty(datas
														.getTruckType())
														&& !StringUtils
																.isEmpty(datas
																		.getTruckLengthId())) {
													text_truck_length.setText(datas
															.getTruckType()
															+ getLenth(datas
																	.getTruckLengthId())
															+ "米");
												}
												// Status drives the submit button: "4" relabels it
												// for retry, "2" hides it, "1" shows it; any other
												// status shows the stored photo, if a URL exists,
												// and hides the button and photo note.
												if (datas.getAuthenticateStatus()
														.equals("4")) { // 审核失败,可以重新提交
													btn_submit.setText("重新认证");
												} else if (datas.getAuthenticateStatus()
														.equals("2")) { // 审核成功
													btn_submit.setVisibility(View.GONE);

												} else if (datas
														.getAuthenticateStatus()
														.equals("1")) { // 审核中
													btn_submit.setVisibility(View.VISIBLE);
												} else {

													if (!StringUtils
															.isEmpty(datas
																	.getAuthenticatePhotoUrl())) {
														me_identity_roundicon
																.setVisibility(View.VISIBLE);
														me_identity_icon.setVisibility(View.GONE);
														// Displays the remote photo through bitmapUtils
														// first; the local-cache and download steps below
														// then replace that image with a screen-scaled copy.
														bitmapUtils
																.display(me_identity_roundicon,
																		datas.getAuthenticatePhotoUrl());
														RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
																length, length);
														params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
														params2.addRule(RelativeLayout.CENTER_VERTICAL);
														params2.rightMargin = (int) getResources()
																.getDimensionPixelSize(
																		R.dimen.font20);
														me_identity_roundicon
																.setLayoutParams(params2);

														btn_submit
																.setVisibility(View.GONE);
														txt_photo_note
																.setVisibility(View.GONE);

														// Optional extra. When absent, the progress dialog
														// background is decoded from the me_bg4 drawable
														// instead of a file.
														final String smallPath = getIntent()
																.getStringExtra(
																		"smallPath");
														DisplayMetrics metrics = new DisplayMetrics();
														getWindowManager()
																.getDefaultDisplay()
																.getMetrics(
																		metrics);
														final int widthPixels = metrics.widthPixels;
														final int heightPixels = metrics.heightPixels;
														// Cache file named from the URL by getLocalPath;
														// when it exists the photo is decoded from disk and
														// scaled to the screen, with no download.
														File fileDir = new File(
																getLocalPath(datas
																		.getAuthenticatePhotoUrl()));
														if (fileDir.exists()) {
															me_identity_roundicon
																	.setVisibility(View.VISIBLE);
															me_identity_icon.setVisibility(View.GONE);
															me_identity_roundicon
																	.setImageBitmap(zoomBitmap(
																			BitmapFactory
																					.decodeFile(getLocalPath(datas
																							.getAuthenticatePhotoUrl())),
																			widthPixels,
																			heightPixels));
															RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
																	length,
																	length);
															params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
															params.addRule(RelativeLayout.CENTER_VERTICAL);
															params.rightMargin = (int) getResources()
																	.getDimensionPixelSize(
																			R.dimen.font20);
															me_identity_roundicon
																	.setLayoutParams(params);
														} else {
															if (!TextUtils.isEmpty(datas.getAuthenticatePhotoUrl())) {
																// Cache miss: handleData fetches the URL and saves a
																// screen-scaled PNG to the cache path, then updateUI
																// shows the bitmap or, if the fetch returned null, a
																// download-failed toast.
																ProgressDialogHandle handle = new ProgressDialogHandle(
																		mContext) {
																	Bitmap bitmap = null;

																	@Override
																	public void handleData()
																			throws JSONException,
																			IOException,
																			Exception {
																		bitmap = getBitMapFromUrl(queryResult.getResult()
																				.getAuthenticatePhotoUrl());
																		if (bitmap != null) {
																			// Only a successfully decoded bitmap is written, so
																			// a failed download leaves no cache file and the
																			// next visit tries again.
																			savePhotoToSDCard(zoomBitmap(bitmap, widthPixels,
																			heightPixels), AuthorizedActivity
																			.getLocalPath(queryResult.getResult()
																			.getAuthenticatePhotoUrl()));
																		}
																	}

																	@Override
																	public String initialContent() {
																		return null;
																	}

																	@Override
																	public void updateUI() {
																		if (bitmap != null) {
																			me_identity_roundicon.setVisibility(View.VISIBLE);
																			me_identity_icon.setVisibility(View.GONE);
																			me_identity_roundicon.setImageBitmap(zoomBitmap(bitmap, widthPixels, heightPixels));
																		} else {
																			Toast.makeText(mContext, R.string.download_failed, Toast.LENGTH_LONG).show();
																		}
																	}
																};
																if (TextUtils.isEmpty(smallPath))
																	handle.setBackground(BitmapFactory.decodeResource(getResources(), R.drawable.me_bg4));
																else
																	handle.setBackground(BitmapFactory.decodeFile(smallPath));
																handle.show();
															}
														}
													}
												}
											}
										} else {
											CommonToast.showShortToastMessage(mContext,queryResult.getFailMessage());
										}

									} catch (Exception e) {
										// Any exception while applying the response, such as a
										// null status or result field, ends in this parse-error
										// toast.
										CommonToast.showShortToastMessage(mContext,"数据解析异常");
										e.printStackTrace();
									}
								}
							});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Header back button simply finishes the activity.
	 */
	private HeaderLayout.onLeftImageButtonClickListener leftButtonClickListener = new HeaderLayout.onLeftImageButtonClickListener() {
		@Override
		public void onClick() {
			finish();
		}
	};

	@Override
	public void getResultFailure() {
		dismissSubmitDialog();
		btn_submit.setText("重新提交");
		btn_submit.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.button_orange_big));
		errorDialog("服务连接异常，请稍后再试");
	}

	@Override
	public void getResultNetErrMsg(String failCode, String failMsg) {
		dismissSubmitDialog();
		// Fail codes "1000" and "1001" suppress the error dialog; every fail message is still
		// reported to the analytics service below.
		if (!failCode.equals("1000") && !failCode.equals("1001")) {
			errorDialog(failMsg);
		}
		MobclickAgent.reportError(mContext, failMsg);
		MobclickAgent.onEvent(mContext, "AuthorizedActivity_onFailure");
	}

	public void recycle() {
		// Recycles the round icon's bitmap if it has not been recycled yet; a recycled bitmap
		// cannot be drawn, so the image must be replaced before the view draws again.
		if (me_identity_roundicon != null
				&& me_identity_roundicon.getDrawable() != null) {
			BitmapDrawable bitmapDrawable = (BitmapDrawable) me_identity_roundicon
					.getDrawable();
			if (bitmapDrawable != null && bitmapDrawable.getBitmap() != null
					&& !bitmapDrawable.getBitmap().isRecycled()) {
				bitmapDrawable.getBitmap().recycle();
			}
		}
	}

	/**
	 * Blocking HTTP fetch and decode; Android rejects network access on the main thread, so
	 * callers must run it off that thread. Any failure returns null, and the stream and connection
	 * are always released in finally.
	 */
	public Bitmap getBitMapFromUrl(String urlPath) {
		Bitmap bitmap = null;
		HttpURLConnection conn = null;
		InputStream is = null;
		try {
			URL u = new URL(urlPath);
			conn = (HttpURLConnection) u.openConnection();
			is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return bitmap;
	}

	/**
	 * Uniform scale by the smaller ratio so the result fits inside width by height with its aspect
	 * kept: 2000x1000 into 1080x1920 gives ratios 0.54 and 1.92, so 0.54 is used and the result is
	 * 1080x540. A null bitmap is returned unchanged.
	 */
	public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
		if (bitmap != null) {
			int w = bitmap.getWidth();
			int h = bitmap.getHeight();
			Matrix matrix = new Matrix();
			float scaleWidht = ((float) width / w);
			float scaleHeight = ((float) height / h);
			if (scaleWidht < scaleHeight)
				matrix.postScale(scaleWidht, scaleWidht);
			else
				matrix.postScale(scaleHeight, scaleHeight);
			Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
			bitmap = newbmp;
		}
		return bitmap;
	}
	
	/**
	 * Cache file name is the URL's last path segment with "&" and "%" removed, e.g.
	 * "a/b/pho%to&1.png" gives "photo1.png" under the external storage root; a null URL maps to
	 * "temp.png".
	 */
	public static String getLocalPath(String url) {
		String length = "temp.png";
		if(url!=null){
				if (url.contains("/"))
					length = url.substring(url.lastIndexOf("/") + 1, url.length());
				if (length != null && length.contains("&"))
					length = length.replaceAll("&", "");
				if (length != null && length.contains("%"))
					length = length.replaceAll("%", "");
			}
		String ffpath = Environment.getExternalStorageDirectory() + "/" + length;
		return ffpath;
    }
	
	/**
	 * Writes the bitmap as PNG to fullPath, creating parent directories first; does nothing when
	 * external storage is not mounted, and a null bitmap still creates an empty file.
	 */
	public static void savePhotoToSDCard(Bitmap photoBitmap, String fullPath) {
		if (checkSDCardAvailable()) {
			File file = new File(fullPath);
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			File photoFile = new File(fullPath);
			FileOutputStream fileOutputStream = null;
			try {
				fileOutputStream = new FileOutputStream(photoFile);
				if (photoBitmap != null) {
					// PNG is lossless, so the quality argument 100 has no effect on the output.
					if (photoBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)) {
						fileOutputStream.flush();
					}
				}
			} catch (FileNotFoundException e) {
				// A write failure deletes the file so a partial image is not mistaken for a valid
				// cache entry by getLocalPath's users.
				photoFile.delete();
				e.printStackTrace();
			} catch (IOException e) {
				photoFile.delete();
				e.printStackTrace();
			} finally {
				try {
					if (fileOutputStream != null) {
						fileOutputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * True only when external storage is mounted with read and write access.
	 */
	public static boolean checkSDCardAvailable() {
		return android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
	}

	// 释放资源
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the register call in initContentView so a destroyed activity no longer receives
		// TruckEvents.
		EventBusManager.unregister(this);
	}
}
