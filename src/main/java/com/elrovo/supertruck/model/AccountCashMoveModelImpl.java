/*
 * Fetches the account's cash-move records with one POST to the BANKLIST endpoint and reports the
 * outcome to the caller's listener. The request passes null instead of a parameter object. The
 * reply is parsed with fastjson into an AccountCashMoveQuery. Fail codes 1000 and 1001 call
 * CommonUtils.exit() instead of notifying the listener. No state is kept between calls.
 */
package com.elrovo.supertruck.model;

import com.alibaba.fastjson.JSON;
import com.elrovo.supertruck.app.AppConfig;
import com.elrovo.supertruck.domain.AccountCashMoveBean;
import com.elrovo.supertruck.domain.AccountCashMoveQuery;
import com.elrovo.supertruck.listener.AccountCashMoveListener;
import com.elrovo.supertruck.net.OkHttpClientManager;
import com.elrovo.supertruck.utils.CommonUtils;
import com.squareup.okhttp.Request;

import java.util.List;

public class AccountCashMoveModelImpl implements AccountCashMoveModel {

    @Override
    public void loadAccountLog(final AccountCashMoveListener listener) {
        AppConfig appConfig = new AppConfig();
        OkHttpClientManager.postTAndToken(appConfig.HTTP + appConfig.BANKLIST,
                null, new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        listener.onFailure();
                    }

                    @Override
                    public void onResponse(String response) {
                        // Stays null unless the status is success and the result holds a list, so
                        // only a non-null list reaches onSuccess.
                        List<AccountCashMoveBean> datas = null;

                        try {
                            AccountCashMoveQuery query = JSON.parseObject(response, AccountCashMoveQuery.class);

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
                            // Unparsable JSON, or a missing status, result or fail code, all throw
                            // inside the try and end in this no-argument onError().
                            listener.onError();
                            e.printStackTrace();
                        }

                        // Runs outside the try, so an exception thrown by onSuccess is not turned
                        // into onError() here.
                        if (datas != null) {
                            listener.onSuccess(datas);
                        }
                    }
                });
    }


}
