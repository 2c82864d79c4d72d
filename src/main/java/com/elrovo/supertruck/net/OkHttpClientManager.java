package com.elrovo.supertruck.net;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.elrovo.supertruck.app.AppConfig;
import com.elrovo.supertruck.app.BaseApplication;
import com.elrovo.supertruck.app.Setting;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Posts JSON to the backend with okhttp and answers on the main thread.
 *
 * Wire scheme (the backend follows it):
 * - Every request is an HTTP POST to the full URL (AppConfig.HTTP + a "/v011/..." path) with
 *   Content-Type "application/json; charset=utf-8".
 * - Body: the param bean serialized by fastjson, JSON.toJSONString(param): a flat JSON object whose
 *   keys are the bean's property names, null properties left out (e.g. {"mobile":"138...",
 *   "role":"2","password":"<md5 hex>"}; beans extending BaseRequest also carry "baseVal":"bac").
 *   A Map param gives an object of its entries. A String param is sent as it is (not quoted or
 *   wrapped; postTAndToken(url, mobile, ...) sends the bare mobile number). A null param, and
 *   postJosnAsyn with "" or null, send an empty body, which the backend reads as {}.
 *   postJosnAsyn sends the given JSON text as it is.
 * - Token: postTAndToken and postJosnAsyn add the header "token: <value>", the value read on
 *   every call from the "userInfo" preferences ("token", saved at login) and copied into
 *   AppConfig.TOKEN. The header is sent even when the saved token is empty; the backend then
 *   answers with failCode "1000"/"1001", which the callers turn into CommonUtils.exit().
 *   postTNoToken sends no token header.
 * - accountId is never sent; the backend finds the account from the token.
 * - Reply: the body is handed to ResultCallback.onResponse on the main thread: as the raw
 *   string for ResultCallback<String>, otherwise parsed with fastjson into the callback's type
 *   argument (e.g. ResultCallback<LoginQuery>). Transport failures, non-2xx replies and bodies
 *   that do not parse go to onError(request, exception) on the main thread.
 */
public class OkHttpClientManager {

	private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

	private static OkHttpClientManager mInstance;
	private OkHttpClient mOkHttpClient;
	private Handler mDelivery;

	private OkHttpClientManager() {
		mOkHttpClient = new OkHttpClient();
		mDelivery = new Handler(Looper.getMainLooper());
	}

	private static synchronized OkHttpClientManager getInstance() {
		if (mInstance == null) {
			mInstance = new OkHttpClientManager();
		}
		return mInstance;
	}

	/**
	 * Posts the param as JSON without a token (login, register, verification codes, guides).
	 */
	public static <T> void postTNoToken(String url, Object param, ResultCallback<T> callback) {
		getInstance().post(url, toBody(param), false, callback);
	}

	/**
	 * Posts the param as JSON with the saved token in the "token" header.
	 */
	public static <T> void postTAndToken(String url, Object param, ResultCallback<T> callback) {
		getInstance().post(url, toBody(param), true, callback);
	}

	/**
	 * Posts an already serialized JSON string (may be "" or null for an empty body) with the
	 * saved token in the "token" header.
	 */
	public static <T> void postJosnAsyn(String url, String json, ResultCallback<T> callback) {
		getInstance().post(url, json == null ? "" : json, true, callback);
	}

	private static String toBody(Object param) {
		if (param == null) {
			return "";
		}
		if (param instanceof String) {
			return (String) param;
		}
		return JSON.toJSONString(param);
	}

	/**
	 * The saved token, also kept in AppConfig.TOKEN for the code that reads it from there.
	 */
	private static String loadToken() {
		String token = new Setting(BaseApplication.getInstance(), "userInfo").loadString("token");
		AppConfig.TOKEN = token;
		return token;
	}

	private <T> void post(String url, String body, boolean withToken, final ResultCallback<T> callback) {
		Request.Builder builder = new Request.Builder().url(url).post(RequestBody.create(JSON_TYPE, body));
		if (withToken) {
			builder.header("token", loadToken());
		}
		final Request request = builder.build();
		mOkHttpClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Request failedRequest, IOException e) {
				sendFailedCallback(failedRequest, e, callback);
			}

			@Override
			public void onResponse(Response response) {
				try {
					String string = response.body().string();
					if (!response.isSuccessful()) {
						throw new IOException("HTTP " + response.code() + " " + response.message());
					}
					if (callback.mType == String.class) {
						sendSuccessCallback(string, callback);
					} else {
						Object o = JSON.parseObject(string, callback.mType);
						sendSuccessCallback(o, callback);
					}
				} catch (Exception e) {
					sendFailedCallback(response.request(), e, callback);
				}
			}
		});
	}

	private void sendFailedCallback(final Request request, final Exception e, final ResultCallback<?> callback) {
		mDelivery.post(new Runnable() {
			@Override
			public void run() {
				callback.onError(request, e);
			}
		});
	}

	private <T> void sendSuccessCallback(final Object object, final ResultCallback<T> callback) {
		mDelivery.post(new Runnable() {
			@SuppressWarnings("unchecked")
			@Override
			public void run() {
				callback.onResponse((T) object);
			}
		});
	}

	/**
	 * Receives the reply of one request on the main thread. The reply type is the class's type
	 * argument, read from the (usually anonymous) subclass.
	 */
	public static abstract class ResultCallback<T> {
		Type mType;

		public ResultCallback() {
			mType = getSuperclassTypeParameter(getClass());
		}

		static Type getSuperclassTypeParameter(Class<?> subclass) {
			Type superclass = subclass.getGenericSuperclass();
			if (superclass instanceof ParameterizedType) {
				return ((ParameterizedType) superclass).getActualTypeArguments()[0];
			}
			return String.class;
		}

		public abstract void onError(Request request, Exception e);

		public abstract void onResponse(T response);
	}
}
