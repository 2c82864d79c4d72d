package com.elrovo.supertruck.domain;

import java.io.Serializable;

/**
 * A shipper (cargo owner) the driver knows: the friend lists and the shipper of a transfer. Travels
 * as a Serializable extra. Counts and stars are text.
 */
public class CarGoBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String companyId;
    private String name;//contact name
    private String mobile;
    private String company;//company name
    private String headUrl;//head image
    private String evaluateStar;
    private String evaluateCount;
    private String orderHistoryCount;
    private String sortLetter;//index letter of the name for the sorted list ("#" or "@" for others)

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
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

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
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

    public String getOrderHistoryCount() {
        return orderHistoryCount;
    }

    public void setOrderHistoryCount(String orderHistoryCount) {
        this.orderHistoryCount = orderHistoryCount;
    }

    public String getSortLetter() {
        return sortLetter;
    }

    public void setSortLetter(String sortLetter) {
        this.sortLetter = sortLetter;
    }
}
