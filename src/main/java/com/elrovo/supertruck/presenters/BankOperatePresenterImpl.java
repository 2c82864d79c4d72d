/*
 * Relays bank-card add, update and delete requests from a BankOperateView to a BankModel and
 * routes each outcome back to the view. All three operations share one listener shape. A success
 * message goes to getResult, and the two argument-less failure callbacks both end in
 * getResultFailure. A code/message error goes to getResultNetErrMsg. The view is supplied by init
 * and the model is created with the presenter, so init must run before any request whose callback
 * fires.
 */
package com.elrovo.supertruck.presenters;

import com.elrovo.supertruck.domain.BankCardBean;
import com.elrovo.supertruck.listener.BaseListener;
import com.elrovo.supertruck.model.BankModel;
import com.elrovo.supertruck.model.BankModelImpl;
import com.elrovo.supertruck.ui.view.BankOperateView;

public class BankOperatePresenterImpl implements BankOperatePresenter {
    private BankOperateView mView;
    /**
     * One model instance per presenter, built at construction, so every request from this
     * presenter uses the same BankModel.
     */
    private BankModel mModel = new BankModelImpl();

    @Override
    public void init(BankOperateView vw) {
        this.mView = vw;
    }
    

    @Override
    public void bankAdd(BankCardBean query) {
        // The card is forwarded unchanged, and the view hears of the outcome only through the
        // listener below, never through a return value.
        mModel.bankAdd(query, new BaseListener() {
            @Override
            public void onSuccess(String msg) {
                mView.getResult(msg);
            }

            @Override
            public void onFailure() {
                mView.getResultFailure();
            }

            @Override
            public void onError() {
                mView.getResultFailure();
            }

            @Override
            public void onError(String code, String msg) {
                mView.getResultNetErrMsg(code, msg);
            }
        });
    }

    @Override
    public void bankUpdate(BankCardBean query) {
        mModel.bankUpdate(query, new BaseListener() {
            @Override
            public void onSuccess(String msg) {
                mView.getResult(msg);
            }

            @Override
            public void onFailure() {
                mView.getResultFailure();
            }

            @Override
            public void onError() {
                mView.getResultFailure();
            }

            @Override
            public void onError(String code, String msg) {
                mView.getResultNetErrMsg(code, msg);
            }
        });

    }

    @Override
    public void bankDel(BankCardBean query) {
        mModel.bankDel(query, new BaseListener() {
            @Override
            public void onSuccess(String msg) {
                mView.getResult(msg);
            }

            @Override
            public void onFailure() {
                mView.getResultFailure();
            }

            @Override
            public void onError() {
                mView.getResultFailure();
            }

            @Override
            public void onError(String code, String msg) {
                mView.getResultNetErrMsg(code, msg);
            }
        });
    }
}
