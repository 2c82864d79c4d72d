/*
 * Serves two friend lookups: a full list from CAR_GO_FRIENDS and a single match from
 * SEARCH_CARGO_FRIENDS. Both post through postTAndToken, take the reply as a string and parse it
 * with fastjson into a query object whose status field picks the path. "success" hands data to the
 * LookupListener, fail codes 1000 and 1001 call CommonUtils.exit(), and any other code goes to
 * onError(code, message). Transport errors go to onFailure() and parse exceptions go to the
 * no-argument onError().
 */
package com.elrovo.supertruck.model;

import com.alibaba.fastjson.JSON;
import com.elrovo.supertruck.app.AppConfig;
import com.elrovo.supertruck.domain.CarGoBean;
import com.elrovo.supertruck.domain.CarGoDetailBean;
import com.elrovo.supertruck.domain.LookupFriendQuery;
import com.elrovo.supertruck.domain.SearchCargoQuery;
import com.elrovo.supertruck.listener.LookupListener;
import com.elrovo.supertruck.net.OkHttpClientManager;
import com.elrovo.supertruck.utils.CommonUtils;
import com.squareup.okhttp.Request;

import java.util.List;

public class LookupModelImpl implements LookupModel {
    @Override
    public void loadFriendList(final LookupListener listener) {
        AppConfig appConfig = new AppConfig();
        String url = appConfig.HTTP + appConfig.CAR_GO_FRIENDS;
        // null is posted as the body, so the list request sends no parameters.
        OkHttpClientManager.postTAndToken(url, null, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                listener.onFailure();
            }

            @Override
            public void onResponse(String result) {
                List<CarGoBean> datas = null;
                try {
                    LookupFriendQuery query = JSON.parseObject(result, LookupFriendQuery.class);
                    if (query.getStatus().equals("success")) {
                        // The list sits one level down, under the query's result object; a null
                        // result throws here and is reported through onError().
                        datas = query.getResult().getList();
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
                if (datas != null) {
                    listener.onSuccess(datas);
                }
            }
        });
    }

    @Override
    public void searchFriend(String mobile, final LookupListener listener) {
        AppConfig appConfig = new AppConfig();
        String url = appConfig.HTTP + appConfig.SEARCH_CARGO_FRIENDS;
        OkHttpClientManager.postTAndToken(url, mobile, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                listener.onFailure();
            }

            @Override
            public void onResponse(String result) {
                CarGoDetailBean datas = null;
                try {
                    SearchCargoQuery query = JSON.parseObject(result, SearchCargoQuery.class);
                    if (query.getStatus().equals("success")) {
                        // The search yields one CarGoDetailBean rather than a list, so onSuccess
                        // here receives that single bean.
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
                // A success reply with a null result produces no callback, the same as the exit
                // and error paths.
                if (datas != null) {
                    listener.onSuccess(datas);
                }
            }
        });
    }
}
