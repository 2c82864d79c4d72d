/*
 * Runs a settings screen where the user can change the profile picture, open the password,
 * feedback and about screens, call the service number, rate the app, check for a new version and
 * log out. A portrait change starts in showDialog with the camera (request 1) or the gallery
 * (request 2). onActivityResult then starts a square crop (request 3), and uploadhead hands the
 * result to the presenter, which reports back through the UserInfoView callbacks. The fields
 * cameraFile and potourl carry the target file across these steps. For versions, initContentView
 * starts a Umeng update check whose listener stores updateResponse and isHasNewVersion; the
 * version row then asks the server through initVersion.
 */
package com.elrovo.supertruck.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrovo.supertruck.R;
import com.elrovo.supertruck.app.AppConfig;
import com.elrovo.supertruck.app.ConvertValue;
import com.elrovo.supertruck.base.BaseActivity;
import com.elrovo.supertruck.domain.AuthInfoBean;
import com.elrovo.supertruck.domain.BaseParam;
import com.elrovo.supertruck.domain.QueryVersionBean;
import com.elrovo.supertruck.domain.UserInfoBean;
import com.elrovo.supertruck.domain.VersionBean;
import com.elrovo.supertruck.net.OkHttpClientManager;
import com.elrovo.supertruck.presenters.UserInfoPresenterImpl;
import com.elrovo.supertruck.ui.view.UserInfoView;
import com.elrovo.supertruck.utils.BitmapHelp;
import com.elrovo.supertruck.utils.CommonToast;
import com.elrovo.supertruck.utils.CommonUtils;
import com.elrovo.supertruck.utils.ImageLoaderUtils;
import com.elrovo.supertruck.utils.ImageUtil;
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
import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.File;
import java.util.List;

public class SettingActivity extends BaseActivity implements UserInfoView {

	@ViewInject(R.id.otherfeedlist_header)
	private HeaderLayout mHeaderLayout;
	@ViewInject(R.id.head_Layout)
	private RelativeLayout headLayout;
	@ViewInject(R.id.user_portrit)
	private ImageView user_portrit;
	@ViewInject(R.id.pwdLayout)
	private RelativeLayout pwdLayout;
	@ViewInject(R.id.servicer_Layout)
	private RelativeLayout servicer_Layout;
	@ViewInject(R.id.servicertel)
	private TextView servicertel;
	@ViewInject(R.id.advice_Layout)
	private RelativeLayout advice_Layout;
	@ViewInject(R.id.aboutusLayout)
	private RelativeLayout aboutusLayout;
	@ViewInject(R.id.gradeLayout)
	private RelativeLayout gradeLayout;
	@ViewInject(R.id.version_detect_Layout)
	private RelativeLayout goscoreLayout;
	@ViewInject(R.id.btn_logout)
	private Button btn_logout;
	/**
	 * Created anew on each tap of the service row; closeDialog dismisses whichever instance is
	 * current.
	 */
	ContactDialog mContactDialog;
	private Context mContext;
	private Bundle mBundle;
	/**
	 * Set before the camera or gallery is opened and reused as the crop output, so requests 1, 2
	 * and 3 all read and write this one file.
	 */
	private File cameraFile;
	private String potourl;
	private UserInfoPresenterImpl mPresenter;
	String updateType = "";

	/**
	 * Static and shared; initView replaces and reconfigures it each time this screen builds its
	 * views.
	 */
	static public BitmapUtils bitmapUtils;
	/**
	 * Set only when the update check reports status 0, together with isHasNewVersion; initVersion
	 * passes it on, so the version row acts only after that callback has run.
	 */
	private UpdateResponse updateResponse;
	private boolean isHasNewVersion = false; // 是否有新版本

	/**
	 * mProgress and currentPos belong to the view this dialog inflates; they stay null until
	 * showDownloadDialog runs.
	 */
	private Dialog downloadDialog;
	private ProgressBar mProgress;
	private TextView currentPos;
	@ViewInject(R.id.new_version_layout)
	private LinearLayout newVersionLayout;

