/*
 * Extends IBaseView and overloads showOrder for one WaybillBean or a List of them; Java picks the
 * overload from the argument's static type.
 */
package com.elrovo.supertruck.ui.view;

import com.elrovo.supertruck.base.IBaseView;
import com.elrovo.supertruck.domain.WaybillBean;

import java.util.List;

public interface WaybillView extends IBaseView {

    void showOrder(WaybillBean bean);  //单选

    void showOrder(List<WaybillBean> wList);  //多选

    void getResult(String msg, String isnext); //缺少回调码

    /**
     * Three strings in the order code, msg, code2.
     */
    void getResultNetErrMsg(String code, String msg, String code2);

    void getResultFailure(String msg);

}
