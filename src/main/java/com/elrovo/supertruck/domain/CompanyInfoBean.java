/*
 * Holds one shipper's identity, contact details, rating figures and photo links as text fields
 * with plain getters and setters. It implements Serializable with a fixed serialVersionUID, so an
 * instance can be passed in serialized form.
 */
package com.elrovo.supertruck.domain;

import java.io.Serializable;

/**
 * The shipper of a supply or waybill. Counts and stars are text.
 */
public class CompanyInfoBean implements Serializable {
    /**
     * Fixed at 1, so a serialized instance still reads back after compatible changes to the
     * fields.
     */
    private static final long serialVersionUID = 1L;
    private String companyId;
    private String company;
    private String name;
    private String mobile;
    /**
     * evaluateStar, evaluateCount and hasSendCount are text, so a count of 12 arrives as "12" and
     * must be parsed before any arithmetic.
     */
    private String evaluateStar;
    private String evaluateCount;
    private String hasSendCount;
    /**
     * Photo links are kept as plain text; nothing here checks that they are well-formed.
     */
    private String licensePhotoUrl;
    private String cardPhotoUrl;

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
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

    public String getEvaluateCount() {
        return evaluateCount;
    }

    public void setEvaluateCount(String evaluateCount) {
        this.evaluateCount = evaluateCount;
    }

    public String getHasSendCount() {
        return hasSendCount;
    }

    public void setHasSendCount(String hasSendCount) {
        this.hasSendCount = hasSendCount;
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

    /**
     * A null or empty value is stored as given.
     */
    public void setCardPhotoUrl(String cardPhotoUrl) {
        this.cardPhotoUrl = cardPhotoUrl;
    }
}
