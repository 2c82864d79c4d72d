/*
 * Sends verification-code requests and hands the replies to register or verify listeners. Unlike
 * the other models, its callbacks are typed ResultCallback<LoginQuery> and
 * ResultCallback<VerifyQuery>, so OkHttpClientManager delivers an already parsed object instead of
 * a raw string. A non-success status is passed to onError with code and message; codes "1000" and
 * "1001" get no special handling here.
 */
package com.elrovo.supertruck.model;

import com.elrovo.supertruck.app.AppConfig;
import com.elrovo.supertruck.domain.BaseParam;
import com.elrovo.supertruck.domain.LoginQuery;
import com.elrovo.supertruck.domain.VerifyQuery;
import com.elrovo.supertruck.listener.RegisterListenner;
import com.elrovo.supertruck.listener.VerifyListenner;
import com.elrovo.supertruck.net.OkHttpClientManager;
import com.squareup.okhttp.Request;

public class VerifyCodeModelImpl implements VerifyCodeModel {
    @Override
    public void postCode(BaseParam param, final RegisterListenner listener) {
        AppConfig config = new AppConfig();
        // postCode uses postTNoToken while postTokenCode posts the same GETCODE URL and parameter
        // through postTAndToken; the two differ only in that helper.
        OkHttpClientManager.postTNoToken(config.HTTP + config.GETCODE, param, new OkHttpClientManager.ResultCallback<LoginQuery>() {
            @Override
            public void onError(Request request, Exception e) {
                listener.onFailure();
            }

            @Override
            public void onResponse(LoginQuery queryResult) {
                try {
                    if (queryResult.getStatus().equals("success")) {
                        // The listener's onSuccessCode receives the status string, which is
                        // "success" in this branch.
                        listener.onSuccessCode(queryResult.getStatus());
                    } else {
                        listener.onError(queryResult.getFailCode(), queryResult.getFailMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void postTokenCode(BaseParam param, final RegisterListenner listener) {
        AppConfig config = new AppConfig();
        OkHttpClientManager.postTAndToken(config.HTTP + config.GETCODE, param, new OkHttpClientManager.ResultCallback<LoginQuery>() {
            @Override
            public void onError(Request request, Exception e) {
                listener.onFailure();
            }

            @Override
            public void onResponse(LoginQuery queryResult) {
                try {
                    if (queryResult.getStatus().equals("success")) {
                        listener.onSuccessCode(queryResult.getStatus());
                    } else {
                        listener.onError(queryResult.getFailCode(), queryResult.getFailMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void AuthCodeIsCorrect(BaseParam param, final VerifyListenner listener) {
        AppConfig config = new AppConfig();
        // Posts to DEAL_AUTHCODE; on success the result of the VerifyQuery is passed to onSuccess.
        OkHttpClientManager.postTAndToken(config.HTTP + config.DEAL_AUTHCODE, param, new OkHttpClientManager.ResultCallback<VerifyQuery>() {
            @Override
            public void onError(Request request, Exception e) {
                listener.onFailure();
            }

            @Override
            public void onResponse(VerifyQuery queryResult) {
                try {
                    if (queryResult.getStatus().equals("success")) {
                        listener.onSuccess(queryResult.getResult());
                    } else {
                        listener.onError(queryResult.getFailCode(), queryResult.getFailMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A reply that cannot be read, such as one with no status, ends here as the
                    // no-argument onError after the stack trace is printed.
                    listener.onError();
                }
            }
        });
    }
}
