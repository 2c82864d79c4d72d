/*
 * Extends IBaseView, but its error callbacks differ from most siblings: failure takes a message,
 * and the net-error callback takes the message first, then the error code, then isnext.
 */
package com.elrovo.supertruck.ui.view;

import com.elrovo.supertruck.base.IBaseView;
import com.elrovo.supertruck.domain.WaybillBean;

public interface ShiperDetailView extends IBaseView {
    void showShiperInfo(WaybillBean bean);

    void getResultFailure(String msg);  //请求失败

    void getResult(String msg, String isnext); //可以开始装货

    void getResultNetErrMsg(String msg, String errcode, String isnext);

}
