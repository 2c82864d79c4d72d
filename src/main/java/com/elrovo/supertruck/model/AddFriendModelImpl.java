/*
 * Manages friend links through three independent POSTs of an AddFriendRequest: add a friend, load
 * one's details, and remove one. Each reply is parsed with fastjson and routed to the listener.
 * Success goes to onSuccess and any non-success status to onError(code, message). Parse or null
 * errors go to onError() and transport errors to onFailure(). Unlike the account models, no fail
 * code triggers CommonUtils.exit() here, so every server failure reaches the listener.
 */
package com.elrovo.supertruck.model;

import com.alibaba.fastjson.JSON;
import com.elrovo.supertruck.app.AppConfig;
import com.elrovo.supertruck.domain.AddFriendRequest;
import com.elrovo.supertruck.domain.BaseQuery;
import com.elrovo.supertruck.domain.FriendDetailQuery;
import com.elrovo.supertruck.listener.BaseListener;
import com.elrovo.supertruck.listener.FriendDetailListener;
import com.elrovo.supertruck.net.OkHttpClientManager;
import com.squareup.okhttp.Request;

public class AddFriendModelImpl implements AddFriendModel {

    /**
     * Posts to ADD_FRIENDS and, on success, hands the listener the status string, which can only
     * be success at that point.
     */
    @Override
    public void addFriend(AddFriendRequest param, final BaseListener listener) {

        // A new AppConfig per call is read only for the HTTP prefix and the endpoint name.
        AppConfig appConfig = new AppConfig();
        OkHttpClientManager.postTAndToken(appConfig.HTTP + appConfig.ADD_FRIENDS,
                param, new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        listener.onFailure();
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            BaseQuery query = JSON.parseObject(response, BaseQuery.class);

                            if (query.getStatus().equals("success")) {
                                listener.onSuccess(query.getStatus());
                            } else {
                                // Fail code and message are passed through unchecked, so either
                                // may reach the listener as null.
                                listener.onError(query.getFailCode(),query.getFailMessage());
                            }
                        } catch (Exception e) {
                            // Only parse failures and a missing status land here; a missing fail
                            // code does not, because it is never dereferenced.
                            listener.onError();
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Posts the AddFriendRequest to SEARCH_CARGO_FRIENDS and returns the FriendDetailQuery result
     * object, unchecked for null, to onSuccess.
     */
    @Override
    public void loadDetail(AddFriendRequest param, final FriendDetailListener listener) {

        AppConfig appConfig = new AppConfig();
        OkHttpClientManager.postTAndToken(appConfig.HTTP + appConfig.SEARCH_CARGO_FRIENDS,
                param, new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        listener.onFailure();
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            FriendDetailQuery query = JSON.parseObject(response, FriendDetailQuery.class);

                            if (query.getStatus().equals("success")) {
                                // An exception thrown inside the listener's onSuccess is caught
                                // below and reported again as onError().
                                listener.onSuccess(query.getResult());
                            } else {
                                listener.onError(query.getFailCode(),query.getFailMessage());
                            }
                        } catch (Exception e) {
                            listener.onError();
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Posts to REMOVE_FRIENDS with the same request type and reply handling as addFriend; only the
     * endpoint differs.
     */
    @Override
    public void removeFriend(AddFriendRequest param, final BaseListener listener) {

        AppConfig appConfig = new AppConfig();
        OkHttpClientManager.postTAndToken(appConfig.HTTP + appConfig.REMOVE_FRIENDS,
                param, new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        listener.onFailure();
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            BaseQuery query = JSON.parseObject(response, BaseQuery.class);

                            if (query.getStatus().equals("success")) {
                                listener.onSuccess(query.getStatus());
                            } else {
                                listener.onError(query.getFailCode(),query.getFailMessage());
                            }
                        } catch (Exception e) {
                            listener.onError();
                            e.printStackTrace();
                        }

                    }
                });
    }
}
