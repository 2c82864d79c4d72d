/*
 * Serializable withdrawal request carrying a bank card id, a verification code and an amount, all
 * Strings with plain accessors and no checks.
 */
package com.elrovo.supertruck.domain;

import java.io.Serializable;

public class WithdrawDepositsRequest  implements Serializable {
    /**
     * Set explicitly to 1L, so the serialization identity does not shift when fields are added or
     * removed.
     */
    private static final long serialVersionUID = 1L;
    private String bankCardId;
    private String verifyCode;
    private String withdrawAmount;

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getBankCardId() {
        return bankCardId;
    }

    public void setBankCardId(String bankCardId) {
        this.bankCardId = bankCardId;
    }

    public String getWithdrawAmount() {
        return withdrawAmount;
    }

    public void setWithdrawAmount(String withdrawAmount) {
        this.withdrawAmount = withdrawAmount;
    }

}
