/*
 * Declares a single asynchronous load of account cash-move records, reported through a listener.
 */
package com.elrovo.supertruck.model;

import com.elrovo.supertruck.listener.AccountCashMoveListener;

public interface AccountCashMoveModel {
    void loadAccountLog(AccountCashMoveListener listener);
}
