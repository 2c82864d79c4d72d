/*
 * Fetches the friend list from the INVITED_FRIEND_LIST endpoint with a null body and hands the
 * parsed list to a FriendListener. The raw reply is parsed here with fastjson into a FriendQuery.
 * A status of "success" yields the list, fail codes 1000 and 1001 go to CommonUtils.exit(), and
 * other codes go to onError(code, message).
 */
package com.elrovo.supertruck.model;

import com.alibaba.fastjson.JSON;
import com.elrovo.supertruck.app.AppConfig;
import com.elrovo.supertruck.domain.FriendBean;
import com.elrovo.supertruck.domain.FriendQuery;
import com.elrovo.supertruck.listener.FriendListener;
import com.elrovo.supertruck.net.OkHttpClientManager;
import com.elrovo.supertruck.utils.CommonUtils;
import com.squareup.okhttp.Request;

import java.util.List;

public class FriendModelImpl implements FriendModel {
    @Override
    public void loadFriend(final FriendListener listener) {
        AppConfig appConfig = new AppConfig();
        String url = appConfig.HTTP + appConfig.INVITED_FRIEND_LIST;
        OkHttpClientManager.postTAndToken(url, null, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                listener.onFailure();
            }

            @Override
            public void onResponse(String result) {
                List<FriendBean> datas = null;
                try {
                    FriendQuery query = JSON.parseObject(result, FriendQuery.class);
                    if (query.getStatus().equals("success")) {
                        datas = query.getResult().getList();
                    } else {
                        if (query.getFailCode().equals("1000") || query.getFailCode().equals("1001")) {
                            CommonUtils.exit();
                        } else {
                            listener.onError(query.getFailCode(), query.getFailMessage());
                        }
                    }

                } catch (Exception e) {
                    // Parse errors and null fields in the reply both end up here, reported through
                    // the no-argument onError().
                    listener.onError();
                    e.printStackTrace();
                }
                // Success is reported only when a list was extracted, so the exit path or a null
                // list produces no onSuccess call.
                if (datas != null) {
                    listener.onSuccess(datas);
                }
            }
        });

    }
}
