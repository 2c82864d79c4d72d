/*
 * Passes a KiloRequest to a KiloModel and forwards the single KiloBean it yields to the view's
 * getMyKilo. Failures without detail go to getResultFailure and a code/message error to
 * getResultNetErrMsg. init must supply the view first, as each callback uses mView.
 */
package com.elrovo.supertruck.presenters;

import com.elrovo.supertruck.domain.KiloBean;
import com.elrovo.supertruck.domain.KiloRequest;
import com.elrovo.supertruck.listener.KiloListener;
import com.elrovo.supertruck.model.KiloModel;
import com.elrovo.supertruck.model.KiloModelImpl;
import com.elrovo.supertruck.ui.view.KiloView;

public class KiloPresenterImpl implements KiloPresenter {
    private KiloView mView;
    private KiloModel mModel = new KiloModelImpl();

    @Override
    public void init(KiloView vw) {
        this.mView = vw;
    }

    @Override
    public void getMyKilo(KiloRequest query) {
        mModel.getMyKilo(query, new KiloListener() {
            @Override
            public void onSuccess(KiloBean KiloBean) {
                mView.getMyKilo(KiloBean);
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
