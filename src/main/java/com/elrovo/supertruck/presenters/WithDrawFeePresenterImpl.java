/*
 * Passes a WithDrawFeeRequest to the model's saveData and relays the outcome to the
 * WithDrawFeeView. The view gets the parsed WithDrawFeeBean on success, getResultFailure for both
 * uncoded failures, and getResultNetErrMsg for a coded error. init must come first, because each
 * callback reads mView.
 */
package com.elrovo.supertruck.presenters;

import com.elrovo.supertruck.domain.WithDrawFeeBean;
import com.elrovo.supertruck.domain.WithDrawFeeRequest;
import com.elrovo.supertruck.listener.WithDrawFeeListener;
import com.elrovo.supertruck.model.WithDrawFeeModel;
import com.elrovo.supertruck.model.WithDrawFeeModelImpl;
import com.elrovo.supertruck.ui.view.WithDrawFeeView;

public class WithDrawFeePresenterImpl implements WithDrawFeePresenter {

    private WithDrawFeeView mView;

    private WithDrawFeeModel mModel = new WithDrawFeeModelImpl();

    @Override
    public void init(WithDrawFeeView view) {
        mView = view;
    }

    @Override
    public void sendData(WithDrawFeeRequest request) {
        // The request is handed over as given; the presenter checks nothing in it before the call.
        mModel.saveData(request,new WithDrawFeeListener(){

            @Override
            public void onSuccess(WithDrawFeeBean datas) {
                mView.getResult(datas);
            }

            @Override
            public void onFailure() {
                mView.getResultFailure();
            }

            @Override
            public void onError(String errorcode, String errormessage) {
                mView.getResultNetErrMsg(errorcode,errormessage);
            }

            @Override
            public void onError() {
                mView.getResultFailure();
            }

        });

    }
}
