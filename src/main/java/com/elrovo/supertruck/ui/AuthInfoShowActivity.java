/*
 * Shows a driver's read-only profile: name, plate, truck length and type, an authentication photo
 * and a half-length profile photo. initView takes a UserInfoBean from the intent extras or, when
 * none is given and the "load" extra is "1", fetches it with getUserDetail; both paths end in
 * loadUser. loadUser fills the fields, then shows both photos from local files when both are
 * cached, otherwise downloads them, scales copies to the screen and writes those to the paths
 * built by getLocalPath. Tapping a photo opens PicturePreviewActivity with that photo's URL. The
 * static photoDir, set in initContentView, is the base directory getLocalPath uses.
 */
package com.elrovo.supertruck.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elrovo.supertruck.R;
import com.elrovo.supertruck.app.AppConfig;
import com.elrovo.supertruck.app.Setting;
import com.elrovo.supertruck.base.BaseActivity;
import com.elrovo.supertruck.domain.UserInfoBean;
import com.elrovo.supertruck.domain.UserInfoQuery;
import com.elrovo.supertruck.net.OkHttpClientManager;
import com.elrovo.supertruck.utils.CommonToast;
import com.elrovo.supertruck.utils.StringUtils;
import com.elrovo.supertruck.widget.CircleImageView;
import com.elrovo.supertruck.widget.HeaderLayout;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.okhttp.Request;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AuthInfoShowActivity extends BaseActivity{

	 /**
	  * Set in initContentView and used by the network callback, toasts and intents.
	  */
	 private Context mContext;
		@ViewInject(R.id.text_name)
		private EditText text_name;
		
		@ViewInject(R.id.text_truck_number)
		private EditText text_truck_number;
		
		@ViewInject(R.id.text_truck_length)
		private TextView text_truck_length;
		
		/**重新读取用户数据*/
		private String reload;
		
		/**
		 * Bound to the same view id as iv_half_photo, so both fields refer to one view; loadUser
		 * writes through iv_half_photo.
		 */
		@ViewInject(R.id.iv_half_photo)
		private CircleImageView halfPhotoImageview;	
		
		@ViewInject(R.id.iv_half_photo)
		private CircleImageView iv_half_photo;	

		/**
		 * Filled from the extras or by getUserDetail; show returns early while it is null.
		 */
		private UserInfoBean mUserInfoBean;
		Setting setting;
		public static BitmapUtils bitmapUtils;
		@ViewInject(R.id.card_pic_iv)
		private CircleImageView me_identity_icon;
		
		@ViewInject(R.id.otherfeedlist_header)
		private HeaderLayout mHeaderLayout;
		
		/**
		 * Assigned only at the end of loadUser, so before a user is loaded onTouchEvent reaches
		 * its catch and returns false.
		 */
		private GestureDetector gestureDetector;
		private Bundle mBundle;
		
		/**认证照片和头像的本地缓存目录（应用私有目录）*/
		private static File photoDir;
		
		private HeaderLayout.onLeftImageButtonClickListener leftButtonClickListener =  new HeaderLayout.onLeftImageButtonClickListener() {
			@Override
			public void onClick() {
				AuthInfoShowActivity.this.finish();
			}
		};
	    
	    @Override
		public void initContentView() {
			setContentView(R.layout.super_person_show_layout);
			mContext=this;
			
			bitmapUtils = new BitmapUtils(this);
			setting=new Setting(mContext,"userInfo");
			// Static, so after any instance runs this, getLocalPath resolves names under the app's
			// files directory instead of external storage.
			photoDir = getFilesDir();
		}
	    
		@Override
		public void initPresenter() {
			
		}
		
		@Override
		public void initView() {
			mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_DOUBLE_IMAGEBUTTON);
			mHeaderLayout.setTitleAndLeftImageButton(getString(R.string.userinfo),
					R.drawable.order_back,
					leftButtonClickListener);
			// With no extras nothing is loaded and the fields keep their layout defaults.
			mBundle = getIntent().getExtras();
			//前一页传过来的bean，直接读信息，不再重新载入
			if (mBundle!=null) {
				mUserInfoBean=(UserInfoBean)mBundle.getSerializable("userinfo");
				reload=mBundle.getString("load");
				// A passed bean wins over the reload flag, so no network request is made when one
				// is supplied.
				if (mUserInfoBean!=null){
					//用户的bean有，直接加载信息
					loadUser(mUserInfoBean);
				}
				else if (reload.equals("1")){//重载用户的bean
					getUserDetail();
				}
			}
			 
		}
		
		@OnClick({R.id.rl_half_photo,R.id.card_layout})
		void onclick(View v){
			switch (v.getId()) {
			case R.id.rl_half_photo:
				show(2);
				break;
			case R.id.card_layout:
				show(1);
				break;
			}
			
		}
		
		/**
		 * index 1 previews the authentication photo and any other value the profile photo; the
		 * "index" extra is passed through unchanged.
		 */
		private void show(int index){
			if (mUserInfoBean == null) {
				return;
			}
			Intent intent=new Intent(mContext,PicturePreviewActivity.class);
			if(index==1){
				intent.putExtra("url", mUserInfoBean.getAuthenticatePhotoUrl());
				intent.putExtra("index", index);
				// The extras are already set, but an empty URL ends here with a toast and the
				// preview is never started.
				if(StringUtils.isEmpty(mUserInfoBean.getAuthenticatePhotoUrl())){
					showToast("联系客服上传认证照片");
					return;
				}
			}else{
				intent.putExtra("url", mUserInfoBean.getProfilePhotoUrl());
				intent.putExtra("index", index);
				if(StringUtils.isEmpty(mUserInfoBean.getProfilePhotoUrl())){
					showToast("联系客服上传认证照片");
					return;
				}
			}
			// The key is spelled "indentify" and carries the background drawable id for the
			// preview page.
			intent.putExtra("indentify", getIdentify());
			startActivity(intent);
		}	
		
		/**返回预览页背景图的资源id*/
		private int getIdentify() {
			// getIdentifier returns 0 when no drawable named me_bg4 exists in this package.
			return getResources().getIdentifier("me_bg4", "drawable", getPackageName());
		}
		
		/**
		 * Blocking download and decode; any failure (bad URL, I/O error, undecodable data) is
		 * caught and yields null, and the finally block closes the stream and disconnects either
		 * way.
		 */
		public Bitmap getBitMapFromUrl(String url) {
			Bitmap bitmap = null;
			HttpURLConnection conn = null;
			InputStream is = null;
			try {
				URL u = new URL(url);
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
		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			boolean result = false;
			try {
				result = gestureDetector.onTouchEvent(ev);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return result;
		}
		/**
		 * 等比处理图片 
		 * 
		 * @param bitmap 原图片
		 * @param width
		 * @param height
		 * @return 新图片
		 */
		public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {

			// Scales by the smaller of the two ratios so the result fits inside width x height
			// with its aspect kept; e.g. a 2000x1000 image into 1080x1920 gives ratios 0.54 and
			// 1.92, so 0.54 is used and the result is 1080x540.
			if (bitmap != null) {
				int w = bitmap.getWidth();
				int h = bitmap.getHeight();
				Matrix matrix = new Matrix();
				float scaleWidth = ((float) width / w);
				float scaleHeight = ((float) height / h);
				if (scaleWidth < scaleHeight) {
					matrix.postScale(scaleWidth, scaleWidth);
				} else {
					matrix.postScale(scaleHeight, scaleHeight);
				}
				Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix,
						true);
				return newbmp;
			} else {
				return bitmap;
			}
		}
		
		/**
		 * Keeps only the text after the last "/" and strips every "&" and "%"; e.g.
		 * "dir/pic&1%.png" maps to "pic1.png" under photoDir, while null or a path with no "/"
		 * maps to "temp.png", so such URLs share one cache file.
		 */
		public static String getLocalPath(String path) {
			String name = "temp.png";
			if (path != null) {
				if (path.contains("/")) {
					name = path.substring(path.lastIndexOf("/") + 1, path
							.length());
				}
				if (name != null && name.contains("&")) {
					name = name.replaceAll("&", "");
				}
				if (name != null && name.contains("%")) {
					name = name.replaceAll("%", "");
				}
			}
			// photoDir is null only until some instance has run initContentView.
			File base = photoDir != null ? photoDir : Environment.getExternalStorageDirectory();
			return base + "/" + name;
		}
		
		public static void savePhotoToSDCard(Bitmap photoBitmap, String fullPath) {
			// Writes only when external storage reports MEDIA_MOUNTED, whichever directory
			// fullPath points into.
			if (checkSDCardAvailable()) {
				File tempFile = new File(fullPath);
				if (!tempFile.getParentFile().exists()) {
					tempFile.getParentFile().mkdirs();
				}
				File photoFile = new File(fullPath);
				FileOutputStream fileOutputStream = null;
				try {
					fileOutputStream = new FileOutputStream(photoFile);
					// The stream is opened before this check, so a null bitmap leaves an empty
					// file at fullPath.
					if (photoBitmap != null) {
						if (photoBitmap.compress(Bitmap.CompressFormat.PNG,
								100, fileOutputStream)) {
							fileOutputStream.flush();
						}
					}
				} catch (FileNotFoundException e) {
					// Removes a partly written file so a later exists() check in loadUser does not
					// treat it as cached.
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
		 * 检查SDCard是否存在
		 * 
		 * @return
		 */
		public static boolean checkSDCardAvailable() {
			return android.os.Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED);
		}
		

		//重新载入用户信息
		private void getUserDetail() {
			try {
				AppConfig mAppConfig = new AppConfig();
				String url = mAppConfig.HTTP + mAppConfig.USERDETAIL;

				// Posts with no parameters; the target URL is AppConfig's HTTP base joined with
				// the USERDETAIL path.
				OkHttpClientManager.postTAndToken(url, null, new OkHttpClientManager.ResultCallback<UserInfoQuery>() {
					@Override
					public void onError(Request request, Exception e) {
						// Request failures are dropped without a message, leaving the fields
						// empty.
						return;
					}

					@Override
					public void onResponse(UserInfoQuery response) {
						try {
							// A missing status throws here and is reported by the catch as a
							// parse-error toast.
							if (response.getStatus().equals("success")) {
								UserInfoBean datas = response.getResult();
								// Stored even when null, in which case show keeps returning early.
								AuthInfoShowActivity.this.mUserInfoBean=datas;
								if(datas != null) {
									// Persists the authentication status into the "userInfo"
									// settings for other screens to read.
									setting.saveString("authstatus", datas.getAuthenticateStatus());
									//载入用户信息
									loadUser(datas);
								}
							} else {
								CommonToast.showShortToastMessage(AuthInfoShowActivity.this.mContext, response.getFailMessage());
							}
						} catch (Exception e) {
							CommonToast.showShortToastMessage(AuthInfoShowActivity.this.mContext, "数据解析异常");
					
							e.printStackTrace();
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		String smallPath;
		/**
		 * Fills and disables the text fields, shows or downloads the two photos, and builds the
		 * gesture detector that onTouchEvent feeds.
		 */
		private void loadUser(final UserInfoBean mUserInfoBean){
			text_name.setText(mUserInfoBean.getName());
			text_name.setEnabled(false);
			text_truck_number.setText(mUserInfoBean.getTruckNumber());
			text_truck_number.setEnabled(false);
			String truckType = mUserInfoBean.getTruckType();
			if(!StringUtils.isEmpty(truckType)){
				// E.g. length "9.6" and type "X" give "9.6米  X车"; with no type only "9.6米".
				text_truck_length.setText(mUserInfoBean.getTruckLength()+"米  "+truckType + "车");
			}else{
				text_truck_length.setText(mUserInfoBean.getTruckLength()+"米");
			}
			
			// Optional extra naming a local image for the progress dialog background; this local
			// hides the field of the same name.
			String smallPath = getIntent().getStringExtra("smallPath");
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			final int widthPixels = metrics.widthPixels;
			final int heightPixels = metrics.heightPixels;
			final File bigPicFile = new File(getLocalPath(mUserInfoBean.getAuthenticatePhotoUrl()));
			File bigPicFilepho = new File(getLocalPath(mUserInfoBean.getProfilePhotoUrl()));
			//两张图都已缓存在本地时直接读取
			if (bigPicFile.exists()&&bigPicFilepho.exists()) {
				Bitmap bm = BitmapFactory.decodeFile(getLocalPath(mUserInfoBean.getAuthenticatePhotoUrl()));
				me_identity_icon.setImageBitmap(bm);
				Bitmap bm2 = BitmapFactory.decodeFile(getLocalPath(mUserInfoBean.getProfilePhotoUrl()));
				iv_half_photo.setImageBitmap(bm2);
			} else if(!TextUtils.isEmpty(mUserInfoBean.getAuthenticatePhotoUrl()) || !TextUtils.isEmpty(mUserInfoBean.getProfilePhotoUrl())){
				//下载认证照片和头像
				final ProgressDialogHandle handle = new ProgressDialogHandle(this) {
					
					// These fields hold the downloaded, unscaled bitmaps that updateUI shows.
					Bitmap bitmap=null;
					Bitmap bitmap2=null;
					
					@Override
					public void handleData() throws Exception {
						//异步加载图片
						//载入认证照片
						bitmap = getBitMapFromUrl(mUserInfoBean.getAuthenticatePhotoUrl());
						// Inside this block a local bitmap2 hides the field; only the scaled copy
						// is written to disk, and the field bitmap keeps the original.
						if (bitmap!=null){
							//等比缩放
							Bitmap bitmap2 = zoomBitmap(bitmap, widthPixels, heightPixels);
							//保存到本地
							savePhotoToSDCard(bitmap2, getLocalPath(mUserInfoBean.getAuthenticatePhotoUrl()));
						}
						//载入头像
						bitmap2 = getBitMapFromUrl(mUserInfoBean.getProfilePhotoUrl());
						// The field bitmap2 holds the downloaded profile photo here, and updateUI
						// reads it.
						if (bitmap2!=null){
							//等比缩放
							Bitmap zoomed = zoomBitmap(bitmap2, widthPixels, heightPixels);
							//保存到本地
							savePhotoToSDCard(zoomed, getLocalPath(mUserInfoBean.getProfilePhotoUrl()));
						}
					}
					
					@Override
					public String initialContent() {
						return null;
					}
					
					@Override
					public void updateUI() {
						// A failed authentication photo gets the placeholder plus a toast; a
						// failed profile photo gets the placeholder only.
						if (bitmap!=null) {
							me_identity_icon.setImageBitmap(bitmap);					
							
						}else{
							me_identity_icon.setImageResource(R.drawable.me_icon_portrait);
							Toast.makeText(AuthInfoShowActivity.this.mContext, R.string.download_failed, Toast.LENGTH_LONG).show();
						}
						if (null != bitmap2) {
							iv_half_photo.setImageBitmap(bitmap2);
						} else {
							iv_half_photo
									.setImageResource(R.drawable.me_icon_portrait);
						}
					}
				};
				
				// Falls back to the me_bg4 drawable when no smallPath was passed.
				if (TextUtils.isEmpty(smallPath)) {
					handle.setBackground(BitmapFactory.decodeResource(getResources(), getIdentify()));
				} else {
					handle.setBackground(BitmapFactory.decodeFile(smallPath));
				}
				handle.show();
			}

			gestureDetector = new GestureDetector(this,
					new GestureDetector.SimpleOnGestureListener() {
						public boolean onFling(MotionEvent e1, MotionEvent e2,
								float velocityX, float velocityY) {
							// Both branches return true, so every fling is consumed with no
							// further action.
							if (e2.getX() - e1.getX() > 0) {
								return true;
							}
							return true;
						}
					});
		}
}
