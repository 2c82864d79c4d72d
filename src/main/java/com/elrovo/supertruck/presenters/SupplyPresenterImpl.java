/*
 * Drives the supply screen's three waybill lists: the general supply list, my quotes and regular
 * routes. Each method sends its request to one shared model, and every success goes to the same
 * showSupplyList with the list and an isAllRecommend string. Because results carry no tag, the
 * view cannot tell from a callback which of the three requests produced it. init must run before
 * any callback fires.
 */
package com.elrovo.supertruck.presenters;

import com.elrovo.supertruck.domain.RouteWaybillRequest;
import com.elrovo.supertruck.domain.SupplyBean;
import com.elrovo.supertruck.domain.WaybillParam;
import com.elrovo.supertruck.listener.SupplyListener;
import com.elrovo.supertruck.model.SupplyModel;
import com.elrovo.supertruck.model.SupplyModelImpl;
import com.elrovo.supertruck.ui.view.SupplyView;

import java.util.List;

/**
 * MVP Present层具体实现类
 * <p>
 * 运单显示回调，供货运单、我的报价、常跑路线共用同一列表回调
 */
public class SupplyPresenterImpl implements SupplyPresenter {

    /**
     * Null until init; every callback uses it directly.
     */
    private SupplyView mView;
    /**
     * One model serves all three list queries.
     */
    private SupplyModel mModel = new SupplyModelImpl();

    @Override
    public void showSupply() {
        // Takes no parameters, so the model decides what to fetch for the default list.
        mModel.getSupplyList(new SupplyListener() {
            @Override
            public void onSuccess(List<SupplyBean> datas, String isAllRecommend) {
                // isAllRecommend is passed through unchanged for the view to interpret.
                mView.showSupplyList(datas, isAllRecommend);
            }

            @Override
            public void onFailure() {
                // Both failure callbacks collapse into the same untagged view call.
                mView.getResultFailure();
            }

            @Override
            public void onError() {
                mView.getResultFailure();
            }

            @Override
            public void onError(String errorCode, String msg) {
                // Forwards the server error code and message unchanged.
                mView.getResultNetErrMsg(errorCode,msg);
            }
        });
    }

    @Override
    public void init(SupplyView callback) {
        mView = callback;
    }

    @Override
    public void loadMyWayBill(WaybillParam pageParam) {
        // Paging comes from the WaybillParam, and the reply uses the same listener shape as
        // showSupply.
        mModel.loadMyWayBill(pageParam, new SupplyListener() {
            @Override
            public void onSuccess(List<SupplyBean> datas, String isAllRecommend) {
                mView.showSupplyList(datas, isAllRecommend);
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
            public void onError(String errorCode, String msg) {
                mView.getResultNetErrMsg(errorCode,msg);
            }
        });

    }

    @Override
    public void loadRouteWayBill(RouteWaybillRequest pageParam) {
        // Same handling as the other lists, with a RouteWaybillRequest selecting the route-based
        // query.
        mModel.loadRouteWayBill(pageParam, new SupplyListener() {
            @Override
            public void onSuccess(List<SupplyBean> datas, String isAllRecommend) {
                mView.showSupplyList(datas, isAllRecommend);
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
            public void onError(String errorCode, String msg) {
                mView.getResultNetErrMsg(errorCode,msg);
            }
        });
    }
}
