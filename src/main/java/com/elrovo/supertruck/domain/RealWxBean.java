package com.elrovo.supertruck.domain;

import java.io.Serializable;

/**
 * Result of a finished payment (WeChat, Alipay or account balance; recharge or transfer): the
 * transaction id and the time it was paid (yyyy-MM-dd ...). Passed to the detail screen as a
 * Serializable extra.
 */
public class RealWxBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String transactionId;
    private String payTime;

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }
}
