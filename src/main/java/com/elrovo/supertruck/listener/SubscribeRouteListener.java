/*
 * Callback whose success method pairs a String key with one SubscribeRouteBean.
 */
package com.elrovo.supertruck.listener;

import com.elrovo.supertruck.domain.SubscribeRouteBean;

public interface SubscribeRouteListener {
    void onSuccess(String key,SubscribeRouteBean bean);
    void onFailure();
    void onError();
    void onError(String code,String msg);
}
