/*
 * Extends IBaseView with two string callbacks, getResult and showIsCorrect, beside the error pair
 * and the failure signal.
 */
package com.elrovo.supertruck.ui.view;

import com.elrovo.supertruck.base.IBaseView;

public interface ModifyPwdView extends IBaseView {
    void getResult(String msg);

    void showIsCorrect(String msg);

    void getResultNetErrMsg(String code, String msg);

    void getResultFailure();
}
