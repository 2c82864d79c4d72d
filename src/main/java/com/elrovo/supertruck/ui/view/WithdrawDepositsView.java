/*
 * Extends IBaseView with a single string result plus the shared error and failure callbacks.
 */
package com.elrovo.supertruck.ui.view;

import com.elrovo.supertruck.base.IBaseView;

public interface WithdrawDepositsView extends IBaseView {
    void getResult(String msg);  //提现

    void getResultNetErrMsg(String code, String msg);

    void getResultFailure();

}
