/*
 * Submits a WithdrawDepositsRequest through the model's apply and relays the outcome to the
 * WithdrawDepositsView. The server's string goes to getResult, both uncoded failures go to
 * getResultFailure, and a coded error goes to getResultNetErrMsg. The view must be set by init
 * before any callback fires.
 */
package com.elrovo.supertruck.presenters;

import com.elrovo.supertruck.domain.WithdrawDepositsRequest;
import com.elrovo.supertruck.listener.BaseListener;
import com.elrovo.supertruck.model.WithdrawDepositsModel;
import com.elrovo.supertruck.model.WithdrawDepositsModelImpl;
import com.elrovo.supertruck.ui.view.WithdrawDepositsView;

public class WithdrawDepositsPresenterImpl implements WithdrawDepositsPresenter {

    private WithdrawDepositsView mView;

    private WithdrawDepositsModel mModel = new WithdrawDepositsModelImpl();


    @Override
    public void init(WithdrawDepositsView view) {
        mView=view;
    }

    @Override
    public void apply(WithdrawDepositsRequest request) {
        // A null or incomplete request is passed to the model as it is; the presenter adds nothing
        // to it.
        mModel.apply(request, new BaseListener() {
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
            public void onError(String errorcode, String errormessage) {
                mView.getResultNetErrMsg(errorcode,errormessage);
            }

        })    ;
    }
}
