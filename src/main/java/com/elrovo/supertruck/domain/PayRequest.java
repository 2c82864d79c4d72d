/*
 * Carries a recharge amount and a voucher id as Strings with no checks. Unlike most beans here, it
 * does not implement Serializable.
 */
package com.elrovo.supertruck.domain;

public class PayRequest {
    //充值金额
    private String rechargeAmount;
    //现金抵用券Id
    private String transactionId;

    public String getRechargeAmount() {
        return rechargeAmount;
    }

    public void setRechargeAmount(String rechargeAmount) {
        this.rechargeAmount = rechargeAmount;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
