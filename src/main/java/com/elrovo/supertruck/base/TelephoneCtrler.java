/*
 * Process-wide, lazily created helper that reports calls and message reads to the server.
 * CallModel sends a contact report through WaybillModel. If that report does not succeed, it
 * stores the number and order locally through DBUtils, and it deletes the stored record once a
 * report for that order succeeds. ReadMSG posts a WaybillParam of message ids to the message-read
 * endpoint and only logs the reply.
 */
package com.elrovo.supertruck.base;

import android.content.Context;
import android.util.Log;

import com.elrovo.supertruck.app.AppConfig;
import com.elrovo.supertruck.db.DBUtils;
import com.elrovo.supertruck.domain.FailureContactBean;
import com.elrovo.supertruck.domain.WaybillParam;
import com.elrovo.supertruck.listener.BaseListener;
import com.elrovo.supertruck.model.WaybillModel;
import com.elrovo.supertruck.model.WaybillModelImpl;
import com.elrovo.supertruck.net.OkHttpClientManager;
import com.squareup.okhttp.Request;

public class TelephoneCtrler {

	/**
	 * Built from the context given on the first getInstance call; contexts passed on later calls
	 * are not used.
	 */
	private static TelephoneCtrler instance;
	private DBUtils mDbUtils = null;
	private WaybillModel mModel = new WaybillModelImpl();

	public TelephoneCtrler(Context context) {
		mDbUtils = new DBUtils(context);
	}
	/**
	 * Synchronized so that concurrent first calls still create a single instance.
	 */
	public static synchronized TelephoneCtrler getInstance(Context context) {
		if (instance == null) {
			instance = new TelephoneCtrler(context);
		}
		return instance;
	}

	// 拨号是否发送
	public void CallModel(Context mContext, final String tel, final String orderId) {
		// 存储拨打的为接通的信息
		final FailureContactBean failureBean = new FailureContactBean();
		// Built before the request so every failure callback saves the same record.
		failureBean.setMobile(tel);
		failureBean.setOrderId(orderId);
		mModel.contact(mContext, orderId, new BaseListener() {

			@Override
			public void onSuccess(String msg) {
				// Deletes the stored record only if one exists for this order.
				FailureContactBean failureContactBean = mDbUtils.getFailureContact(orderId);
				if (failureContactBean != null) {
					mDbUtils.deleteFailureContactBean(orderId);
				}
			}

			@Override
			public void onFailure() {
				// onFailure and both onError variants all keep the record for this order.
				mDbUtils.saveFailureContact(failureBean);
			}

			@Override
			public void onError() {
				mDbUtils.saveFailureContact(failureBean);
			}

			@Override
			public void onError(String code, String msg) {
				mDbUtils.saveFailureContact(failureBean);
			}
		});
	}

	public void ReadMSG(Context mContext, WaybillParam param) {
		final AppConfig config = new AppConfig();
		// The URL is the base address joined with the read path; errors are ignored and a success
		// is only logged.
		OkHttpClientManager.postTAndToken(config.HTTP + config.MESSAGEREAD, param,
				new OkHttpClientManager.ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {
					}

					@Override
					public void onResponse(String queryResult) {

						Log.e("sss",queryResult);

					}
				});
	}
}
