/*
 * Posts a fee request to the GET_CHARGE_FEE endpoint through the token-aware post helper and turns
 * the reply into a single listener call. A transport error calls onFailure. A parsed reply with
 * status "success" passes its result to onSuccess. Any other status passes the server's fail code
 * and message to the two-argument onError.
 */
package com.elrovo.supertruck.model;

import com.alibaba.fastjson.JSON;
import com.elrovo.supertruck.app.AppConfig;
import com.elrovo.supertruck.domain.WithDrawFeeQuery;
import com.elrovo.supertruck.domain.WithDrawFeeRequest;
import com.elrovo.supertruck.listener.WithDrawFeeListener;
import com.elrovo.supertruck.net.OkHttpClientManager;
import com.squareup.okhttp.Request;

public class WithDrawFeeModelImpl implements WithDrawFeeModel {

	@Override
	public void saveData(WithDrawFeeRequest param,final WithDrawFeeListener listener) {

        AppConfig config = new AppConfig();
        // The URL is config.HTTP followed directly by GET_CHARGE_FEE, with no separator added, and
        // a new AppConfig is built on each call.
        OkHttpClientManager.postTAndToken(new StringBuilder(String.valueOf(config.HTTP)).append(config.GET_CHARGE_FEE).toString(), param, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                listener.onFailure();
            }

            @Override
            public void onResponse(String response) {
                try {
                    WithDrawFeeQuery datas = JSON.parseObject(response, WithDrawFeeQuery.class);
                    if (datas.getStatus().equals("success")) {
                        listener.onSuccess(datas.getResult());
                    } else {
                        listener.onError(datas.getFailCode(), datas.getFailMessage());
                    }
                } catch (Exception e) {
                    // A body that fails to parse, or a reply whose status is null, throws inside
                    // the try and ends here in the no-argument onError.
                    listener.onError();
                    e.printStackTrace();
                }
            }
        });
	}

}
