/*
 * Runs the bank-card calls against the server: listing, adding, updating and deleting cards. Each
 * method builds its URL by joining AppConfig.HTTP with an endpoint constant, posts through
 * OkHttpClientManager.postTAndToken and answers only through the listener it was given. Transport
 * errors go to onFailure(). A reply whose status is not "success" goes to onError with the
 * server's code and message, and an exception while reading the reply is caught and reported. The
 * methods share no state, so they can be called in any order.
 */
package com.elrovo.supertruck.model;

import com.alibaba.fastjson.JSON;
import com.elrovo.supertruck.app.AppConfig;
import com.elrovo.supertruck.domain.BankCardBean;
import com.elrovo.supertruck.domain.BankQueryBean;
import com.elrovo.supertruck.domain.BaseQuery;
import com.elrovo.supertruck.listener.BankListener;
import com.elrovo.supertruck.listener.BaseListener;
import com.elrovo.supertruck.net.OkHttpClientManager;
import com.elrovo.supertruck.utils.CommonUtils;
import com.squareup.okhttp.Request;

import java.util.List;

public class BankModelImpl implements BankModel {

    @Override
    public void loadBank(final BankListener listener) {
        // A fresh AppConfig is created on each call only so its HTTP base and endpoint fields can
        // be read.
        AppConfig appConfig = new AppConfig();
        String url = appConfig.HTTP + appConfig.MYBANKLIST;
        // null is posted as the body, and the callback is typed so that onResponse receives a
        // BankQueryBean rather than a raw string.
        OkHttpClientManager.postTAndToken(url, null, new OkHttpClientManager.ResultCallback<BankQueryBean>() {
            @Override
            public void onError(Request request, Exception e) {
                listener.onFailure();
            }

            @Override
            public void onResponse(BankQueryBean bankQueryBean) {
                List<BankCardBean> datas = null;
                try {
                    // Because equals is called on the status value, a null status throws a
                    // NullPointerException, which the catch below reports through onFailure().
                    if (bankQueryBean.getStatus().equals("success")) {
                        datas = bankQueryBean.getResult().getList();
                    } else {
                        // Fail codes 1000 and 1001 go to CommonUtils.exit() and the listener is
                        // not called; any other code is passed on with its message through
                        // onError(code, message).
                        if (bankQueryBean.getFailCode().equals("1000") || bankQueryBean.getFailCode().equals("1001")) {
                            CommonUtils.exit();
                        } else {
                            listener.onError(bankQueryBean.getFailCode(), bankQueryBean.getFailMessage());
                        }
                    }
                } catch (Exception e) {
                    listener.onFailure();
                    e.printStackTrace();
                }

                // onSuccess fires only when the list was set, so an exit, an error or a success
                // reply whose list is null produces no success callback.
                if (datas != null) {
                    listener.onSuccess(datas);
                }
            }
        });
    }

    /**
     * Posts the card as the body and reports the status string "success" to onSuccess. Unlike
     * loadBank, codes 1000 and 1001 are not singled out and reach onError(code, message) like any
     * other code.
     */
    @Override
    public void bankAdd(BankCardBean bankCardBean, final BaseListener listener) {
        AppConfig appConfig = new AppConfig();
        String url = appConfig.HTTP + appConfig.BANKADD;
        OkHttpClientManager.postTAndToken(url, bankCardBean, new OkHttpClientManager.ResultCallback<BankQueryBean>() {
            @Override
            public void onError(Request request, Exception e) {
                listener.onFailure();
            }

            @Override
            public void onResponse(BankQueryBean bankQueryBean) {
                try {
                    if (bankQueryBean.getStatus().equals("success")) {
                        listener.onSuccess(bankQueryBean.getStatus());
                    } else {
                        listener.onError(bankQueryBean.getFailCode(), bankQueryBean.getFailMessage());
                    }
                } catch (Exception e) {
                    // Here a read exception is reported through the no-argument onError(), not
                    // onFailure() as in loadBank.
                    listener.onError();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Follows the same flow as bankAdd against the BANKUPDATE endpoint, with the same reply
     * handling.
     */
    @Override
    public void bankUpdate(BankCardBean bankCardBean, final BaseListener listener) {
        AppConfig appConfig = new AppConfig();
        String url = appConfig.HTTP + appConfig.BANKUPDATE;
        OkHttpClientManager.postTAndToken(url, bankCardBean, new OkHttpClientManager.ResultCallback<BankQueryBean>() {
            @Override
            public void onError(Request request, Exception e) {
                listener.onFailure();
            }

            @Override
            public void onResponse(BankQueryBean bankQueryBean) {

                try {
                    if (bankQueryBean.getStatus().equals("success")) {
                        listener.onSuccess(bankQueryBean.getStatus());
                    } else {
                        listener.onError(bankQueryBean.getFailCode(), bankQueryBean.getFailMessage());
                    }
                } catch (Exception e) {
                    listener.onError();
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void bankDel(BankCardBean bankCardBean, final BaseListener listener) {
        AppConfig appConfig = new AppConfig();
        String url = appConfig.HTTP + appConfig.BANKDEL;
        // This call asks for the raw reply string and parses it here with fastjson into a
        // BaseQuery, so a body that cannot be parsed throws inside the try and lands in onError().
        OkHttpClientManager.postTAndToken(url, bankCardBean, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                listener.onFailure();
            }

            @Override
            public void onResponse(String result) {

                try {
                    BaseQuery query = JSON.parseObject(result, BaseQuery.class);
                    if (query.getStatus().equals("success")) {
                        listener.onSuccess(query.getStatus());
                    } else {
                        listener.onError(query.getFailCode(), query.getFailMessage());
                    }
                } catch (Exception e) {
                    listener.onError();
                    e.printStackTrace();
                }
            }
        });
    }
}
