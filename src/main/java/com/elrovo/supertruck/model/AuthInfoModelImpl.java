/*
 * Submits an AuthInfoBean to the AUTH_V3 endpoint in one POST and reports the outcome. On success
 * it passes the status string to onSuccess, and on other statuses the server's fail code and
 * message to onError. An unparsable reply or one with no status goes to onError(), and transport
 * errors go to onFailure().
 */
package com.elrovo.supertruck.model;

import com.alibaba.fastjson.JSON;
import com.elrovo.supertruck.app.AppConfig;
import com.elrovo.supertruck.domain.AuthInfoBean;
import com.elrovo.supertruck.domain.BaseQuery;
import com.elrovo.supertruck.listener.AuthInfoListener;
import com.elrovo.supertruck.net.OkHttpClientManager;
import com.squareup.okhttp.Request;

public class AuthInfoModelImpl implements AuthInfoModel {
    @Override
    public void sendData(AuthInfoBean authInfoBean, final AuthInfoListener listener) {
        AppConfig appConfig = new AppConfig();
        OkHttpClientManager.postTAndToken(appConfig.HTTP + appConfig.AUTH_V3,
                authInfoBean, new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        listener.onFailure();
                    }

                    @Override
                    public void onResponse(String response) {

                        try {
                            // Only the common BaseQuery fields are read; nothing from the reply
                            // besides status, fail code and message reaches the listener.
                            BaseQuery query = JSON.parseObject(response, BaseQuery.class);

                            if (query.getStatus().equals("success")) {
                                listener.onSuccess(query.getStatus());

                            } else {
                                String failCode = query.getFailCode();
                                String failMsg = query.getFailMessage();

                                // Fail codes 1000 and 1001 get no special handling here and reach
                                // onError like any other code.
                                listener.onError(failCode, failMsg);
                            }
                        } catch (Exception e) {
                            listener.onError();
                            e.printStackTrace();
                        }
                    }
                });
    }
}
