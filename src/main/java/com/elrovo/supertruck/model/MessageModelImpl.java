/*
 * Runs the two message calls, MESSAGE and MESSAGEREAD, each posting a WaybillParam and handing a
 * list of MessageBean to a MessageListener. loadMessage receives a MessageQuery from
 * OkHttpClientManager, while readMessage takes the raw string and parses it with fastjson. After
 * that, both follow the same path. The server's error reaches onError as the message text alone,
 * without the fail code.
 */
package com.elrovo.supertruck.model;

import com.alibaba.fastjson.JSON;
import com.elrovo.supertruck.app.AppConfig;
import com.elrovo.supertruck.domain.MessageBean;
import com.elrovo.supertruck.domain.MessageQuery;
import com.elrovo.supertruck.domain.WaybillParam;
import com.elrovo.supertruck.listener.MessageListener;
import com.elrovo.supertruck.net.OkHttpClientManager;
import com.elrovo.supertruck.utils.CommonUtils;
import com.squareup.okhttp.Request;

import java.util.List;

public class MessageModelImpl implements MessageModel {
    @Override
    public void loadMessage(WaybillParam waybillParam, final MessageListener listener) {
        AppConfig appConfig = new AppConfig();
        String url = appConfig.HTTP + appConfig.MESSAGE;
        OkHttpClientManager.postTAndToken(url, waybillParam, new OkHttpClientManager.ResultCallback<MessageQuery>() {
            @Override
            public void onError(Request request, Exception e) {
                listener.onFailure();
            }

            @Override
            public void onResponse(MessageQuery result) {
                List<MessageBean> datas = null;
                try {
                    if (result.getStatus().equals("success")) {
                        datas = result.getResult().getList();
                    } else {
                        // Codes 1000 and 1001 call CommonUtils.exit() and skip the listener; any
                        // other code passes only its failMessage to onError.
                        if (result.getFailCode().equals("1000") || result.getFailCode().equals("1001")) {
                            CommonUtils.exit();
                        } else {
                            listener.onError(result.getFailMessage());
                        }
                    }
                } catch (Exception e) {
                    // A null status, result or list throws inside the try and is reported here
                    // through the no-argument onError().
                    listener.onError();
                    e.printStackTrace();
                }
                if (datas != null) {
                    listener.onSuccess(datas);
                }
            }
        });
    }

    @Override
    public void readMessage(WaybillParam waybillParam, final MessageListener listener) {
        AppConfig appConfig = new AppConfig();
        String url = appConfig.HTTP + appConfig.MESSAGEREAD;
        // Unlike loadMessage, this reply is requested as a String and parsed below, so JSON that
        // cannot be parsed is caught and reported through onError().
        OkHttpClientManager.postTAndToken(url, waybillParam, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                listener.onFailure();
            }

            @Override
            public void onResponse(String result) {

                List<MessageBean> datas = null;
                try {
                    MessageQuery query = JSON.parseObject(result, MessageQuery.class);
                    if (query.getStatus().equals("success")) {
                        // A successful read also returns the message list, which is handed to
                        // onSuccess in the same way as in loadMessage.
                        datas = query.getResult().getList();
                    } else {
                        if (query.getFailCode().equals("1000") || query.getFailCode().equals("1001")) {
                            CommonUtils.exit();
                        } else {
                            listener.onError(query.getFailMessage());
                        }
                    }
                } catch (Exception e) {
                    listener.onError();
                    e.printStackTrace();
                }
                // A success reply with a null list produces no callback.
                if (datas != null) {
                    listener.onSuccess(datas);
                }
            }
        });
    }
}
