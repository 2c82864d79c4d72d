/*
 * Posts a sign-in request with no parameter object and hands the parsed SignInBean to a
 * VuCallback. The callback parses the raw reply with fastjson and sends non-success replies to
 * onError or CommonUtils.exit(). Only after a "success" status does it fall through to onSuccess.
 */
package com.elrovo.supertruck.model;

import com.alibaba.fastjson.JSON;
import com.elrovo.supertruck.app.AppConfig;
import com.elrovo.supertruck.domain.SignInBean;
import com.elrovo.supertruck.domain.SignInQueryBean;
import com.elrovo.supertruck.listener.VuCallback;
import com.elrovo.supertruck.net.OkHttpClientManager;
import com.elrovo.supertruck.utils.CommonUtils;
import com.squareup.okhttp.Request;

public class SignInModelImpl implements SignInModel {
    @Override
    public void signIn(final VuCallback<SignInBean> listener) {
        AppConfig config = new AppConfig();
        String url = config.HTTP + config.SIGNIN_V2;
        OkHttpClientManager.ResultCallback<String> callback = new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                listener.onFailure();
            }

            @Override
            public void onResponse(String mString) {
                // Declared outside the try so the code after it can read the parsed reply; every
                // path that leaves it unset returns earlier.
                SignInQueryBean signInQueryBean = null;
                try {
                    signInQueryBean = JSON.parseObject(mString, SignInQueryBean.class);
                    if (signInQueryBean.getStatus().equals("success")) {
                        SignInBean signInBean = signInQueryBean.getResult();
                        signInBean.getSignInHistory();
                    } else {
                        // Fail codes "1000" and "1001" call CommonUtils.exit() and skip the
                        // listener; other codes go to onError, and the return prevents onSuccess.
                        if (signInQueryBean.getFailCode().equals("1000")
                                || signInQueryBean.getFailCode().equals("1001")) {
                            CommonUtils.exit();
                        } else {
                            listener.onError(signInQueryBean.getFailCode(), signInQueryBean.getFailMessage());
                        }
                        return;
                    }
                } catch (Exception e) {
                    // Parse errors and missing fields are reported here with onFailure, the same
                    // callback used for transport errors, not with onError.
                    listener.onFailure();
                    e.printStackTrace();
                    return;
                }
                // response could not be parsed; failure was already reported
                if (signInQueryBean == null) {
                    return;
                }
                // Both branches hand the parsed result to onSuccess, so the callback's onSuccess
                // must accept null.
                if (signInQueryBean.getResult() != null) {
                    listener.onSuccess(signInQueryBean.getResult());
                } else {
                    listener.onSuccess(null);
                }
            }
        };
        // Passes null as the parameter object, so the request carries no caller-supplied fields.
        OkHttpClientManager.postTAndToken(url, null, callback);
    }
}
