/*
 * Backs the subscribe screen with three independent requests to one model: banners, subscribed
 * routes and saving a subscription. SubscribeListener has callbacks for both banner and route
 * lists, so each query implements both and leaves the one it doesn't expect empty. Failures and
 * network errors pass through with tag "1", "2" or "3", so the view can tell which request failed
 * even when requests overlap. init must be called first, because the callbacks use mView directly.
 */
package com.elrovo.supertruck.presenters;

import com.elrovo.supertruck.domain.BannerBean;
import com.elrovo.supertruck.domain.SubscribeRouteBean;
import com.elrovo.supertruck.domain.SubscribeRouteRequest;
import com.elrovo.supertruck.listener.BaseListener;
import com.elrovo.supertruck.listener.SubscribeListener;
import com.elrovo.supertruck.model.SubscribeModel;
import com.elrovo.supertruck.model.SubscribeModelImpl;
import com.elrovo.supertruck.ui.view.SubscribeView;

import java.util.List;

/**
 * MVP Present层具体实现类
 * <p>
 * 订阅显示数据公用回调：
 * ①banner数据显示
 * ②常跑路线显示
 * ③常跑路线操作数据返回
 * <p>
 * 1 banner数据返回
 * 2 常跑路线数据返回
 * 3 常跑路线有操作数据返回
 */

public class SubscribePresenterImpl implements SubscribePresenter {

    /**
     * Assigned in init; a response that arrives before init would hit a null reference.
     */
    private SubscribeView mView;
    private SubscribeModel mModel = new SubscribeModelImpl();

    @Override
    public void init(SubscribeView netCallBack) {
        mView = netCallBack;
    }

    @Override
    public void showBanner() {
        // Only onBannerSuccess forwards data for this request.
        mModel.getBanner(new SubscribeListener() {
            @Override
            public void onBannerSuccess(List<BannerBean> listData) {
                mView.showBanner(listData);
            }

            // Left empty, so a route list delivered to the banner listener is dropped.
            @Override
            public void onSuccess(List<SubscribeRouteBean> data) {

            }

            @Override
            public void onFailure() {
                // Tag "1" marks a banner failure, matching the class's tag list.
                mView.getResultFailure("1");
            }

            @Override
            public void onError(String errorCode, String msg) {
                mView.getResultNetErrMsg("1",errorCode,msg);

            }

            @Override
            public void onError() {
                mView.getResultFailure("1");
            }
        });
    }

    @Override
    public void showSubscribe() {
        // Mirror of showBanner: here only onSuccess forwards data, with tag "2".
        mModel.getSubscribe(new SubscribeListener() {
            @Override
            public void onSuccess(List<SubscribeRouteBean> data) {
                mView.showRoute(data);
            }

            // A banner list delivered to this listener is ignored.
            @Override
            public void onBannerSuccess(List<BannerBean> listData) {

            }

            @Override
            public void onFailure() {
                mView.getResultFailure("2");
            }

            @Override
            public void onError(String errorCode, String msg) {
                mView.getResultNetErrMsg("2",errorCode,msg);
            }

            @Override
            public void onError() {
                mView.getResultFailure("2");
            }
        });
    }

    @Override
    public void saveSubscribe(SubscribeRouteRequest baseParam) {
        // The save reports a plain status string through BaseListener instead of returning data.
        mModel.saveSubscribe(baseParam, new BaseListener() {
            @Override
            public void onSuccess(String status) {
                // The status is passed first and the tag "3" second, so the view can route the
                // reply to the save handling.
                mView.getResult(status, "3");
            }

            @Override
            public void onFailure() {
                mView.getResultFailure("3");
            }

            @Override
            public void onError(String errorCode, String msg) {
                mView.getResultNetErrMsg("3",errorCode,msg);
            }

            @Override
            public void onError() {
                mView.getResultFailure("3");
            }
        });
    }


}
