/*
 * Does not extend IBaseView. Its list callback takes SupplyBean items together with an extra
 * string m, and errors arrive as a pair or as a bare failure.
 */
package com.elrovo.supertruck.ui.view;

import com.elrovo.supertruck.domain.SupplyBean;

import java.util.List;

public interface SupplyView {
    void showSupplyList(List<SupplyBean> supplylist, String m);  //货源列表

    void getResultNetErrMsg(String code, String msg);

    void getResultFailure();
}
