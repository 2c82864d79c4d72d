/*
 * Carries one transaction password string; the constructor routes through the setter, so any
 * change made to the setter also applies at construction.
 */
package com.elrovo.supertruck.eventbus;

/**
 * 绑定银行卡密码event
 */

public class PasswordEvent {
    private String transactionPassword;

    public PasswordEvent(String transactionPassword) {
        setTransactionPassword(transactionPassword);
    }

    public String getTransactionPassword() {
        return transactionPassword;
    }

    public void setTransactionPassword(String transactionPassword) {
        this.transactionPassword = transactionPassword;
    }
}
