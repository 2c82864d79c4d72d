/*
 * Extends IBaseView with a SubscribeRouteBean list callback, an add callback that pairs a code
 * with one bean, and the same error layout as ShiperDetailView.
 */
package com.elrovo.supertruck.ui.view;

import com.elrovo.supertruck.base.IBaseView;
import com.elrovo.supertruck.domain.SubscribeRouteBean;

import java.util.List;

public interface SubscribeRouteView extends IBaseView {
    void showRoute(List<SubscribeRouteBean> routelist);   //显示订阅路线

    void getAddResult(String code, SubscribeRouteBean bean); //添加订阅路线

    void getResultFailure(String msg);  //请求失败

    void getResult(String msg, String isnext); //缺少回调码

    /**
     * The order is msg, then errcode, then isnext. All three are strings, so swapping two of them
     * still compiles.
     */
    void getResultNetErrMsg(String msg, String errcode, String isnext);

}