	/**
	 * Only the portrait, password and feedback rows check the network first; the other rows act
	 * without that check.
	 */
	@OnClick({ R.id.head_Layout, R.id.pwdLayout, R.id.servicer_Layout,
			R.id.advice_Layout, R.id.aboutusLayout, R.id.gradeLayout,
			R.id.version_detect_Layout, R.id.btn_logout })
	void onclick(View view) {
		Intent mIntent;
		switch (view.getId()) {
		case R.id.head_Layout:
			if (!NetUtils.isNetworkConnected(mContext)) {
				CommonToast.showShortToastMessage("亲，网络异常，请稍候访问");
				return;
			}
			showDialog();
			break;
		case R.id.pwdLayout:
			if (!NetUtils.isNetworkConnected(mContext)) {
				CommonToast.showShortToastMessage("亲，网络异常，请稍候访问");
				return;
			}
			mIntent = new Intent(SettingActivity.this,
					SuperPassWordActivity.class);
			startActivity(mIntent);
			break;
		case R.id.servicer_Layout:
			mContactDialog = new ContactDialog(mContext, "拨打客服电话",
					getString(R.string.servicerphone),
					new View.OnClickListener() {// 取消

						@Override
						public void onClick(View arg0) {
							closeDialog();
						}
					}, new View.OnClickListener() {// 拨打

						@Override
						public void onClick(View arg0) {
							String phoneStr = getString(R.string.servicerphone);
							CommonUtils.call(SettingActivity.this, phoneStr);
							closeDialog();

						}
					});
			mContactDialog.show();
			break;
		case R.id.advice_Layout:
			if (!NetUtils.isNetworkConnected(mContext)) {
				CommonToast.showShortToastMessage("亲，网络异常，请稍候访问");
				return;
			}
			mIntent = new Intent(SettingActivity.this, SuggestionActivity.class);
			startActivity(mIntent);
			break;
		case R.id.aboutusLayout:
			mIntent = new Intent(SettingActivity.this, AboutActivity.class);
			startActivity(mIntent);
			break;
		case R.id.gradeLayout:
			score();
			break;
		case R.id.version_detect_Layout:
			// Before the asynchronous update check answers, isHasNewVersion is still false, so an
			// early tap only shows the up-to-date toast.
			if (isHasNewVersion) {
				initVersion();
			} else {
				Toast.makeText(mContext, "已是最新版本", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_logout:
			// Logout is handled entirely by CommonUtils.settingExit.
			CommonUtils.settingExit(mContext);
			break;
		}
	}

	/**
	 * Both guards matter: the dialog may never have been created, or it may already be dismissed.
	 */
	private void closeDialog() {
		if (mContactDialog != null && mContactDialog.isShowing()) {
			mContactDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		// The agent's listeners are static and the anonymous ones capture this activity, so
		// clearing them stops callbacks into a destroyed screen.
		UmengUpdateAgent.setUpdateListener(null);
		UmengUpdateAgent.setDownloadListener(null);
		super.onDestroy();
	}

	@Override
	public void initContentView() {
		setContentView(R.layout.super_setting_layout);
		// initView and the listeners below use mContext, so this method must run before initView.
		mContext = this;

		// 初始化
		UmengUpdateAgent.setUpdateAutoPopup(false);
		// Status 0 keeps the response and shows the badge; statuses 1 to 3 clear the flag and hide
		// it, so a later check can undo an earlier one.
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus,
					UpdateResponse updateInfo) {
				switch (updateStatus) {
				case 0: // has update
					updateResponse = updateInfo;
					isHasNewVersion = true;
					newVersionLayout.setVisibility(View.VISIBLE); // 显示新版本提示的小图标
					break;
				case 1: // has no update
					isHasNewVersion = false;
					newVersionLayout.setVisibility(View.GONE); // 隐藏
					break;
				case 2: // none wifi
					isHasNewVersion = false;
					newVersionLayout.setVisibility(View.GONE); // 隐藏
					break;
				case 3: // time out
					isHasNewVersion = false;
					newVersionLayout.setVisibility(View.GONE); // 隐藏
					break;
				}
			}
		});

		// The start callback builds the progress views, so updates that arrive before it would hit
		// null mProgress and currentPos.
		UmengUpdateAgent.setDownloadListener(new UmengDownloadListener() {
			@Override
			public void OnDownloadStart() {
				showDownloadDialog(); // 展示下载的dialog
				Toast.makeText(mContext, "开始下载", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void OnDownloadUpdate(int progress) {
				mProgress.setProgress(progress); // 进度条
				currentPos.setText("当前进度 ： " + progress + "%"); // 进度
			}

			@Override
			public void OnDownloadEnd(int result, String file) {
				Toast.makeText(mContext, "下载完成", Toast.LENGTH_SHORT).show();
				downloadDialog.dismiss(); // 下载完毕后走掉下载的dialog
			}
		});
		// Starts the check whose result reaches the update listener registered above.
		UmengUpdateAgent.forceUpdate(this); // 强制更新

	}

	/**
	 * On status 0 this listener only shows the badge; unlike the listener in initContentView, it
	 * stores neither updateResponse nor the flag.
	 */
	UmengUpdateListener updataListener = new UmengUpdateListener() {
		@Override
		public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
			switch (updateStatus) {
			case 0: // 有新版本更新
				newVersionLayout.setVisibility(View.VISIBLE); // 显示新版本提示的小图标
				break;
			}
		}

	};

	@Override
	public void initView() {
		mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_DOUBLE_IMAGEBUTTON);
		mHeaderLayout.setTitleAndLeftImageButton(getString(R.string.setting),
				R.drawable.order_back,
				new HeaderLayout.onLeftImageButtonClickListener() {
					@Override
					public void onClick() {
						SettingActivity.this.finish();
					}
				});
		// The loader settings below apply to every user of the shared static instance.
		bitmapUtils = BitmapHelp.getBitmapUtils(mContext.getApplicationContext());
		bitmapUtils.configDefaultLoadingImage(R.drawable.me_icon_portrait_mini);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.bitmap);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		// The maximum decode size is half the screen in each dimension; for example, 1080x1920
		// becomes 540x960.
		bitmapUtils.configDefaultBitmapMaxSize(BitmapCommonUtils.getScreenSize(mContext).scaleDown(2));
		// The caller may pass a "headurl" extra; when there are no extras or the URL is empty, the
		// default portrait drawable is shown.
		mBundle = getIntent().getExtras();
		if (mBundle != null) {
			String headurlurl = mBundle.getString("headurl");
			if (!StringUtils.isEmpty(headurlurl)) {
				ImageLoaderUtils.displayImage2Circle(user_portrit, headurlurl);
			} else {
				user_portrit.setImageResource(R.drawable.me_icon_portrait);
			}
		} else {
			user_portrit.setImageResource(R.drawable.me_icon_portrait);
		}
		servicertel.setText(getString(R.string.servicerphone));
	}

	@Override
	public void initPresenter() {
		// uploadhead depends on this presenter, and its results come back through this activity's
		// UserInfoView methods.
		mPresenter = new UserInfoPresenterImpl();
		mPresenter.init(this);
	}

	private void showDialog() {
		try {
			View popupview = getLayoutInflater().inflate(
					R.layout.photo_choose_dialog, null, false);
			final Dialog dialog = new Dialog(this,
					R.style.transparentFrameWindowStyle);
			dialog.setContentView(popupview, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			popupview.findViewById(R.id.btn_photo).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							// 调用照相机
							Intent intent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							// The camera writes its photo straight into cameraFile, so it needs
							// mounted external storage; without it only a toast is shown.
							if (Environment.getExternalStorageState().equals(
									Environment.MEDIA_MOUNTED)) {
								// 存放照片的文件夹
								File fileDir = new File(AppConfig.PATHEST);
								if (!fileDir.exists()) {
									fileDir.mkdirs();
								}
								// The photo path is the configured folder plus a generated file
								// name, and the crop later writes back to this same file.
								potourl = AppConfig.PATHEST
										+ PhotoUtils.getPhotoFileName();
								cameraFile = new File(potourl);
								intent.putExtra(MediaStore.EXTRA_OUTPUT,
										Uri.fromFile(cameraFile));
								startActivityForResult(intent, 1);
							} else {
								Toast.makeText(mContext, "未发现sd卡", 0).show();
							}
						}
					});
			popupview.findViewById(R.id.btn_choice).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							// The target file is chosen before picking so the later crop (code 3)
							// has an output file. This branch creates the folder but does not check
							// storage.
							File fileDir = new File(AppConfig.PATHEST);
							if (!fileDir.exists()) {
								fileDir.mkdirs();
							}
							potourl = AppConfig.PATHEST
									+ PhotoUtils.getPhotoFileName();
							cameraFile = new File(potourl);
							Intent intentpoto = new Intent(Intent.ACTION_PICK);
							intentpoto.setType("image/*");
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
			// A y offset equal to the screen height, with full width, pushes the chooser window to
			// the bottom edge.
			wl.y = getWindowManager().getDefaultDisplay().getHeight();
			wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
			wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

			dialog.getWindow().setAttributes(wl);
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancel that carries data returns at once; a cancel without data, or any other non-OK
		// result, returns at the next check.
		if (resultCode == RESULT_CANCELED && data != null) {
			return;
		}
		if (resultCode != RESULT_OK) {
			return;
		}
		// Every request here reads or writes files on external storage, so nothing continues when
		// it is not mounted.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Log.v("TestFile",
					"SD card is not avaiable/writeable right now.");
			return;
		}
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				// The camera result is read from the file it was told to write, not from the
				// returned Intent, which may be null.
				if (cameraFile != null) {
					Uri uri = Uri.fromFile(cameraFile);
					startPhotoZoom(uri);
				}
				break;
			case 2:
			// The gallery returns the chosen image's Uri in the result Intent; it is cropped into
			// cameraFile, which was set before picking.
			if(data!=null){
				Uri localuri = data.getData();
				if(localuri!=null){
					startPhotoZoom(localuri);
				}else{
					showToast("获取图片失败");
				}
			}
				break;
			case 3:
				try {
					
					// The crop output was directed into cameraFile, so its path is what gets
					// uploaded; a null cameraFile throws here and is only printed.
					String imagePath = cameraFile.getPath();
					if (!StringUtils.isEmpty(imagePath)) {
						uploadhead(imagePath);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}

	}


	private void startPhotoZoom(Uri uri) {
		try{
		// This uses a crop action that is not part of the platform's public API, so a missing
		// handler ends in the catch below.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 5);
		// The 5:5 ratio equals 1:1, which gives a square crop scaled to 150x150 pixels.
		intent.putExtra("aspectY", 5);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		// Output goes to cameraFile, which overwrites the camera photo, or fills the file chosen
		// before a gallery pick.
		intent.putExtra("output", Uri.fromFile(cameraFile));
		startActivityForResult(intent, 3);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * 裁剪头像
	 * 
	 * @param path
	 *            头像地址
	 * @param pathSave
	 *            保存地址
	 * @param w
	 *            输出宽度
	 * @param h
	 *            输出高度
	 * @param CropImage_iType
	 *            未使用
	 */

	public void startPhotoZoom(String path, String pathSave, int w, int h,
			int CropImage_iType) {
		// Sends the paths as "image-path" and "image-pathSave" extras with no data Uri; its result
		// also arrives as request 3, which uploads cameraFile's path, not pathSave.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", w);
		intent.putExtra("outputY", h);
		intent.putExtra("image-path", path);
		intent.putExtra("image-pathSave", pathSave);
		intent.putExtra("scale", true);
		startActivityForResult(intent, 3);
	}

	/**
	 * 上传头像
	 * 
	 * @param path
	 *            头像地址
	 */
	private void uploadhead(String path) {
		try {
			// The shrunk, rounded bitmap is only shown on screen; the upload re-encodes the
			// original file at path.
			Bitmap bitmap = CommonUtils.getSmallBitmap(path);
			Bitmap backbitmap = ImageUtil.getRoundedCornerBitmapWithPic(bitmap, 1.0f);
			user_portrit.setImageBitmap(backbitmap);
			if (backbitmap != null && !backbitmap.isRecycled()) {
				bitmap = null;
				System.gc();
			}
			AuthInfoBean bean = new AuthInfoBean();
			bean.setPhotoType("1");
			// The image goes to the server as a Base64 string inside the bean, with photo type
			// "1".
			String licensedata = CommonUtils.BitmapToBase64String(path, this);// 图片
			bean.setHeadPhotoData(licensedata);  
			// The outcome returns asynchronously through getUploadResult, getResultFailure or
			// getResultNetErrMsg.
			mPresenter.uploadHead(bean);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
		
	@Override
	public void showUser(UserInfoBean datas) {

	}

	@Override
	public void getUploadResult(String status) {
		// Only "success" gives feedback; it also raises the shared ConvertValue.OnResume flag. Any
		// other status shows nothing.
		if (status.equals("success")) {
			showToast(getString(R.string.submitsuccess));
			ConvertValue.OnResume = true;
		}
	}

	@Override
	public void getResultFailure() {
		// Both failure paths first close the submit dialog from BaseActivity and then show an
		// error dialog.
		dismissSubmitDialog();
		errorDialog("服务访问异常，请稍后再试");
	}

	@Override
	public void getResultNetErrMsg(String failCode, String failMsg) {
		dismissSubmitDialog();
		errorDialog(failMsg);

	}

	/**
	 * 显示下载对话框
	 */
	private void showDownloadDialog() {
		// The dialog is rebuilt each time a download starts, and the progress fields are replaced
		// with views from the new layout.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("软件版本更新");

		final LayoutInflater inflater = LayoutInflater.from(mContext);
		View v = inflater.inflate(R.layout.version_update, null);
		mProgress = (ProgressBar) v.findViewById(R.id.progress);
		Button cancel = (Button) v.findViewById(R.id.cancel);
		currentPos = (TextView) v.findViewById(R.id.currentPos);

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Cancel only dismisses the dialog; nothing in this listener touches the download
				// itself.
				downloadDialog.dismiss();
			}
		});

		builder.setView(v);
		downloadDialog = builder.create();
		downloadDialog.show();
	}

	private void getAllMarket() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_MAIN);
		// Finds activities that declare the app-market category; each package name is read inside
		// the loop.
		intent.addCategory("android.intent.category.APP_MARKET");
		List<ResolveInfo> infos = getPackageManager()
				.queryIntentActivities(intent, 0);
		int size = infos.size();
		for (int i = 0; i < size; i++) {
			ResolveInfo info = infos.get(i);
			ActivityInfo ainfo = info.activityInfo;
			String packageName = ainfo.packageName;
		}
	}

	private void goMarket() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// 应用宝打开
		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		intent.setData(uri);
		// 设置应用宝包名
		String pkgName = "com.tencent.android.qqdownloader";
		// Pinning the package sends the market link to that one store app; nothing here catches
		// the error when it is not installed.
		intent.setPackage(pkgName);
		startActivity(intent);
	}

	private void score() {
		try {
			Uri uri = Uri.parse("market://details?id=" + getPackageName());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// FLAG_ACTIVITY_NEW_TASK opens the store in its own task; when no app handles market
			// links, startActivity throws and the catch shows an error.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} catch (Exception e) {
			// The message says that no app store is installed on the phone.
			errorDialog("您的手机里没有安装应用市场");
			e.printStackTrace();
		}
	}

	private void initVersion() {
		try {
			AppConfig config = new AppConfig();
			BaseParam baseParam = new BaseParam();
			// The server is sent the versionnum string resource and decides which kind of update
			// applies.
			baseParam.setVersion(getString(R.string.versionnum));
			// Server-side check for the current versionnum. Network errors show a short message
			// in onError.
			OkHttpClientManager.postTAndToken(config.HTTP + "/v011/version/check", baseParam,
					new OkHttpClientManager.ResultCallback<QueryVersionBean>() {
						@Override
						public void onError(Request request, Exception e) {
							showToast("服务访问异常，请稍后再试");
						};
						@Override
						public void onResponse(QueryVersionBean queryResult) {
							try {

								// Only a "success" status with a non-null result acts; any other
								// answer is silently ignored.
								if (queryResult.getStatus().equals("success")) {
									VersionBean datas = queryResult.getResult();
									if (datas != null) {
										// isSupport "1" opens UpdateVersionActivity; any other
										// value shows Umeng's own dialog. Both receive the
										// response stored by the update listener.
										if ("1".equals(datas.getIsSupport())) { // 强制更新
											UpdateVersionActivity.launch(mContext, updateResponse);
										} else {
											// 自动更新

											UmengUpdateAgent.showUpdateDialog(mContext, updateResponse);
										}
									}
								}
							}catch(Exception ex){
								ex.printStackTrace();
							}
						}
					});
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

}
