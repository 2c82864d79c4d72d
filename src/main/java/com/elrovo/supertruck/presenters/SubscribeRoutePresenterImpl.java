/*
 * Handles the route-management screen by passing each add, edit, delete or list request to the
 * model, then translating its callbacks into view calls. Failures and network errors carry the tag
 * "0" for list, "1" for add, "2" for edit or "3" for delete, so the view can tell which request
 * failed. A successful add returns the new route and its status through a dedicated view method.
 * Edit and delete share getResult and differ only by tag. init must be called before any response
 * arrives, since every callback uses mView.
 */
package com.elrovo.supertruck.presenters;

import com.elrovo.supertruck.domain.BannerBean;
import com.elrovo.supertruck.domain.SubscribeRouteBean;
import com.elrovo.supertruck.domain.SubscribeRouteRequest;
import com.elrovo.supertruck.listener.BaseListener;
import com.elrovo.supertruck.listener.SubscribeListener;
import com.elrovo.supertruck.listener.SubscribeRouteListener;
import com.elrovo.supertruck.model.SubscribeRouteModel;
import com.elrovo.supertruck.model.SubscribeRouteModelImpl;
import com.elrovo.supertruck.ui.view.SubscribeRouteView;

import java.util.List;

/**
 * MVP Present层具体实现类
 *
 * 常跑路线操作回调
 * <p>
 * 0 常跑路线数据返回
 * 1 常跑路线-添加操作数据返回
 * 2 常跑路线-编辑操作数据返回
 * 3 常跑路线-删除操作数据返回
 */
public class SubscribeRoutePresenterImpl implements SubscribeRoutePresenter {

    /**
     * Assigned only by init; it is null until then.
     */
    private SubscribeRouteView mView;
    /**
     * Each presenter owns its own model instance, created when the presenter is constructed.
     */
    private SubscribeRouteModel mModel = new SubscribeRouteModelImpl();

    @Override
    public void init(SubscribeRouteView netCallBack) {
        mView = netCallBack;
    }

    @Override
    public void AddRoute(SubscribeRouteRequest mParam) {
        // The add listener receives both a status and the created route bean, unlike the edit and
        // delete listeners.
        mModel.RouteAdd(mParam, new SubscribeRouteListener() {
            @Override
            public void onSuccess(String status, SubscribeRouteBean subscribeRouteBean) {
                // No tag is needed on success, because getAddResult is reserved for add.
                mView.getAddResult(status, subscribeRouteBean);
            }

            @Override
            public void onFailure() {
                // Tag "1" marks a failed add.
                mView.getResultFailure("1");
            }

            @Override
            public void onError() {
                mView.getResultFailure("1");
            }

            @Override
            public void onError(String errorCode, String msg) {
                mView.getResultNetErrMsg("1",errorCode,msg);
            }
        });
    }

    @Override
    public void UpdateRoute(SubscribeRouteRequest mParam) {
        // Edit reports only a status string.
        mModel.RouteUpdate(mParam, new BaseListener() {
            @Override
            public void onSuccess(String status) {
                // Here the tag "2" is passed first and the server status second.
                mView.getResult("2", status);
            }

            @Override
            public void onFailure() {
                mView.getResultFailure("2");
            }

            @Override
            public void onError() {
                mView.getResultFailure("2");
            }

            @Override
            public void onError(String errorCode, String msg) {
                mView.getResultNetErrMsg("2",errorCode,msg);
            }
        });
    }

    @Override
    public void DeteleRoute(SubscribeRouteRequest mParam) {
        // Delete works like edit, but with tag "3".
        mModel.RouteDel(mParam, new BaseListener() {
            @Override
            public void onSuccess(String status) {
                // The tag "3" comes first, as in the edit path.
                mView.getResult("3", status);
            }

            @Override
            public void onFailure() {
                mView.getResultFailure("3");
            }

            @Override
            public void onError() {
                mView.getResultFailure("3");
            }

            @Override
            public void onError(String errorCode, String msg) {
                mView.getResultNetErrMsg("3",errorCode,msg);
            }
        });
    }

    @Override
    public void GetRoute(){
        // Reuses SubscribeListener, so the banner callback has to be implemented even though this
        // request only yields routes.
        mModel.GetRoute(new SubscribeListener() {
            @Override
            public void onSuccess(List<SubscribeRouteBean> data) {
                mView.showRoute(data);
            }

            // Banner data is not expected here and is ignored.
            @Override
            public void onBannerSuccess(List<BannerBean> listData) {

            }

            @Override
            public void onFailure() {
                // Tag "0" marks a failure to load the list.
                mView.getResultFailure("0");
            }

            @Override
            public void onError(String errorCode, String msg) {
                mView.getResultNetErrMsg("0",errorCode,msg);
            }

            @Override
            public void onError() {
                mView.getResultFailure("0");
            }
        });
    }

}
