/*
 * Callback contract: a list of AccountCashMoveBean on success, otherwise onFailure or either
 * onError overload.
 */
package com.elrovo.supertruck.listener;

import com.elrovo.supertruck.domain.AccountCashMoveBean;

import java.util.List;

/**
 * 账户提现，获取提现开关
 */
public interface AccountCashMoveListener {
    void onSuccess(List<AccountCashMoveBean> bean);
    void onFailure();
    void onError();
    void onError(String code,String msg);

}
