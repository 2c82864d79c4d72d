/*
 * Sends the app's HTTP requests through one shared static AsyncHttpClient with a 15-second connect
 * timeout. get and post turn a BaseRequest into form parameters via sendRequest. The sendPost*
 * methods serialize any object to a UTF-8 JSON body. They differ in where the Context comes from,
 * whether connectivity is checked, and which token header is set. Methods without a Context
 * parameter use the activity AppManager reports as current, both for the connectivity check and to
 * tag requests that clearRequestQueue later cancels. Every method except sendPostContact checks
 * connectivity first; when offline it sends nothing and never calls the handler.
 */
package com.elrovo.supertruck.net;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.elrovo.supertruck.app.AppConfig;
import com.elrovo.supertruck.app.AppManager;
import com.elrovo.supertruck.app.Setting;
import com.elrovo.supertruck.base.BaseRequest;
import com.elrovo.supertruck.utils.NetUtils;
import com.elrovo.supertruck.utils.StringUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class NetCenter {

	/**
	 * Request-type codes for sendRequest's switch. Any other value falls to its GET branch.
	 */
	private static final int GET = 1;

	private static final int POST = 2;

	private static final int PUT = 3;

	private static final int CONNECTTIMEOUT = 15000;
	private static final int ResponseTimeout = 15000;
	private static final int MaxConnections = 5;
	private static final int RetriesTimeout = 15 * 1000;
	private static final int MaxRetries = 3;

	/**
	 * Headers added to this client stay on it. A token set by one method is therefore sent by
	 * later calls from every method until it is overwritten.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();
	static{
		client.setConnectTimeout(CONNECTTIMEOUT);
	}

	/**
	 * GET方式提交
	 * 
	 * @param url
	 * @param t
	 * @param responseHandler
	 */
	public static <T extends BaseRequest> void get(String url, T t,
			AsyncHttpResponseHandler responseHandler) {
		// The BaseRequest's fields become query or form parameters. A null request sends none.
		sendRequest(GET, url, t, responseHandler);
	}

	/**
	 * GET方式提交
	 * 
	 * @param url
	 * @param responseHandler
	 */
	public static void get(String url, AsyncHttpResponseHandler responseHandler) {
		get(url, null, responseHandler);
	}

	/**
	 * POST方式提交
	 * 
	 * @param url
	 * @param t
	 * @param responseHandler
	 */
	public static <T extends BaseRequest> void post(String url, T t,
			AsyncHttpResponseHandler responseHandler) {
		sendRequest(POST, url, t, responseHandler);
	}

	/**
	 * POST方式提交
	 * 
	 * @param url
	 * @param responseHandler
	 */
	public static void post(String url, AsyncHttpResponseHandler responseHandler) {
		post(url, null, responseHandler);
	}
	
	 /**
	  * The body is null when t is null or encoding fails, and the POST then goes out without a
	  * body. The token is reloaded into AppConfig.TOKEN on each call. A stored token equal to
	  * "123" stops the request without any callback.
	  */
	 public static <T extends BaseRequest> void sendPostRequest(String url, T t,AsyncHttpResponseHandler responseHandler) {
	        StringEntity se = null;
	        if (t != null) {
	                try {
	                        String jsonString = JSON.toJSONString(t);
	                        se = new StringEntity(jsonString, "utf-8");
	                } catch (UnsupportedEncodingException e) {
	                        e.printStackTrace();
	                }
	        }
	 			
			Context context = AppManager.getAppManager().currentActivity();
			if (NetUtils.isNetworkConnected(context)) {
			
				AppConfig.TOKEN = new Setting(context, "userInfo").loadString("token");
		 		
		 		if (AppConfig.TOKEN.equals("123")) {
					return;
				}
		         client.addHeader("token", AppConfig.TOKEN);
		         
		         client.post(context, url, se, null, responseHandler);
			}
	 }
	 
	 /**
	  * Follows the same steps as sendPostRequest but accepts any type, not only BaseRequest
	  * subclasses.
	  */
	 public static <T> void sendPostClient(String url, T t,AsyncHttpResponseHandler responseHandler) {
	        StringEntity se = null;
	        if (t != null) {
	                try {
	                        String jsonString = JSON.toJSONString(t);
	                        se = new StringEntity(jsonString, "utf-8");
	                } catch (UnsupportedEncodingException e) {
	                        e.printStackTrace();
	                }
	        }
	 			
			Context context = AppManager.getAppManager().currentActivity();
			if (NetUtils.isNetworkConnected(context)) {
			
				AppConfig.TOKEN = new Setting(context, "userInfo").loadString("token");
		 		
		 		if (AppConfig.TOKEN.equals("123")) {
					return;
				}
		         client.addHeader("token", AppConfig.TOKEN);
		         
		         client.post(context, url, se, null, responseHandler);
			}
	 }
	
	public static <T> void sendPost(Context mContext,String url, T t,
			AsyncHttpResponseHandler responseHandler) {
		StringEntity se = null;
		if (t != null) {
			try {
				String jsonString = JSON.toJSONString(t);
				se = new StringEntity(jsonString, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		
		// Uses the caller's Context instead of the current activity. It returns when no token is
		// stored, instead of checking against "123".
		if (NetUtils.isNetworkConnected(mContext)) {

			String token = new Setting(mContext, "userInfo").loadString("token");
			AppConfig.TOKEN = token;
			if (StringUtils.isEmpty(AppConfig.TOKEN)) {
				return;
			}
			
			client.addHeader("token", token);

			client.post(mContext, url, se, null, responseHandler);
		}
	}

	/**
	 * 注册POST方式提交
	 * 
	 * @param url
	 * @param t
	 * @param responseHandler
	 */
	public static <T> void sendPostRegist(String url, T t,
			AsyncHttpResponseHandler responseHandler) {
		StringEntity se = null;
		if (t != null) {
			try {
				String jsonString = JSON.toJSONString(t);
				se = new StringEntity(jsonString, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		
		Context context = AppManager.getAppManager().currentActivity();
		if (NetUtils.isNetworkConnected(context)) {

			// For registration the header is overwritten with an empty literal, so no stored token
			// is sent.
			String token = "";
			client.addHeader("token", token);

			client.post(context,url, se, null, responseHandler);
		}
	}
	
	public static <T> void sendPostLogin(Context mContext,String url, T t,
			AsyncHttpResponseHandler responseHandler) {
		StringEntity se = null;
		if (t != null) {
			try {
				String jsonString = JSON.toJSONString(t);
				se = new StringEntity(jsonString, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		
		if (NetUtils.isNetworkConnected(mContext)) {

			// Same as sendPostRegist, but uses the caller's Context.
			String token = "";
			client.addHeader("token", token);

			client.post(mContext,url, se, null, responseHandler);
		}
	}

	public static <T> void sendPostContact(Context mContext,String url, T t,
			AsyncHttpResponseHandler responseHandler) {
		StringEntity se = null;
		if (t != null) {
			try {
				String jsonString = JSON.toJSONString(t);
				se = new StringEntity(jsonString, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		// There is no connectivity check here, so the post is handed to the client even when
		// offline.
		AppConfig.TOKEN = new Setting(mContext, "userInfo").loadString("token");

		if (AppConfig.TOKEN.equals("123")) {
			return;
		}
		client.addHeader("token", AppConfig.TOKEN);

		client.post(mContext, url, se, null, responseHandler);
	}

	/**
	 * 发送请求
	 * 
	 * @param type
	 * @param url
	 * @param t
	 * @param responseHandler
	 */
	private static <T extends BaseRequest> void sendRequest(int type,
			String url, T t, AsyncHttpResponseHandler responseHandler) {
		RequestParams requestParams = null;
		if (t != null) {
			// NetUtils.getParams turns the request into a string map. GET sends it as a query
			// string, while POST and PUT send it as a form body.
			Map<String, String> params = NetUtils.getParams(t);
			requestParams = new RequestParams(params);
		}
		
		Context context = AppManager.getAppManager().currentActivity();
		if (NetUtils.isNetworkConnected(context)) {
			switch (type) {
			case GET:
				client.get(context, url, requestParams,
						responseHandler);
				break;
			case POST:
				client.post(context, url, requestParams, responseHandler);
				break;
			case PUT:
				client.put(context, url, requestParams, responseHandler);
				// PUT is followed by a GET as well
			default:
				client.get(context, url, requestParams,
						responseHandler);
				break;
			}
		}
	}
	
	public static void clearRequestQueue(){
		Context context = AppManager.getAppManager().currentActivity();
		// Cancels requests tagged with the current activity and interrupts ones already running.
		// Requests sent with another Context are not cancelled.
		client.cancelRequests(context, true);
	}
	
}
