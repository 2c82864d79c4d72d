/*
 * Presenter contract for an AccountLogView with two requests, loadAccountLog and getBill, each
 * taking an AccountLogRequest.
 */
package com.elrovo.supertruck.presenters;

import com.elrovo.supertruck.base.BasePresenter;
import com.elrovo.supertruck.domain.AccountLogRequest;
import com.elrovo.supertruck.ui.view.AccountLogView;

public interface AccountLogPresenter extends
        BasePresenter<AccountLogView> {

    void loadAccountLog(AccountLogRequest param);

    void getBill(AccountLogRequest param);
}
