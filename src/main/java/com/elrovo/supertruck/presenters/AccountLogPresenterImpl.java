/*
 * Passes account-log requests to an AccountLogModelImpl and forwards each listener outcome to the
 * view set by init. loadAccountLog and getBill feed the same view methods, so the view cannot tell
 * from the callback which call produced a list. init must run before either request completes, or
 * the callbacks dereference a null view.
 */
package com.elrovo.supertruck.presenters;

import com.elrovo.supertruck.domain.AccountLogBean;
import com.elrovo.supertruck.domain.AccountLogRequest;
import com.elrovo.supertruck.listener.AccountLogListener;
import com.elrovo.supertruck.model.AccountLogModel;
import com.elrovo.supertruck.model.AccountLogModelImpl;
import com.elrovo.supertruck.ui.view.AccountLogView;

import java.util.List;

public class AccountLogPresenterImpl implements AccountLogPresenter {

    /**
     * Null until init runs; it is read only when a model callback fires.
     */
    private AccountLogView mView;
    /**
     * One model instance is created per presenter, when the presenter is constructed.
     */
    private AccountLogModel mModel = new AccountLogModelImpl();

    @Override
    public void init(AccountLogView view) {
        mView = view;

    }

    @Override
    public void loadAccountLog(AccountLogRequest param) {
        mModel.loadAccountLog(param, new AccountLogListener() {

            @Override
            public void onSuccess(List<AccountLogBean> datas) {
                mView.showAccountLogList(datas);
            }

            @Override
            public void onFailure() {
                mView.getResultFailure();
            }

            // The no-argument onError is shown the same way as a transport failure, while the
            // coded onError passes the server's code and message through unchanged.
            @Override
            public void onError() {
                mView.getResultFailure();

            }

            @Override
            public void onError(String errCode, String errMessage) {
                mView.getResultNetErrMsg(errCode, errMessage);
            }

        });

    }

    @Override
    public void getBill(AccountLogRequest param) {
        mModel.getBill(param, new AccountLogListener() {

            @Override
            public void onSuccess(List<AccountLogBean> datas) {
                mView.showAccountLogList(datas);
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
            public void onError(String errCode, String errMessage) {
                mView.getResultNetErrMsg(errCode, errMessage);
            }

        });
    }
}
