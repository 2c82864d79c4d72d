/*
 * Fetches the bank-card list through a BankModel and hands it to a BankView. The BankListener
 * passed to loadBank delivers the whole list of BankCardBean on success, which goes straight to
 * getResult. onFailure and onError() both end in getResultFailure, and a code/message error goes
 * to getResultNetErrMsg.
 */
package com.elrovo.supertruck.presenters;

import com.elrovo.supertruck.domain.BankCardBean;
import com.elrovo.supertruck.listener.BankListener;
import com.elrovo.supertruck.model.BankModel;
import com.elrovo.supertruck.model.BankModelImpl;
import com.elrovo.supertruck.ui.view.BankView;

import java.util.List;

public class BankPresenterImpl implements BankPresenter {
    private BankView mView;
    private BankModel mModel = new BankModelImpl();

    @Override
    public void init(BankView vw) {
        // init must precede loadBankList, since every callback dereferences mView.
        this.mView = vw;
    }

    @Override
    public void loadBankList() {
        mModel.loadBank(new BankListener() {
            @Override
            public void onSuccess(List<BankCardBean> datas) {
                mView.getResult(datas);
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
