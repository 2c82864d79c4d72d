package com.elrovo.supertruck.domain;

/**
 * Request for setting or changing the transaction password. Passwords are sent as MD5 text;
 * verifyCode is used when setting it anew, oldTransactionPassword when changing it.
 */
public class ModifyPwdBean {
    private String role;
    private String oldTransactionPassword;
    private String newTransactionPassword;
    private String verifyCode;

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getOldTransactionPassword() {
        return oldTransactionPassword;
    }

    public void setOldTransactionPassword(String oldTransactionPassword) {
        this.oldTransactionPassword = oldTransactionPassword;
    }

    public String getNewTransactionPassword() {
        return newTransactionPassword;
    }

    public void setNewTransactionPassword(String newTransactionPassword) {
        this.newTransactionPassword = newTransactionPassword;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
