/*
 * Describes one driver: identity and contact, authentication and registration status, order
 * permission, and the truck's plate, type and length with their ids. It also holds the rating and
 * history counters, the current transport status with its timestamp, and location and track data.
 * Every scalar is a String, including flags such as canSubmitOrder and counts such as
 * wayBillHistoryCount, so they are parsed wherever numbers or booleans are needed. Location data
 * comes in two independent forms, LocationBean values and TrackModel values, each with a current
 * item and a list; the setters keep neither pair in agreement.
 */
package com.elrovo.supertruck.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 功能：  司机信息Bean
 */
public class DriverBean implements Serializable {
    /**
     * Fixed at 1, so older serialized forms still load after field changes only if those changes
     * are compatible under Java serialization rules.
     */
    private static final long serialVersionUID = 1L;
    private String driverId;// 司机id
    /**
     * Compared as text: "2" and " 2" differ, and null means the status was never set.
     */
    private String authenticateStatus;// 认证状态: 非0 认证中 0 未认证 1 认证失败 2 认证成功
    private String isEvaluated;//是否已经评价过
    private String isFamiliar;// 是否熟悉路线
    private String callTime;// 上次下单时间
    /**
     * The flag is text, so "true" and "TRUE" are different Strings unless compared ignoring case.
     */
    private String canSubmitOrder;// 是否可以下单 true false
    private String hasRegister;// 是否注册
    private String driverName;// 司机姓名
    private String driverHeadUrl;// 司机头像路径
    private String driverMobile;// 司机手机号
    private String authenticateUrl;// 车辆认证图片路径
    private String truckNumber;// 车牌号
    private String truckType;//车型，依维柯
    private String truckTypeId;// 车辆类型Id
    /**
     * Display text such as "17.5米" carries its unit, so it cannot be parsed as a number without
     * first stripping the suffix.
     */
    private String truckLength;//车长,“17.5米”
    private String truckLengthId;// 车长Id
    /**
     * Example: "60" is 60 of 100. Because "0" is the hide case, a real zero score cannot be told
     * apart from a hidden rating.
     */
    private String evaluateStar;// 评价，满分为100，为0时页面不显示
    private String evaluateCount;//评论条数
    private String wayBillHistoryCount;// 历史运单数
    /**
     * The codes differ in case and length (W, on_line, P), so only an exact equals comparison
     * matches them.
     */
    private String transportStatus;// 当前状态 W-不在线;on_line-在线;P-预定订单已启程
    /**
     * The pattern yields 12 digits, two each for year, month, day, hour, minute and second, so
     * parsing needs the same pattern. The two-digit year leaves the century to the parser.
     */
    private String transportStatusDate;//状态变为已启程或不在线或在线或开始运输的时间，格式yyMMddHHmmss
    private String onTimeRate;// 按时到达率
    /**
     * currentLocation and locationList are set separately, and nothing makes the current location
     * the last list item.
     */
    private LocationBean currentLocation;//当前位置
    private List<LocationBean> locationList;//轨迹
    /**
     * currentTrack and trackList are likewise independent of each other and of the LocationBean
     * pair above.
     */
    private TrackModel currentTrack;//当前位置的最新轨迹信息
    private List<TrackModel> trackList;//轨迹


    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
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

    public String getAuthenticateUrl() {
        return authenticateUrl;

    }

    public void setAuthenticateUrl(String authenticateUrl) {
        this.authenticateUrl = authenticateUrl;
    }

    public String getTruckNumber() {
        return truckNumber;
    }

    public void setTruckNumber(String truckNumber) {
        this.truckNumber = truckNumber;
    }

    public String getTruckLength() {
        return truckLength;
    }

    public void setTruckLength(String truckLength) {
        this.truckLength = truckLength;
    }

    public String getEvaluateStar() {
        return evaluateStar;
    }

    public void setEvaluateStar(String evaluateStar) {
        this.evaluateStar = evaluateStar;
    }

    public String getWayBillHistoryCount() {
        return wayBillHistoryCount;
    }

    public void setWayBillHistoryCount(String wayBillHistoryCount) {
        this.wayBillHistoryCount = wayBillHistoryCount;
    }

    public String getOnTimeRate() {
        return onTimeRate;
    }

    public void setOnTimeRate(String onTimeRate) {
        this.onTimeRate = onTimeRate;
    }

    public String getEvaluateCount() {
        return evaluateCount;
    }

    public void setEvaluateCount(String evaluateCount) {
        this.evaluateCount = evaluateCount;
    }

    public LocationBean getCurrentLocation() {
        return currentLocation;
    }

    public void setCurrentLocation(LocationBean currentLocation) {
        this.currentLocation = currentLocation;
    }

    public String getTransportStatus() {
        return transportStatus;
    }

    public void setTransportStatus(String transportStatus) {
        this.transportStatus = transportStatus;
    }

    public String getTransportStatusDate() {
        return transportStatusDate;
    }

    public void setTransportStatusDate(String transportStatusDate) {
        this.transportStatusDate = transportStatusDate;
    }

    /**
     * Returns the stored list itself, so changes made through the returned reference show up in
     * this bean.
     */
    public List<LocationBean> getLocationList() {
        return locationList;
    }

    public void setLocationList(List<LocationBean> locationList) {
        this.locationList = locationList;
    }

    public String getHasRegister() {
        return hasRegister;
    }

    public void setHasRegister(String hasRegister) {
        this.hasRegister = hasRegister;
    }

    public String getCanSubmitOrder() {
        return canSubmitOrder;
    }

    public void setCanSubmitOrder(String canSubmitOrder) {
        this.canSubmitOrder = canSubmitOrder;
    }

    public String getCallTime() {
        return callTime;
    }

    public void setCallTime(String callTime) {
        this.callTime = callTime;
    }

    public String getIsFamiliar() {
        return isFamiliar;
    }

    public void setIsFamiliar(String isFamiliar) {
        this.isFamiliar = isFamiliar;
    }

    public String getIsEvaluated() {
        return isEvaluated;
    }

    public void setIsEvaluated(String isEvaluated) {
        this.isEvaluated = isEvaluated;
    }

    public TrackModel getCurrentTrack() {
        return currentTrack;
    }

    public void setCurrentTrack(TrackModel currentTrack) {
        this.currentTrack = currentTrack;
    }

    public List<TrackModel> getTrackList() {
        return trackList;
    }

    public void setTrackList(List<TrackModel> trackList) {
        this.trackList = trackList;
    }

    public String getTruckLengthId() {
        return truckLengthId;
    }

    public void setTruckLengthId(String truckLengthId) {
        this.truckLengthId = truckLengthId;
    }

    public String getTruckTypeId() {
        return truckTypeId;
    }

    public void setTruckTypeId(String truckTypeId) {
        this.truckTypeId = truckTypeId;
    }

    public String getTruckType() {
        return truckType;
    }

    public void setTruckType(String truckType) {
        this.truckType = truckType;
    }

    public String getAuthenticateStatus() {
        return authenticateStatus;
    }

    public void setAuthenticateStatus(String authenticateStatus) {
        this.authenticateStatus = authenticateStatus;
    }
}
