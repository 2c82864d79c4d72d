/*
 * Posts a KiloRequest to the MY_KILO_LIST endpoint and delivers a single KiloBean, not a list, to
 * a KiloListener. The reply arrives as a string, is logged and is then parsed with fastjson into a
 * KiloQuery. Its status decides the outcome: success, CommonUtils.exit() for codes 1000 and 1001,
 * or onError(code, message).
 */
package com.elrovo.supertruck.model;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.elrovo.supertruck.app.AppConfig;
import com.elrovo.supertruck.domain.KiloBean;
import com.elrovo.supertruck.domain.KiloQuery;
import com.elrovo.supertruck.domain.KiloRequest;
import com.elrovo.supertruck.listener.KiloListener;
import com.elrovo.supertruck.net.OkHttpClientManager;
import com.elrovo.supertruck.utils.CommonUtils;
import com.squareup.okhttp.Request;

public class KiloModelImpl implements KiloModel {


    @Override
    public void getMyKilo(final KiloRequest kiloRequest, final KiloListener listener) {
        AppConfig appConfig = new AppConfig();
        String url = appConfig.HTTP + appConfig.MY_KILO_LIST;
        OkHttpClientManager.postTAndToken(url, kiloRequest, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                listener.onFailure();
            }

            @Override
            public void onResponse(String result) {
                // The whole raw reply is written to the error log under the tag "response" before
                // parsing, so it is logged even when parsing then fails.
                Log.e("response", result);
                KiloBean datas = null;
                try {
                    KiloQuery query = JSON.parseObject(result, KiloQuery.class);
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

                // Only a non-null result reaches onSuccess, so a success reply with no result
                // object produces no callback.
                if (datas != null) {
                    listener.onSuccess(datas);
                }
            }
        });
    }
}
