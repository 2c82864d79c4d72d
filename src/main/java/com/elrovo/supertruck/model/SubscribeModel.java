/*
 * Declares the subscription screen's data calls, each reporting through a listener: fetching
 * banners, fetching subscribed routes, and saving a subscription request.
 */
package com.elrovo.supertruck.model;

import com.elrovo.supertruck.domain.SubscribeRouteRequest;
import com.elrovo.supertruck.listener.BaseListener;
import com.elrovo.supertruck.listener.SubscribeListener;

public interface SubscribeModel {
    void getBanner(SubscribeListener listener);
    void getSubscribe(SubscribeListener listener);
    void saveSubscribe(SubscribeRouteRequest param, BaseListener listener);
}
