/*
 * Serializable record of one supply order: ids, times, sender and receiver addresses, goods,
 * price, the truck type and length it asks for, a contact number and company details. Field
 * declarations are mixed in among the accessors, which Java allows, so their order in the file has
 * no effect on behaviour. Every scalar value is a String, so amounts, counts and times need
 * parsing by callers.
 */
package com.elrovo.supertruck.domain;

import java.io.Serializable;

public class SupplyBean  implements Serializable {
    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
    private String submitOrderTime;
    /**
     * Sender and receiver share the AddressBean type, and the setters store the given objects. A
     * caller that passes one instance for both sides gets two references to the same object.
     */
    private AddressBean sender;
    private AddressBean receiver;
    private String productName;
    /**
     * Count and unit are separate strings, and combining them is left to callers.
     */
    private String count;
    private String unit;
    private String orderPrice;
    /**
     * Truck type, like truck length further down, is kept as an id plus a separate text value. The
     * class does not check that the two agree.
     */
    private String requireTruckTypeId;
    private String requireTruckType;
    private String mobile;
    private CompanyInfoBean companyInfo;

    public String getRequireTruckLengthId() {
        return requireTruckLengthId;
    }

    public void setRequireTruckLengthId(String requireTruckLengthId) {
        this.requireTruckLengthId = requireTruckLengthId;
    }

    public String getRequireTruckLength() {
        return requireTruckLength;
    }

    public void setRequireTruckLength(String requireTruckLength) {
        this.requireTruckLength = requireTruckLength;
    }

    /**
     * These fields back the accessors declared above them; Java resolves fields wherever they
     * appear in the class body.
     */
    private String requireTruckLengthId;
    private String requireTruckLength;

    public String getSubmitOrderTime() {
        return submitOrderTime;
    }

    public void setSubmitOrderTime(String submitOrderTime) {
        this.submitOrderTime = submitOrderTime;
    }

    public AddressBean getSender() {
        return sender;
    }

    public void setSender(AddressBean sender) {
        this.sender = sender;
    }

    public AddressBean getReceiver() {
        return receiver;
    }

    public void setReceiver(AddressBean receiver) {
        this.receiver = receiver;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }

    public String getRequireTruckTypeId() {
        return requireTruckTypeId;
    }

    public void setRequireTruckTypeId(String requireTruckTypeId) {
        this.requireTruckTypeId = requireTruckTypeId;
    }

    public String getRequireTruckType() {
        return requireTruckType;
    }

    public void setRequireTruckType(String requireTruckType) {
        this.requireTruckType = requireTruckType;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public CompanyInfoBean getCompanyInfo() {
        return companyInfo;
    }

    public void setCompanyInfo(CompanyInfoBean companyInfo) {
        this.companyInfo = companyInfo;
    }
}
