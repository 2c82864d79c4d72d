/*
 * Handles registration, code requests and the forgot-password save, all sent with postTNoToken
 * rather than postTAndToken. Each method posts a BaseParam to its own endpoint and maps the
 * reply's status. "success" goes to a success callback, anything else goes to onError(code,
 * message), transport errors go to onFailure(), and read exceptions go to onError(). None of these
 * methods call CommonUtils.exit() for codes 1000 or 1001; those codes reach onError like any other
 * code.
 */
package com.elrovo.supertruck.model;

import com.alibaba.fastjson.JSON;
import com.elrovo.supertruck.app.AppConfig;
import com.elrovo.supertruck.domain.BaseParam;
import com.elrovo.supertruck.domain.LoginQuery;
import com.elrovo.supertruck.listener.RegisterListenner;
import com.elrovo.supertruck.net.OkHttpClientManager;
import com.squareup.okhttp.Request;

public class RegisterModelImpl implements RegisterModel {

    @Override
    public void saveData(BaseParam baseParam, final RegisterListenner listenner) {
        AppConfig appConfig = new AppConfig();
        String url = appConfig.HTTP + appConfig.REGISTER;
        // The callback is typed to LoginQuery, and only its status string is passed to onSuccess.
        OkHttpClientManager.postTNoToken(url, baseParam, new OkHttpClientManager.ResultCallback<LoginQuery>() {
            @Override
            public void onError(Request request, Exception e) {
                listenner.onFailure();
            }

            @Override
            public void onResponse(LoginQuery result) {
                try {
                    // A null result or status throws inside the try and becomes the no-argument
                    // onError().
                    if (result.getStatus().equals("success")) {
                        listenner.onSuccess(result.getStatus());
                    } else {
                        listenner.onError(result.getFailCode(), result.getFailMessage());
                    }
                } catch (Exception e) {
                    listenner.onError();
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void postCode(BaseParam baseParam, final RegisterListenner listenner) {
        AppConfig appConfig = new AppConfig();
        String url = appConfig.HTTP + appConfig.GETCODE;
        OkHttpClientManager.postTNoToken(url, baseParam, new OkHttpClientManager.ResultCallback<LoginQuery>() {
            @Override
            public void onError(Request request, Exception e) {
                listenner.onFailure();
            }

            @Override
            public void onResponse(LoginQuery result) {

                try {
                    if (result.getStatus().equals("success")) {
                        // A successful code request is reported through onSuccessCode, a callback
                        // separate from onSuccess, which keeps this reply apart from the
                        // registration results.
                        listenner.onSuccessCode(result.getStatus());
                    } else {
                        listenner.onError(result.getFailCode(), result.getFailMessage());
                    }
                } catch (Exception e) {
                    listenner.onError();
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void saveForget(BaseParam baseParam, final RegisterListenner listenner) {
        AppConfig appConfig = new AppConfig();
        // This call uses the same LoginQuery handling as saveData against the FORGET endpoint, and
        // onSuccess receives only the status string.
        String url = appConfig.HTTP + appConfig.FORGET;
        OkHttpClientManager.postTNoToken(url, baseParam, new OkHttpClientManager.ResultCallback<LoginQuery>() {
            @Override
            public void onError(Request request, Exception e) {
                listenner.onFailure();
            }

            @Override
            public void onResponse(LoginQuery result) {

                try {
                    if (result.getStatus().equals("success")) {
                        listenner.onSuccess(result.getStatus());
                    } else {
                        listenner.onError(result.getFailCode(), result.getFailMessage());
                    }
                } catch (Exception e) {
                    listenner.onError();
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Unlike saveData, the V2 call parses the raw string itself and passes the whole parsed
     * LoginQuery to onSuccessV2, not just its status.
     */
    @Override
    public void saveDataV2(BaseParam baseParam, final RegisterListenner listenner) {
        AppConfig appConfig = new AppConfig();
        String url = appConfig.HTTP + appConfig.REGISTER_V2;
        OkHttpClientManager.postTNoToken(url, baseParam, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                listenner.onFailure();
            }

            @Override
            public void onResponse(String result) {
                try {
                    // A body that fastjson cannot parse throws here and is reported through
                    // onError().
                    LoginQuery query = JSON.parseObject(result, LoginQuery.class);
                    if (query.getStatus().equals("success")) {
                        listenner.onSuccessV2(query);
                    } else {
                        listenner.onError(query.getFailCode(), query.getFailMessage());
                    }
                } catch (Exception e) {
                    listenner.onError();
                    e.printStackTrace();
                }
            }
        });
    }
}
