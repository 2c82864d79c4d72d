/*
 * Callback with separate success methods for a SubscribeRouteBean list and a BannerBean list, so
 * one implementer can receive both kinds of result.
 */
package com.elrovo.supertruck.listener;

import com.elrovo.supertruck.domain.BannerBean;
import com.elrovo.supertruck.domain.SubscribeRouteBean;

import java.util.List;

public interface SubscribeListener {
    void onSuccess(List<SubscribeRouteBean> subscribeRouteBean);
    void onBannerSuccess(List<BannerBean> bannerBeans);
    void onFailure();
    void onError();
    void onError(String code,String msg);
}
