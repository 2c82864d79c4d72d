/*
 * Declares three ways to load supply listings into a SupplyListener: a default list, a list
 * filtered by a WaybillParam, and a list matching a route request.
 */
package com.elrovo.supertruck.model;

import com.elrovo.supertruck.domain.RouteWaybillRequest;
import com.elrovo.supertruck.domain.WaybillParam;
import com.elrovo.supertruck.listener.SupplyListener;

public interface SupplyModel {
    void loadMyWayBill(WaybillParam param, SupplyListener listener) ;
    void loadRouteWayBill(RouteWaybillRequest param, SupplyListener listener) ;
    void getSupplyList(SupplyListener listener) ;
}
