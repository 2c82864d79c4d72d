/*
 * Non-serializable set of five strings for a payment transfer: the company id, a transaction
 * password, the amount, a message and the pay channel. Each has a plain getter and setter with no
 * validation.
 */
package com.elrovo.supertruck.domain;

public class TransferRequest {
    private String companyId;
    /**
     * Stored as given in a String field and returned unchanged by the getter.
     */
    private String transactionPassword;
    /**
     * The amount is text, with no format or range check here.
     */
    private String payAmount;
    private String message;
    private String payChannel;

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getTransactionPassword() {
        return transactionPassword;
    }

    public void setTransactionPassword(String transactionPassword) {
        this.transactionPassword = transactionPassword;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }
}
