package com.elrovo.supertruck.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.elrovo.supertruck.app.AppConfig;
import com.elrovo.supertruck.app.AppManager;
import com.elrovo.supertruck.app.BaseApplication;
import com.elrovo.supertruck.app.Setting;
import com.elrovo.supertruck.service.LatLngPickerService;
import com.elrovo.supertruck.ui.LoginActivity_V2;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 通用工具
 */
public class CommonUtils {

	/** Province ids of the municipalities 北京, 天津, 上海, 重庆. */
	private static final String[] SPECIAL_CITY_IDS = { "11", "12", "31", "50" };

	/**
	 * Ends the session when the backend rejects the token (fail codes "1000"/"1001"): see
	 * logout. Uses the application context, so it can be called from any callback.
	 */
	public static void exit() {
		logout(BaseApplication.getInstance());
	}

	/**
	 * 退出登录 from the settings screen: see logout.
	 */
	public static void settingExit(Context context) {
		logout(context);
	}

	/**
	 * Stops MQTT and the location upload, clears the saved password, token and accountId (and
	 * AppConfig.TOKEN), closes every screen in AppManager's stack and opens the login screen in a
	 * fresh task.
	 */
	private static void logout(Context context) {
		MqttService.actionStop(context);
		Setting setting = new Setting(context, "userInfo");
		setting.saveString("password", "");
		setting.saveString("token", "");
		setting.saveString("accountId", "");
		AppConfig.TOKEN = "";
		context.stopService(new Intent(context, LatLngPickerService.class));
		AppManager.getAppManager().finishAllActivity();
		Intent intent = new Intent(context, LoginActivity_V2.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(intent);
	}

	/**
	 * 拨打电话: ACTION_CALL dials at once (needs the call-phone permission).
	 */
	public static void call(Context context, String phone) {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * Opens the SMS app with the message filled in; the user picks the recipient.
	 */
	public static void sendSms(Context context, String message) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		intent.putExtra("sms_body", message);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * 手机号验证: 11 digits starting with 1 and a second digit from 3 to 9.
	 */
	public static boolean isMobileNO(String mobile) {
		if (mobile == null) {
			return false;
		}
		return Pattern.matches("^1[3-9]\\d{9}$", mobile);
	}

	/**
	 * 是否是直辖市: true for the province ids of 北京 (11), 天津 (12), 上海 (31) and 重庆 (50).
	 */
	public static boolean isSpecialCity(String provinceId) {
		for (String id : SPECIAL_CITY_IDS) {
			if (id.equals(provinceId)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Short address for list rows: the area names joined with a space, "不限" entries left out,
	 * e.g. ["江苏省","苏州市","不限"] gives "江苏省 苏州市". A null list gives "".
	 */
	public static String getAdddress(List<String> areaList) {
		return getAdddressDetail(areaList).trim();
	}

	/**
	 * The area names for a detail line, each followed by a space and "不限" entries left out, so
	 * the detail address can be appended directly: ["江苏省","苏州市","吴中区"] gives
	 * "江苏省 苏州市 吴中区 ". A null list gives "".
	 */
	public static String getAdddressDetail(List<String> areaList) {
		StringBuilder builder = new StringBuilder();
		if (areaList != null) {
			for (String area : areaList) {
				if (!StringUtils.isEmpty(area) && !"不限".equals(area)) {
					builder.append(area).append(" ");
				}
			}
		}
		return builder.toString();
	}

	/**
	 * Removes repeated entries in place, keeping the first occurrence and the order.
	 */
	public static List<String> removeDuplicate(List<String> list) {
		List<String> unique = new ArrayList<String>(new LinkedHashSet<String>(list));
		list.clear();
		list.addAll(unique);
		return list;
	}

	/**
	 * Screen width in pixels.
	 */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * Shows the soft keyboard for the view (which should already have focus).
	 */
	public static void enableSoftKeybord(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
	}

	/**
	 * Hides the soft keyboard of the activity's window.
	 */
	public static void hideSoftKeybord(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
	}

	/**
	 * Decodes the image file scaled down (by a power of two) to about 480x800, to keep memory
	 * low. Null when the file cannot be decoded.
	 */
	public static Bitmap getSmallBitmap(String filePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		options.inSampleSize = calculateInSampleSize(options, 480, 800);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;
		while (height / (inSampleSize * 2) >= reqHeight && width / (inSampleSize * 2) >= reqWidth) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}

	/**
	 * Reads the image at the path (scaled as in getSmallBitmap), compresses it to JPEG at quality
	 * 80 and returns it as Base64 without line breaks, ready for a JSON field. Null when the file
	 * cannot be decoded. The context is not needed for this.
	 */
	public static String BitmapToBase64String(String filePath, Context context) {
		Bitmap bitmap = getSmallBitmap(filePath);
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		bitmap.recycle();
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}
}
