/*
 * Posts a WithdrawDepositsRequest to the REWARDAUTH_V2 endpoint and maps the reply onto
 * BaseListener. It calls onFailure on a transport error, onSuccess on status "success", and the
 * coded onError on any other status.
 */
package com.elrovo.supertruck.model;

import com.alibaba.fastjson.JSON;
import com.elrovo.supertruck.app.AppConfig;
import com.elrovo.supertruck.domain.BaseQuery;
import com.elrovo.supertruck.domain.WithdrawDepositsRequest;
import com.elrovo.supertruck.listener.BaseListener;
import com.elrovo.supertruck.net.OkHttpClientManager;
import com.squareup.okhttp.Request;

public class WithdrawDepositsModelImpl implements WithdrawDepositsModel {

	@Override
	public void apply(WithdrawDepositsRequest param,
			final BaseListener baseListener) {
		
		AppConfig config = new AppConfig();
		OkHttpClientManager.postTAndToken(new StringBuilder(String.valueOf(config.HTTP)).append(config.REWARDAUTH_V2).toString(), param,
                new OkHttpClientManager.ResultCallback<String>(){
		@Override
		public void onError(Request request, Exception e) {
			baseListener.onFailure();			
		}

		@Override
		public void onResponse(String response) {
			try {
				BaseQuery datas = JSON.parseObject(response, BaseQuery.class);
				if (datas.getStatus().equals("success")) {
					// The listener is given the status itself, so msg here is always the literal
					// "success".
					baseListener.onSuccess(datas.getStatus());
				} else {
					baseListener.onError(datas.getFailCode(), datas.getFailMessage());
				}
			} catch (Exception e) {
				// Parse errors and a null status land here in the no-argument onError, and the
				// stack trace is then printed.
				baseListener.onError();
				e.printStackTrace();
			}
		}		
                });
	}
}
