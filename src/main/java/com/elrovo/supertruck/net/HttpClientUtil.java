/*
 * Posts an object as a UTF-8 JSON body through one static AsyncHttpClient with a 15-second
 * timeout. The token stored under "userInfo" goes in a "token" header.
 */
package com.elrovo.supertruck.net;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.elrovo.supertruck.app.AppConfig;
import com.elrovo.supertruck.app.Setting;
import com.elrovo.supertruck.utils.StringUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

public class HttpClientUtil {
	
	public static AsyncHttpClient client = new AsyncHttpClient();
	
	private static int TIME_OUT = 15 * 1000;
	
	static {
		client.setTimeout(TIME_OUT);
	}

	 public static AsyncHttpClient getClient() {
         return client;
	 }

	 public static <T> void post(Context mContext,String url, T t,
             AsyncHttpResponseHandler responseHandler) {
		
		 try {
			 StringEntity se = null;
	         if (t != null) {
	                 try {
	                         String jsonString = JSON.toJSONString(t);
	                         se = new StringEntity(jsonString, "utf-8");
	                 } catch (UnsupportedEncodingException e) {
	                         e.printStackTrace();
	                 }
	         }
	         
	         // The token is reloaded on every call and written to the global AppConfig.TOKEN. If
	         // no token is stored, the method returns without sending, so the handler is never
	         // called.
	         AppConfig.TOKEN = new Setting(mContext, "userInfo").loadString("token");
	 		
	 		if (StringUtils.isEmpty(AppConfig.TOKEN)) {
				return;
			}
	         
	         client.addHeader("token", AppConfig.TOKEN);
	         
	         // Headers added to the shared client stay on it for later requests.
	         client.post(mContext, url, se, null, responseHandler);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
         
 }
	 
	
	 
}
