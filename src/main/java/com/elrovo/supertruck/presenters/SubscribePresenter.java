/*
 * Declares the subscribe screen's presenter: two queries and one save, whose results go to a
 * SubscribeView.
 */
package com.elrovo.supertruck.presenters;

import com.elrovo.supertruck.base.BasePresenter;
import com.elrovo.supertruck.domain.SubscribeRouteRequest;
import com.elrovo.supertruck.ui.view.SubscribeView;

/**
 * MVP Present层接口
 * <p>
 * 该层主要作用为与数据层进行交互
 * banner查询、订阅查询、订阅数据提交
 */
public interface SubscribePresenter extends BasePresenter<SubscribeView> {

    /**
     * Results come back through showBanner on the view, or as a failure tagged "1".
     */
    void showBanner();

    /**
     * Route results come back through showRoute, or as a failure tagged "2".
     */
    void showSubscribe();

    /**
     * 订阅操作数据提交
     */
    void saveSubscribe(SubscribeRouteRequest mDetailReqParam);

}
