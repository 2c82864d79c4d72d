/*
 * Carries the parameters of one request as a flat set of text fields, each with a plain getter and
 * setter. A caller creates an instance, fills the fields its call uses through the setters, and
 * hands the object on to be sent. Nothing here checks, converts or clears a value, so what is set
 * is exactly what is read back.
 */
package com.elrovo.supertruck.domain;

/**
 * Request body shared by many calls. Each call sets only the fields it needs; the rest stay null.
 * All values are text.
 */
public class BaseParam {
    /**
     * role is text, so any code for it is whatever the caller sets, and nothing here limits it to
     * known values.
     */
    private String mobile;
    private String role;
    /**
     * password and newPassword are separate fields, so one object can carry both an old and a new
     * value in a single body.
     */
    private String password;
    private String newPassword;
    private String dynamicPassword;
    private String verifyCode;
    /**
     * verifyCodeType is free text, not an enum, so no value is rejected here.
     */
    private String verifyCodeType;
    private String inviteCode;
    private String channel;
    private String deviceId;
    private String deviceType;
    private String systemName;
    private String systemVersion;
    private String ip;
    /**
     * version and appVersion are independent fields; setting one leaves the other untouched.
     */
    private String version;
    private String appVersion;
    /**
     * orderId and companyId are text, so an id passes through unchanged whatever its form, leading
     * zeros included.
     */
    private String orderId;
    private String companyId;
    /**
     * Coordinates are text: the caller formats them, and no range such as -90 to 90 for latitude
     * is checked here.
     */
    private String latitude;
    private String longitude;
    /**
     * Held as text rather than boolean, so its spelling is set by the caller, and null means the
     * field was not set.
     */
    private String isCityTrue;
    private String receiveMode;
    private String reason;
    /**
     * star is text, so a rating of 5 is stored as "5", and nothing limits it to a range.
     */
    private String star;
    private String textEvaluate;
    private String redPacketId;
    /**
     * page and pageSize are text too: page 2 with 20 rows per page is set as "2" and "20", and
     * nothing checks that either is positive.
     */
    private String page;
    private String pageSize;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public String getDynamicPassword() {
        return dynamicPassword;
    }

    public void setDynamicPassword(String dynamicPassword) {
        this.dynamicPassword = dynamicPassword;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getVerifyCodeType() {
        return verifyCodeType;
    }

    public void setVerifyCodeType(String verifyCodeType) {
        this.verifyCodeType = verifyCodeType;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getIsCityTrue() {
        return isCityTrue;
    }

    public void setIsCityTrue(String isCityTrue) {
        this.isCityTrue = isCityTrue;
    }

    public String getReceiveMode() {
        return receiveMode;
    }

    public void setReceiveMode(String receiveMode) {
        this.receiveMode = receiveMode;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getTextEvaluate() {
        return textEvaluate;
    }

    public void setTextEvaluate(String textEvaluate) {
        this.textEvaluate = textEvaluate;
    }

    public String getRedPacketId() {
        return redPacketId;
    }

    public void setRedPacketId(String redPacketId) {
        this.redPacketId = redPacketId;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getPageSize() {
        return pageSize;
    }

    /**
     * Like every setter here, it stores the argument as given, null and empty strings included.
     */
    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }
}
