/*
 * Loads two kinds of account log list, the detail log and the bill list, each with one POST of the
 * caller's AccountLogRequest through OkHttpClientManager.postTAndToken. Both methods handle the
 * reply the same way. They log the raw body and parse it into an AccountLogQuery with fastjson.
 * The result then goes to onSuccess with the list, onError with code and message, or onFailure on
 * transport errors, and fail codes 1000 and 1001 call CommonUtils.exit(). The methods keep no
 * state and may be called in any order.
 */
package com.elrovo.supertruck.model;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.elrovo.supertruck.app.AppConfig;
import com.elrovo.supertruck.domain.AccountLogBean;
import com.elrovo.supertruck.domain.AccountLogQuery;
import com.elrovo.supertruck.domain.AccountLogRequest;
import com.elrovo.supertruck.listener.AccountLogListener;
import com.elrovo.supertruck.net.OkHttpClientManager;
import com.elrovo.supertruck.utils.CommonUtils;
import com.squareup.okhttp.Request;

import java.util.List;

public class AccountLogModelImpl implements AccountLogModel {

    @Override
    public void loadAccountLog(AccountLogRequest param,final AccountLogListener listener) {
        // A fresh AppConfig per call is read only for the HTTP prefix and the ACCOUNT_DETAIL_LIST
        // path, joined by plain string concatenation.
        AppConfig appConfig = new AppConfig();
        OkHttpClientManager.postTAndToken(appConfig.HTTP + appConfig.ACCOUNT_DETAIL_LIST,
                param, new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        listener.onFailure();
                    }

                    @Override
                    public void onResponse(String response) {
                        // Logs the whole raw reply at error level before parsing, so every
                        // response body, failures included, appears in the log.
                        Log.e("response", response);

                        List<AccountLogBean> datas = null;

                        try {
                            AccountLogQuery query = JSON.parseObject(response, AccountLogQuery.class);

                            // For a reply with status success, datas takes the result list. For
                            // any other status with, say, fail code 2001, the listener gets
                            // onError with that code and message, and datas stays null.
                            if (query.getStatus().equals("success")) {
                                datas = query.getResult().getList();
                            } else {
                                String failCode = query.getFailCode();
                                String failMsg = query.getFailMessage();

                                if (failCode.equals("1000") || failCode.equals("1001")) {

                                    CommonUtils.exit();
                                } else {
                                    listener.onError(failCode, failMsg);
                                }
                            }
                        } catch (Exception e) {
                            // Parse failures, and nulls in status, result or fail code, all reach
                            // this no-argument onError().
                            listener.onError();
                            e.printStackTrace();
                        }

                        // This sits outside the try, so an exception thrown by onSuccess is not
                        // caught here. A success reply whose list is null calls no listener method
                        // at all.
                        if (datas != null) {
                            listener.onSuccess(datas);
                        }
                    }
                });
    }

    @Override
    public void getBill(AccountLogRequest param, final AccountLogListener listener) {

        AppConfig appConfig = new AppConfig();
        // Uses the same handling as loadAccountLog, aimed at BILL_ALL_LIST. The reply is parsed
        // into the same AccountLogQuery, so both lists share the AccountLogBean shape.
        OkHttpClientManager.postTAndToken(appConfig.HTTP + appConfig.BILL_ALL_LIST,
                param, new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        listener.onFailure();
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e("response", response);
                        List<AccountLogBean> datas = null;

                        try {
                            AccountLogQuery query = JSON.parseObject(response, AccountLogQuery.class);

                            if (query.getStatus().equals("success")) {
                                datas = query.getResult().getList();
                            } else {
                                String failCode = query.getFailCode();
                                String failMsg = query.getFailMessage();

                                if (failCode.equals("1000") || failCode.equals("1001")) {

                                    CommonUtils.exit();
                                } else {
                                    listener.onError(failCode, failMsg);
                                }
                            }
                        } catch (Exception e) {
                            listener.onError();
                            e.printStackTrace();
                        }

                        if (datas != null) {
                            listener.onSuccess(datas);
                        }
                    }
                });

    }
}
