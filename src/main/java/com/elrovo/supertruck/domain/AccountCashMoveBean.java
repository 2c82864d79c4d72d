package com.elrovo.supertruck.domain;

import java.io.Serializable;

/**
 * A bank that can take withdrawals: its name and icon. Returned to the add-card screen as a
 * Serializable extra.
 */
public class AccountCashMoveBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String bank;//bank name
    private String bankCardUrl;//bank icon

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getBankCardUrl() {
        return bankCardUrl;
    }

    public void setBankCardUrl(String bankCardUrl) {
        this.bankCardUrl = bankCardUrl;
    }
}
