/*
 * Serializable entry for one driver contact. It holds profile and truck text fields plus public
 * sorting helpers: a SortToken, a sort key, a digits-only phone number and a sort letter. The
 * three-argument constructor fills in the name, phone and sort key and derives the stripped phone
 * number. The no-argument constructor leaves every field except the sort token null. The sorting
 * fields are public and also have accessors, so they can be changed either way.
 */
package com.elrovo.supertruck.domain;

import java.io.Serializable;

public class TruckFriendBean implements Serializable {

    /**
     * driverId : sdf
     * hasRegister : false
     * authenticateStatus : 2
     * driverHeadUrl : afdadf
     * truckLength : 9.6米
     * truckType : 平板
     */
    private String driverId;
    /**
     * Registration and authentication status are strings, so checks on them compare text rather
     * than booleans or numbers.
     */
    private String hasRegister;
    private String authenticateStatus;
    private String driverName;
    private String driverHeadUrl;
    private String driverMobile;
    private String truckLength;
    private String truckType;

    /**
     * Created eagerly, so a new instance never starts with a null token; it becomes null only
     * through setSortToken(null).
     */
    public SortToken sortToken = new SortToken();
    public String sortKey;
    public String simpleNumber;
    public String sortLetter;

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getHasRegister() {
        return hasRegister;
    }

    public void setHasRegister(String hasRegister) {
        this.hasRegister = hasRegister;
    }

    public String getAuthenticateStatus() {
        return authenticateStatus;
    }

    public void setAuthenticateStatus(String authenticateStatus) {
        this.authenticateStatus = authenticateStatus;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverHeadUrl() {
        return driverHeadUrl;
    }

    public void setDriverHeadUrl(String driverHeadUrl) {
        this.driverHeadUrl = driverHeadUrl;
    }

    public String getDriverMobile() {
        return driverMobile;
    }

    public void setDriverMobile(String driverMobile) {
        this.driverMobile = driverMobile;
    }

    public String getTruckLength() {
        return truckLength;
    }

    public void setTruckLength(String truckLength) {
        this.truckLength = truckLength;
    }

    public String getTruckType() {
        return truckType;
    }

    public void setTruckType(String truckType) {
        this.truckType = truckType;
    }

    public String getSortLetter() {
        return sortLetter;
    }

    public void setSortLetter(String sortLetter) {
        this.sortLetter = sortLetter;
    }

    public String getSimpleNumber() {
        return simpleNumber;
    }

    public void setSimpleNumber(String simpleNumber) {
        this.simpleNumber = simpleNumber;
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public SortToken getSortToken() {
        return sortToken;
    }

    public void setSortToken(SortToken sortToken) {
        this.sortToken = sortToken;
    }

    private String company;
    private String evaluateStar;

    public TruckFriendBean() {

    }

    public TruckFriendBean(String name, String phoneNumber, String sortKey) {
        // Explicit call to Object's constructor, which adds nothing beyond the implicit one.
        super();
        this.driverName = name;
        this.driverMobile = phoneNumber;
        this.sortKey = sortKey;
        // With a null phone number the constructor returns early, leaving simpleNumber null while
        // the name and sort key are already set.
        if (phoneNumber == null) {
            return;
        }
        // The regex removes every hyphen and whitespace character, so "010-1234 5678" becomes
        // "01012345678". Other punctuation, such as parentheses or a plus sign, is kept.
        this.simpleNumber = phoneNumber.replaceAll("\\-|\\s", "");
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getEvaluateStar() {
        return evaluateStar;
    }

    public void setEvaluateStar(String evaluateStar) {
        this.evaluateStar = evaluateStar;
    }
}
