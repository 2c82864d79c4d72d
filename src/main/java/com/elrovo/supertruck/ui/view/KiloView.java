/*
 * Extends IBaseView with one callback for a single KiloBean, plus the usual error and failure
 * callbacks.
 */
package com.elrovo.supertruck.ui.view;

import com.elrovo.supertruck.base.IBaseView;
import com.elrovo.supertruck.domain.KiloBean;

public interface KiloView extends IBaseView {

    void getMyKilo(KiloBean bean);  //我的公里数数据


    void getResultNetErrMsg(String code, String msg);

    void getResultFailure();

}
