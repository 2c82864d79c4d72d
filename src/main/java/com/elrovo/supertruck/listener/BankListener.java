/*
 * Callback delivering a list of BankCardBean on success, or failure and error signals.
 */
package com.elrovo.supertruck.listener;

import com.elrovo.supertruck.domain.BankCardBean;

import java.util.List;

public interface BankListener {
    void onSuccess(List<BankCardBean> beans);
    void onFailure();
    void onError();
    void onError(String code,String msg);

}
