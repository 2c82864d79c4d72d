/*
 * Carries the user-profile calls to the server as asynchronous POSTs through
 * OkHttpClientManager.postTAndToken and maps each JSON reply onto listener callbacks. Each method
 * builds its URL from a fresh AppConfig, parses the raw reply with fastjson and follows one rule:
 * network errors call onFailure, failure codes "1000" and "1001" call CommonUtils.exit() without a
 * listener call, other failures call onError with code and message, and exceptions call the
 * no-argument onError. showUserInfo also requires a non-null result and calls onSuccess only after
 * parsing is done.
 */
package com.elrovo.supertruck.model;

import com.alibaba.fastjson.JSON;
import com.elrovo.supertruck.app.AppConfig;
import com.elrovo.supertruck.domain.AuthInfoBean;
import com.elrovo.supertruck.domain.BaseQuery;
import com.elrovo.supertruck.domain.UserInfoBean;
import com.elrovo.supertruck.domain.UserInfoQuery;
import com.elrovo.supertruck.domain.UserPassWordBean;
import com.elrovo.supertruck.listener.BaseListener;
import com.elrovo.supertruck.listener.UserInfoListener;
import com.elrovo.supertruck.net.OkHttpClientManager;
import com.elrovo.supertruck.utils.CommonUtils;
import com.squareup.okhttp.Request;

public class UserInfoModelImpl implements UserInfoModel {
    @Override
    public void showUserInfo(final UserInfoListener listener) {
        AppConfig config = new AppConfig();
        // The details request sends no body object, passing null as the parameter.
        OkHttpClientManager.postTAndToken(config.HTTP + config.USERDETAIL, null, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                listener.onFailure();
            }


            @Override
            public void onResponse(String responseString) {
                // datas stays null unless the reply is a success with a result, and it is read
                // only after the try block.
                UserInfoBean datas = null;
                UserInfoQuery queryResult = null;
                try {
                    queryResult = JSON.parseObject(responseString, UserInfoQuery.class);
                    // A missing result is checked before the status, so a reply with status
                    // "success" but no result still goes down the failure-code path; if it also
                    // lacks a failCode the comparison throws and ends as onError().
                    if (queryResult.getResult() == null) {
                        if (queryResult.getFailCode().equals("1000") || queryResult.getFailCode().equals("1001")) {
                            CommonUtils.exit();
                        } else {
                            listener.onError(queryResult.getFailCode(), queryResult.getFailMessage());
                        }
                    } else {
                        if (queryResult.getStatus().equals("success")) {
                            datas = queryResult.getResult();
                        } else {
                            if (queryResult.getFailCode().equals("1000") || queryResult.getFailCode().equals("1001")) {
                                CommonUtils.exit();
                            } else {
                                listener.onError(queryResult.getFailCode(), queryResult.getFailMessage());
                            }
                        }
                    }
                } catch (Exception e) {
                    listener.onError();
                    e.printStackTrace();
                }
                // onSuccess is called outside the try, so an exception thrown by the listener is
                // not caught here and is not turned into onError().
                if (null != datas) {
                    listener.onSuccess(datas);
                }
            }
        });
    }

    @Override
    public void upload(AuthInfoBean param, final BaseListener listener) {
        AppConfig config = new AppConfig();
        // Posts the AuthInfoBean to the HEADIMG endpoint; success is reported by passing the
        // status string, which is always "success" in that branch.
        OkHttpClientManager.postTAndToken(config.HTTP + config.HEADIMG, param, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                listener.onFailure();
            }

            @Override
            public void onResponse(String responseString) {
                BaseQuery queryResult = null;
                try {
                    queryResult = JSON.parseObject(responseString, BaseQuery.class);
                    if (queryResult.getStatus().equals("success")) {
                        listener.onSuccess(queryResult.getStatus());
                    } else {
                        if (queryResult.getFailCode().equals("1000")||queryResult.getFailCode().equals("1001")){
                            CommonUtils.exit();
                        }else {
                            listener.onError(queryResult.getFailCode(), queryResult.getFailMessage());
                        }
                    }
                } catch (Exception e) {
                    listener.onError();
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void updatepwd(UserPassWordBean bean, final BaseListener listener) {
        AppConfig config = new AppConfig();
        // Posts the UserPassWordBean to CHANGEPWD and handles the reply exactly as upload does,
        // reporting success with the status string.
        OkHttpClientManager.postTAndToken(config.HTTP + config.CHANGEPWD, bean, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                listener.onFailure();
            }


            @Override
            public void onResponse(String responseString) {
                BaseQuery queryResult = null;
                try {
                    queryResult = JSON.parseObject(responseString, BaseQuery.class);
                    if (queryResult.getStatus().equals("success")) {
                        listener.onSuccess(queryResult.getStatus());
                    } else {
                        if (queryResult.getFailCode().equals("1000")||queryResult.getFailCode().equals("1001")){
                            CommonUtils.exit();
                        }else {
                            listener.onError(queryResult.getFailCode(), queryResult.getFailMessage());
                        }
                    }
                } catch (Exception e) {
                    listener.onError();
                    e.printStackTrace();
                }
            }
        });
    }
}
