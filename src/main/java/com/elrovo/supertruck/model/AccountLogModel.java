/*
 * Declares two asynchronous loads of account log records, each taking a request and reporting to
 * an AccountLogListener.
 */
package com.elrovo.supertruck.model;

import com.elrovo.supertruck.domain.AccountLogRequest;
import com.elrovo.supertruck.listener.AccountLogListener;

public interface AccountLogModel {
    void loadAccountLog(AccountLogRequest param,AccountLogListener listener);
    void getBill(AccountLogRequest param, AccountLogListener listener);
}
