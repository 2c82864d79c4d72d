package com.elrovo.supertruck.domain;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * A call whose report to the server failed (table super_failure_contact), keyed by order.
 */
@Table(name = "super_failure_contact")
public class FailureContactBean {
    @Id
    private String orderId;
    private String mobile;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
