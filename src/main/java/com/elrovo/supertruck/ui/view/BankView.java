/*
 * Extends IBaseView. Results arrive as a list of BankCardBean through getResult, with separate
 * callbacks for the error pair and the no-argument failure.
 */
package com.elrovo.supertruck.ui.view;

import com.elrovo.supertruck.base.IBaseView;
import com.elrovo.supertruck.domain.BankCardBean;

import java.util.List;

public interface BankView extends IBaseView {

    void getResult(List<BankCardBean> bankCardlist);

    void getResultNetErrMsg(String code, String msg);

    void getResultFailure();
}
