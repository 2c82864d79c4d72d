/*
 * Declares the bank operations: load bank data, and add, update or delete a BankCardBean, each
 * reporting through a listener.
 */
package com.elrovo.supertruck.model;

import com.elrovo.supertruck.domain.BankCardBean;
import com.elrovo.supertruck.listener.BankListener;
import com.elrovo.supertruck.listener.BaseListener;

public interface BankModel {
    void loadBank(BankListener listener);
    void bankAdd(BankCardBean bankCardBean,BaseListener listener);
    void bankUpdate(BankCardBean bankCardBean,BaseListener listener);
    void bankDel(BankCardBean bankCardBean,BaseListener listener);
}
