/*
 * Declares the supply screen's three waybill list queries, whose results all go to one SupplyView.
 */
package com.elrovo.supertruck.presenters;

import com.elrovo.supertruck.base.BasePresenter;
import com.elrovo.supertruck.domain.RouteWaybillRequest;
import com.elrovo.supertruck.domain.WaybillParam;
import com.elrovo.supertruck.ui.view.SupplyView;

/**
 * 供货界面显示接口类
 * 运单显示的接口，即时查询、常跑路线查询、我的报价查询
 */
public interface SupplyPresenter extends BasePresenter<SupplyView> {

    /**
     * Loads the main supply list; it takes no paging parameter, unlike the other two queries.
     */
    void showSupply();

    /**
     * 供货-我的报价显示
     */
    void loadMyWayBill(WaybillParam pageParam);

    /**
     * 供货-常跑路线显示
     */
    void loadRouteWayBill(RouteWaybillRequest pageParam);
}
