/*
 * Extends IBaseView with a WaybillBean callback and a result callback, so that a WaybillPointBean,
 * an error code and a message arrive in one call.
 */
package com.elrovo.supertruck.ui.view;

import com.elrovo.supertruck.base.IBaseView;
import com.elrovo.supertruck.domain.WaybillBean;
import com.elrovo.supertruck.domain.WaybillPointBean;

public interface WaybillView_V3 extends IBaseView {
    void showWaybill(WaybillBean wayBean);

    void getWaybillResult(WaybillPointBean pointBean, String errCode, String msg);   //请求成功

    /**
     * Takes three strings, unlike the two-string error callback of most siblings.
     */
    void getResultNetErrMsg(String code, String msg, String code2);   //出错

    void getResultFailure(String msg);  //请求失败

}
