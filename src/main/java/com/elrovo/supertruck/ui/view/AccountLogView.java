/*
 * Extends IBaseView with four callbacks: two that each take a list of AccountLogBean, one taking a
 * code and a message, and one with no arguments.
 */
package com.elrovo.supertruck.ui.view;

import com.elrovo.supertruck.base.IBaseView;
import com.elrovo.supertruck.domain.AccountLogBean;

import java.util.List;

public interface AccountLogView extends IBaseView {
    void showAccountLogList(List<AccountLogBean> accountlist);   //账户日志

    void showBillList(List<AccountLogBean> accountlist);  //账单列表

    void getResultNetErrMsg(String code, String msg);

    void getResultFailure();

}
