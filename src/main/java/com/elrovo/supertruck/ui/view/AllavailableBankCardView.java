/*
 * Extends IBaseView. A single list callback delivers AccountCashMoveBean items, and errors arrive
 * either as a code-and-message pair or as an argument-less failure call.
 */
package com.elrovo.supertruck.ui.view;

import com.elrovo.supertruck.base.IBaseView;
import com.elrovo.supertruck.domain.AccountCashMoveBean;

import java.util.List;

public interface AllavailableBankCardView extends IBaseView {
    void showAccountCashMoveList(List<AccountCashMoveBean> accountlist);

    void getResultNetErrMsg(String code, String msg);

    void getResultFailure();
}
