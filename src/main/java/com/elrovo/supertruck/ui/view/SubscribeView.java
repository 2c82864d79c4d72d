/*
 * Does not extend IBaseView. It receives SubscribeRouteBean and BannerBean lists and shares
 * SubscribeRouteView's showRoute, failure, isnext-result and three-string error signatures
 * exactly.
 */
package com.elrovo.supertruck.ui.view;

import com.elrovo.supertruck.domain.BannerBean;
import com.elrovo.supertruck.domain.SubscribeRouteBean;

import java.util.List;

public interface SubscribeView {
    void showRoute(List<SubscribeRouteBean> routelist);   //显示订阅路线

    void showBanner(List<BannerBean> bannerList);   //显示横幅

    void getResultFailure(String msg);  //请求失败

    void getResult(String msg, String isnext); //缺少回调码

    void getResultNetErrMsg(String msg, String errcode, String isnext);

}
