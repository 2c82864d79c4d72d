/*
 * Runs two appraisal queries through an AppraiseModel and shows their ShiperRecord lists on a
 * ShiperAppraiseView. shiperAppraise and truckAppraise differ only in the model method they call.
 * Both deliver success to the same showAppraise, so the view cannot tell which query a list came
 * from unless it tracks that itself. Argument-less failures go to getResultFailure and
 * code/message errors to getResultNetErrMsg.
 */
package com.elrovo.supertruck.presenters;

import com.elrovo.supertruck.domain.BaseParam;
import com.elrovo.supertruck.domain.ShiperRecord;
import com.elrovo.supertruck.listener.ShiperAppraiseLister;
import com.elrovo.supertruck.model.AppraiseModel;
import com.elrovo.supertruck.model.AppraiseModelImpl;
import com.elrovo.supertruck.ui.view.ShiperAppraiseView;

import java.util.List;

public class ShiperAppraisePresentImpl implements ShiperAppraisePresent {
    private ShiperAppraiseView mView;
    /**
     * One model per presenter, shared by both queries.
     */
    private AppraiseModel mModel = new AppraiseModelImpl();

    @Override
    public void shiperAppraise(BaseParam query) {
        mModel.shiperAppraise(query, new ShiperAppraiseLister() {
            @Override
            public void onSuccess(List<ShiperRecord> datas) {
                mView.showAppraise(datas);
            }

            @Override
            public void onFailure() {
                mView.getResultFailure();
            }

            @Override
            public void onError(String code, String msg) {
                mView.getResultNetErrMsg(code, msg);
            }

            @Override
            public void onError() {
                mView.getResultFailure();
            }
        });
    }

    @Override
    public void init(ShiperAppraiseView vw) {
        // Must be called before either query, since both listeners dereference mView.
        this.mView = vw;
    }

    @Override
    public void truckAppraise(BaseParam query) {
        // Same routing as shiperAppraise; only the model call differs.
        mModel.truckAppraise(query, new ShiperAppraiseLister() {
            @Override
            public void onSuccess(List<ShiperRecord> datas) {
                mView.showAppraise(datas);
            }

            @Override
            public void onFailure() {
                mView.getResultFailure();
            }

            @Override
            public void onError(String code, String msg) {
                mView.getResultNetErrMsg(code, msg);
            }

            @Override
            public void onError() {
                mView.getResultFailure();
            }
        });

    }
}
