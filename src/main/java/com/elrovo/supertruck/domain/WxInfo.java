/*
 * Carries the backend's answer for starting a WeChat payment. Seven fields are the signed
 * parameters that toPayReq copies one for one into a new PayReq for the WeChat SDK. transactionId
 * stays here for the app's own later lookup and is not part of that request. No field is checked
 * or changed on the way, so the values must reach WeChat exactly as the backend signed them.
 */
package com.elrovo.supertruck.domain;

import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * Result of asking the backend to open a WeChat payment (recharge or transfer): the transaction id
 * the app keeps to ask for the result later, and the parameters handed to WeChat's PayReq.
 */
public class WxInfo {
    /**
     * Not copied into the PayReq; only the app uses it.
     */
    private String transactionId;
    private String appId;
    private String partnerId;
    private String prepayId;
    private String nonceStr;
    private String timeStamp;
    /**
     * Copied into PayReq.packageValue unchanged.
     */
    private String packageValue;
    /**
     * Covers the other parameters as sent, so none of them may be altered before toPayReq.
     */
    private String sign;

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /** The WeChat payment request for this order. */
    public PayReq toPayReq() {
        // A new PayReq on each call; any field that is null here is copied as null.
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.packageValue = packageValue;
        req.sign = sign;
        return req;
    }
}
