/*
 * Same shape as AuthorizedView: a single string result, an error code with a message, and a
 * failure signal.
 */
package com.elrovo.supertruck.ui.view;

import com.elrovo.supertruck.base.IBaseView;

public interface BankOperateView extends IBaseView {

    void getResult(String msg);  //银行卡添加/删除 标识

    void getResultNetErrMsg(String code, String msg);

    void getResultFailure();

}
