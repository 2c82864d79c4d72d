/*
 * Declares adding, updating and deleting a subscribed route, plus listing routes. Adding reports
 * through a SubscribeRouteListener; the others report through a BaseListener or a
 * SubscribeListener.
 */
package com.elrovo.supertruck.model;

import com.elrovo.supertruck.domain.SubscribeRouteRequest;
import com.elrovo.supertruck.listener.BaseListener;
import com.elrovo.supertruck.listener.SubscribeListener;
import com.elrovo.supertruck.listener.SubscribeRouteListener;

public interface SubscribeRouteModel {
    void RouteAdd(SubscribeRouteRequest param, SubscribeRouteListener listener);
    void RouteUpdate(SubscribeRouteRequest param, final BaseListener listener);
    void RouteDel(SubscribeRouteRequest param, final BaseListener listener);
    void GetRoute(SubscribeListener listener);

}
