/*
 * Holds one account log entry as plain fields with matching getters and setters. Nothing is
 * computed, checked or converted here: which fields apply depends on type, and the screens choose
 * them. Fields that do not belong to an entry's kind simply stay null. Because the class is
 * Serializable, every non-null field must be serializable too when the bean travels as an extra.
 */
package com.elrovo.supertruck.domain;

import java.io.Serializable;
import java.util.List;

/**
 * One entry of the account log (bill list): a recharge, payment, reward, freeze, unfreeze,
 * deduction, withdrawal or transfer; type says which, and the screens read that kind's fields.
 * Amounts and dates are text. Travels as a Serializable extra.
 */
public class AccountLogBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps the value stable when fields are added. Otherwise Java
     * derives it from the class shape, and streams written with the older shape would fail to
     * read.
     */
    private static final long serialVersionUID = 1L;
    /**
     * The field is public and also has accessors, so direct writes and setSortLetter change the
     * same value.
     */
    public String sortLetter;//sort key set by the list screen
    /**
     * This bean does not check that the filled fields match type. A screen reading a field of
     * another kind gets null.
     */
    private String type;//kind of entry
    private String status;
    private String orderId;
    private String transactionId;
    private String imageUrl;
    /**
     * Amounts and times are kept as text, so any sum, comparison or sort needs parsing by the
     * caller, and display shows the value exactly as set.
     */
    private String rechargeAmount;
    private String rechargeTime;
    private String payAmount;
    private String payTime;
    private String reward;
    private String rewardDate;
    private String rewardDescription;
    private String freezeAmount;
    private String freezeDate;
    private String unfreezeAmount;
    private String unfreezeDate;
    private String deductAmount;
    private String deductDate;
    private String deductDescription;
    private String withDrawAmount;
    private String fee;//withdrawal fee
    private String applyDate;//withdrawal applied
    private String receiveDate;//withdrawal received
    private String failReason;
    private String bank;
    private String tailNumber;//last digits of the card
    private String company;
    /**
     * Only a non-null companyInfo is written during serialization. CarGoBean must then be
     * Serializable, or writing this bean throws NotSerializableException.
     */
    private CarGoBean companyInfo;//shipper of a transfer
    /**
     * The list object is stored and returned as is, so a caller that changes it changes this bean.
     * Its implementation must also be serializable, as ArrayList is.
     */
    private List<String> senderAreaList;
    private List<String> receiverAreaList;

    public String getSortLetter() {
        return sortLetter;
    }

    public void setSortLetter(String sortLetter) {
        this.sortLetter = sortLetter;
    }

    /**
     * Callers branch on this value to pick the fields of one kind. An unexpected or null type
     * leaves that choice to the screen.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getRechargeAmount() {
        return rechargeAmount;
    }

    public void setRechargeAmount(String rechargeAmount) {
        this.rechargeAmount = rechargeAmount;
    }

    public String getRechargeTime() {
        return rechargeTime;
    }

    public void setRechargeTime(String rechargeTime) {
        this.rechargeTime = rechargeTime;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public String getRewardDate() {
        return rewardDate;
    }

    public void setRewardDate(String rewardDate) {
        this.rewardDate = rewardDate;
    }

    public String getRewardDescription() {
        return rewardDescription;
    }

    public void setRewardDescription(String rewardDescription) {
        this.rewardDescription = rewardDescription;
    }

    public String getFreezeAmount() {
        return freezeAmount;
    }

    public void setFreezeAmount(String freezeAmount) {
        this.freezeAmount = freezeAmount;
    }

    public String getFreezeDate() {
        return freezeDate;
    }

    public void setFreezeDate(String freezeDate) {
        this.freezeDate = freezeDate;
    }

    public String getUnfreezeAmount() {
        return unfreezeAmount;
    }

    public void setUnfreezeAmount(String unfreezeAmount) {
        this.unfreezeAmount = unfreezeAmount;
    }

    public String getUnfreezeDate() {
        return unfreezeDate;
    }

    public void setUnfreezeDate(String unfreezeDate) {
        this.unfreezeDate = unfreezeDate;
    }

    public String getDeductAmount() {
        return deductAmount;
    }

    public void setDeductAmount(String deductAmount) {
        this.deductAmount = deductAmount;
    }

    public String getDeductDate() {
        return deductDate;
    }

    public void setDeductDate(String deductDate) {
        this.deductDate = deductDate;
    }

    public String getDeductDescription() {
        return deductDescription;
    }

    public void setDeductDescription(String deductDescription) {
        this.deductDescription = deductDescription;
    }

    public String getWithDrawAmount() {
        return withDrawAmount;
    }

    public void setWithDrawAmount(String withDrawAmount) {
        this.withDrawAmount = withDrawAmount;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getApplyDate() {
        return applyDate;
    }

    public void setApplyDate(String applyDate) {
        this.applyDate = applyDate;
    }

    public String getReceiveDate() {
        return receiveDate;
    }

    public void setReceiveDate(String receiveDate) {
        this.receiveDate = receiveDate;
    }

    public String getFailReason() {
        return failReason;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getTailNumber() {
        return tailNumber;
    }

    public void setTailNumber(String tailNumber) {
        this.tailNumber = tailNumber;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public CarGoBean getCompanyInfo() {
        return companyInfo;
    }

    public void setCompanyInfo(CarGoBean companyInfo) {
        this.companyInfo = companyInfo;
    }

    public List<String> getSenderAreaList() {
        return senderAreaList;
    }

    public void setSenderAreaList(List<String> senderAreaList) {
        this.senderAreaList = senderAreaList;
    }

    /**
     * Returns the stored list itself, or null when none was set, so callers must check for null
     * before reading it.
     */
    public List<String> getReceiverAreaList() {
        return receiverAreaList;
    }

    public void setReceiverAreaList(List<String> receiverAreaList) {
        this.receiverAreaList = receiverAreaList;
    }
}
