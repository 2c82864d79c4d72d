/*
 * Extends IBaseView with a message callback, a callback taking a BaseParam object, and the shared
 * error pair and failure signal.
 */
package com.elrovo.supertruck.ui.view;

import com.elrovo.supertruck.base.IBaseView;
import com.elrovo.supertruck.domain.BaseParam;

public interface AppraiseView extends IBaseView {
    void getResult(String msg);

    void appraiseSave(BaseParam baseParam);

    void getResultNetErrMsg(String code, String msg);

    void getResultFailure();
}
