/*
 * Pairs a transaction password with a role code. Both are plain Strings, and no value is validated
 * or limited to the listed codes here.
 */
package com.elrovo.supertruck.domain;

import java.io.Serializable;

public class PwdBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String transactionPassword;//交易密码
    private String role;//交易角色 C-客户;D-司机

    public String getTransactionPassword() {
        return transactionPassword;
    }

    public void setTransactionPassword(String transactionPassword) {
        this.transactionPassword = transactionPassword;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }
}
