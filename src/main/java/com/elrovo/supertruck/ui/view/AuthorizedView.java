/*
 * A minimal IBaseView extension: one message callback plus the code-and-message error and the
 * no-argument failure.
 */
package com.elrovo.supertruck.ui.view;

import com.elrovo.supertruck.base.IBaseView;

public interface AuthorizedView extends IBaseView {

    void getResult(String msg);

    void getResultNetErrMsg(String code, String msg);

    void getResultFailure();
}
