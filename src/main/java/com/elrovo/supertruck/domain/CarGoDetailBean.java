/*
 * Holds a cargo owner's profile and authentication record: status, friendship and registration
 * flags, company and company id, name, phone, rating, photo URLs and two counters. All fields are
 * Strings with plain getters and setters. Flags, counts and the rating therefore stay as text, and
 * any numeric use needs parsing first.
 */
package com.elrovo.supertruck.domain;

import java.io.Serializable;

/**
 * 功能：货主认证信息
 */
public class CarGoDetailBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Status codes are compared as text, so "2" and "02" are different values here, and null means
     * the status was never set.
     */
    private String authenticateStatus;// 认证状态: 非0 认证中 0 未认证 1 认证失败 2 认证成功
    private String isFriend;//是否好友
	private String company;//公司
	private String name;//姓名
    private String mobile;//电话
    /**
     * Example: "80" is 80 out of the maximum 100, but as a String it sorts after "100", because
     * "1" comes before "8".
     */
    private String evaluateStar;//评价，满分为100，为0时页面不显示
    private String licensePhotoUrl;//营业执照
    private String cardPhotoUrl;//身份证照
    /**
     * Counter kept as a String; "0" and null are distinct, with null meaning the field was never
     * set.
     */
    private String orderHistoryCount;
    private String evaluateCount;
    /**
     * companyId is separate from company, the display text, and nothing here keeps the two in
     * step.
     */
    private String companyId;//单位Id
    private String hasRegister;//是否注册

    public String getHasRegister() {
        return hasRegister;
    }

    public void setHasRegister(String hasRegister) {
        this.hasRegister = hasRegister;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getAuthenticateStatus() {
        return authenticateStatus;
    }

    public void setAuthenticateStatus(String authenticateStatus) {
        this.authenticateStatus = authenticateStatus;
    }

    public String getIsFriend() {
        return isFriend;
    }

    public void setIsFriend(String isFriend) {
        this.isFriend = isFriend;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEvaluateStar() {
        return evaluateStar;
    }

    public void setEvaluateStar(String evaluateStar) {
        this.evaluateStar = evaluateStar;
    }

    public String getLicensePhotoUrl() {
        return licensePhotoUrl;
    }

    public void setLicensePhotoUrl(String licensePhotoUrl) {
        this.licensePhotoUrl = licensePhotoUrl;
    }

    public String getCardPhotoUrl() {
        return cardPhotoUrl;
    }

    public void setCardPhotoUrl(String cardPhotoUrl) {
        this.cardPhotoUrl = cardPhotoUrl;
    }

    public String getOrderHistoryCount() {
        return orderHistoryCount;
    }

    public void setOrderHistoryCount(String orderHistoryCount) {
        this.orderHistoryCount = orderHistoryCount;
    }

    public String getEvaluateCount() {
        return evaluateCount;
    }

    public void setEvaluateCount(String evaluateCount) {
        this.evaluateCount = evaluateCount;
    }
}
