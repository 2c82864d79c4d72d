/*
 * Holds a person's public profile: company, name, phone, rating, business-license and ID-card
 * photo URLs, and order-history and evaluation counts. These are a subset of CarGoDetailBean's
 * fields, without its status, friendship, company id and registration fields. All are Strings with
 * plain accessors.
 */
package com.elrovo.supertruck.domain;

import java.io.Serializable;

public class ShiperBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String company;//公司
	private String name;//姓名
    private String mobile;//电话
    /**
     * A text score out of 100, so in String order "100" comes before "75".
     */
    private String evaluateStar;//评价，满分为100，为0时页面不显示
    private String licensePhotoUrl;//营业执照
    private String cardPhotoUrl;//身份证照
    /**
     * Both counters are Strings with no default, so an unset count reads as null rather than 0.
     */
    private String orderHistoryCount;
    private String evaluateCount;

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
