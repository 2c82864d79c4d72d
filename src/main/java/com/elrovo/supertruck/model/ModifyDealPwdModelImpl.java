/*
 * Checks and changes the deal password through two independent posts, DEAL_PWD and MODIFY_PWD.
 * Both take the reply as a string, parse it with fastjson and branch on its status. "success"
 * reports to onSuccess, fail codes 1000 and 1001 call CommonUtils.exit(), other codes go to
 * onError(code, message), and parse errors go to onError(). The check passes back only the
 * isCorrect value. Nothing here makes the modify call wait for the check, so any ordering is up to
 * the caller.
 */
package com.elrovo.supertruck.model;

import com.alibaba.fastjson.JSON;
import com.elrovo.supertruck.app.AppConfig;
import com.elrovo.supertruck.domain.BaseQuery;
import com.elrovo.supertruck.domain.CorrectBean;
import com.elrovo.supertruck.domain.CorrectQuery;
import com.elrovo.supertruck.domain.ModifyPwdBean;
import com.elrovo.supertruck.domain.PwdBean;
import com.elrovo.supertruck.listener.BaseListener;
import com.elrovo.supertruck.net.OkHttpClientManager;
import com.elrovo.supertruck.utils.CommonUtils;
import com.squareup.okhttp.Request;

public class ModifyDealPwdModelImpl implements ModifyDealPwdModel {

    @Override
    public void authIsCorrect(PwdBean pwdBean, final BaseListener listener) {
        AppConfig appConfig = new AppConfig();
        String dealPwdUrl = appConfig.HTTP + appConfig.DEAL_PWD;
        OkHttpClientManager.postTAndToken(dealPwdUrl, pwdBean, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                listener.onFailure();
            }

            @Override
            public void onResponse(String result) {
                CorrectBean datas = null;
                try {
                    // CorrectQuery wraps a CorrectBean under its result, and only that bean's
                    // isCorrect value is forwarded.
                    CorrectQuery query = JSON.parseObject(result, CorrectQuery.class);
                    if (query.getStatus().equals("success")) {
                        datas = query.getResult();
                    } else {
                        if (query.getFailCode().equals("1000") || query.getFailCode().equals("1001")) {
                            CommonUtils.exit();
                        } else {
                            listener.onError(query.getFailCode(), query.getFailMessage());
                        }
                    }

                } catch (Exception e) {
                    listener.onError();
                    e.printStackTrace();
                }
                // A success reply whose result is null gives no callback. Otherwise onSuccess
                // receives getIsCorrect() whatever its value, so the caller must inspect that
                // value rather than rely on onError.
                if (datas != null) {
                    listener.onSuccess(datas.getIsCorrect());
                }
            }
        });
    }

    @Override
    public void modifyDealPwd(ModifyPwdBean pwdBean, final BaseListener listener) {
        AppConfig appConfig = new AppConfig();
        String modifyUrl = appConfig.HTTP + appConfig.MODIFY_PWD;
        OkHttpClientManager.postTAndToken(modifyUrl, pwdBean, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                listener.onFailure();
            }

            @Override
            public void onResponse(String result) {
                try {
                    // The modify reply carries no payload, so BaseQuery is enough, and onSuccess
                    // receives the status string "success".
                    BaseQuery query = JSON.parseObject(result, BaseQuery.class);
                    if (query.getStatus().equals("success")) {
                        listener.onSuccess(query.getStatus());
                    } else {
                        if (query.getFailCode().equals("1000") || query.getFailCode().equals("1001")) {
                            CommonUtils.exit();
                        } else {
                            listener.onError(query.getFailCode(), query.getFailMessage());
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
