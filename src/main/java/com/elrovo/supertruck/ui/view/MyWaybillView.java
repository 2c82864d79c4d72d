/*
 * Does not extend IBaseView; it declares one callback that takes a WaybillBean.
 */
package com.elrovo.supertruck.ui.view;

import com.elrovo.supertruck.domain.WaybillBean;

public interface MyWaybillView {
    void showMyWaybill(WaybillBean bean);
}
