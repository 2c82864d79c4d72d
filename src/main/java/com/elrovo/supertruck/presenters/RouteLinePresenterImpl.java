/*
 * Shows a stored list of route lines on a RouteLineView and saves chosen area ids through a
 * RouteLineModel. sendData wraps the id list in a RouteParam before calling the model. Its
 * listener maps success to getResult, argument-less failures to getResultFailure and code/message
 * errors to getResultNetErrMsg.
 */
package com.elrovo.supertruck.presenters;

import com.elrovo.supertruck.domain.RouteLineBean;
import com.elrovo.supertruck.domain.RouteParam;
import com.elrovo.supertruck.listener.BaseListener;
import com.elrovo.supertruck.model.RouteLineModel;
import com.elrovo.supertruck.model.RouteLineModelImpl;
import com.elrovo.supertruck.ui.view.RouteLineView;

import java.util.List;

public class RouteLinePresenterImpl implements RouteLinePresenter {
    private RouteLineView mView;
    private RouteLineModel mModel = new RouteLineModelImpl();
    List<RouteLineBean> list;


    @Override
    public void showRouteLine() {
        // Passes whatever the list field currently refers to; no call to the model is made here.
        mView.showLineList(list);
    }

    @Override
    public void init(RouteLineView vw) {
        this.mView = vw;

    }

    @Override
    public void sendData(List<String> areaIdLis) {
        RouteParam query=new RouteParam();
        // The caller's list goes to setUsualAreaIdList with no checks in this method.
        query.setUsualAreaIdList(areaIdLis);
        mModel.saveData(query, new BaseListener() {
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
                mView.getResultNetErrMsg(code,msg);
            }
        });
    }
}
