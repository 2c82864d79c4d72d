package com.elrovo.supertruck.domain;

import java.io.Serializable;

/**
 * Alipay order of a recharge or transfer: the signed order text handed to Alipay and the
 * transaction id used to ask for the result.
 */
public class AlipayBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String transactionId;
    private String orderInfo;

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }
}
