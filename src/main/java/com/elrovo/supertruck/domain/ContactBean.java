/*
 * Maps one row of the super_contact table through xUtils annotations: an int key, an order id, the
 * mobile called and the mobile that was logged in. The loginMobile field lets rows of different
 * accounts share one table.
 */
package com.elrovo.supertruck.domain;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * A supply whose shipper the logged-in mobile has called (table super_contact).
 */
@Table(name = "super_contact")
public class ContactBean {
    @Id
    private int id;
    private String orderId;
    private String mobile;
    private String loginMobile;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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

    public String getLoginMobile() {
        return loginMobile;
    }

    public void setLoginMobile(String loginMobile) {
        this.loginMobile = loginMobile;
    }
}
