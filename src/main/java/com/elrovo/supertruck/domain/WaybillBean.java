/*
 * Holds every field of one waybill as a plain property with its own getter and setter. No method
 * reads or changes another field, so each value is exactly what was last set, and anything a reply
 * leaves out stays null. Nested objects hold the goods, shipper, addresses and track points. The
 * status code, flags, times and amounts are separate strings with no link between them, so a
 * caller that changes one must keep the related fields in step itself.
 */
package com.elrovo.supertruck.domain;

import java.io.Serializable;
import java.util.List;

/**
 * One waybill (an order taken by the driver). Travels as a Serializable extra, so the nested
 * beans must be Serializable too. Status ids, flags, times and amounts are all text.
 */
public class WaybillBean implements Serializable {
    /**
     * Kept fixed at 1 so passed copies still deserialize; change it only when the fields change
     * incompatibly.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Public as well as having accessors, so list code may set it directly; nothing here fills it
     * from the other fields.
     */
    public String sortLetter;//sort key set by the list screens
    private String orderId;//order id
    private SupplyBean orderInfo;//goods, sender and receiver of the order
    private CompanyInfoBean companyInfo;//shipper
    private String orderStatus;//status shown to the user
    /**
     * Text, so checks against it compare strings, e.g. equals("3"), and a null code matches no
     * status.
     */
    private String orderStatusId;//status code: "2", "3", "4", "8" ...
    private String orderType;
    /**
     * Null when the reply omits it, so compare with the literal first, as "1".equals(isEvaluated),
     * to avoid a null dereference.
     */
    private String isEvaluated;//"0" not appraised yet, "1" appraised
    private String isPayed;//"1" paid
    /**
     * Text as received; turning it into a number is left to the caller, which must handle empty or
     * null.
     */
    private String payAmount;
    private String submitOrderTime;
    private String confirmTime;//time the order was taken
    private String pickupTime;//time the goods were picked up
    private String arriveTime;
    private String driveDistance;
    private String driveTime;
    private String evaluateStar;
    /**
     * May be null or empty when no track was sent; each entry is one recorded point.
     */
    private List<LocationBean> locationList;//track of the truck
    /**
     * Only "1" asks for the warning; any other value, null included, shows none.
     */
    private String showAreaWrongAlert;//"1" to warn that the usual area is wrong
    private AddressBean sender;
    private AddressBean receiver;
    /**
     * This field and the three after it hold goods details at the top level, apart from those
     * inside orderInfo; nothing here keeps the two in step.
     */
    private String productName;
    private String count;
    private String unit;
    private String orderPrice;

    public String getSortLetter() {
        return sortLetter;
    }

    public void setSortLetter(String sortLetter) {
        this.sortLetter = sortLetter;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public SupplyBean getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(SupplyBean orderInfo) {
        this.orderInfo = orderInfo;
    }

    public CompanyInfoBean getCompanyInfo() {
        return companyInfo;
    }

    public void setCompanyInfo(CompanyInfoBean companyInfo) {
        this.companyInfo = companyInfo;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderStatusId() {
        return orderStatusId;
    }

    public void setOrderStatusId(String orderStatusId) {
        this.orderStatusId = orderStatusId;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getIsEvaluated() {
        return isEvaluated;
    }

    public void setIsEvaluated(String isEvaluated) {
        this.isEvaluated = isEvaluated;
    }

    public String getIsPayed() {
        return isPayed;
    }

    public void setIsPayed(String isPayed) {
        this.isPayed = isPayed;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getSubmitOrderTime() {
        return submitOrderTime;
    }

    public void setSubmitOrderTime(String submitOrderTime) {
        this.submitOrderTime = submitOrderTime;
    }

    public String getConfirmTime() {
        return confirmTime;
    }

    public void setConfirmTime(String confirmTime) {
        this.confirmTime = confirmTime;
    }

    public String getPickupTime() {
        return pickupTime;
    }

    public void setPickupTime(String pickupTime) {
        this.pickupTime = pickupTime;
    }

    public String getArriveTime() {
        return arriveTime;
    }

    public void setArriveTime(String arriveTime) {
        this.arriveTime = arriveTime;
    }

    public String getDriveDistance() {
        return driveDistance;
    }

    public void setDriveDistance(String driveDistance) {
        this.driveDistance = driveDistance;
    }

    public String getDriveTime() {
        return driveTime;
    }

    public void setDriveTime(String driveTime) {
        this.driveTime = driveTime;
    }

    public String getEvaluateStar() {
        return evaluateStar;
    }

    public void setEvaluateStar(String evaluateStar) {
        this.evaluateStar = evaluateStar;
    }

    /**
     * Returns the held list itself, so adding to or removing from it changes this waybill's track.
     */
    public List<LocationBean> getLocationList() {
        return locationList;
    }

    /**
     * Stores the given list without copying; later changes to that list show up here.
     */
    public void setLocationList(List<LocationBean> locationList) {
        this.locationList = locationList;
    }

    public String getShowAreaWrongAlert() {
        return showAreaWrongAlert;
    }

    public void setShowAreaWrongAlert(String showAreaWrongAlert) {
        this.showAreaWrongAlert = showAreaWrongAlert;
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
}
