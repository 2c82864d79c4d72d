/*
 * Route-management contract: add, edit, delete and list subscribed routes, with results sent to a
 * SubscribeRouteView.
 */
package com.elrovo.supertruck.presenters;

import com.elrovo.supertruck.base.BasePresenter;
import com.elrovo.supertruck.domain.SubscribeRouteRequest;
import com.elrovo.supertruck.ui.view.SubscribeRouteView;

/**
 * Each method's result comes back asynchronously through the view passed to init.
 */
public interface SubscribeRoutePresenter extends BasePresenter<SubscribeRouteView> {

    /**
     * 订阅添加操作
     */
    void AddRoute(SubscribeRouteRequest mParam);

    /**
     * 订阅编辑操作
     */
    void UpdateRoute(SubscribeRouteRequest mParam);

    /**
     * 订阅删除操作
     */
    void DeteleRoute(SubscribeRouteRequest mParam);


    /**
     * Loads the current route list, shown through the view's showRoute.
     */
    void GetRoute();

}
