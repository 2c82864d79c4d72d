/*
 * Carries a driver's authentication details as plain text fields. These are the truck length and
 * type ids with a length display value, the driver's name and plate number, and three photos each
 * held twice: once as uploaded base64 data and once as a server URL. Every field is a String with
 * a matching getter and setter and no logic. Nothing here checks that an id agrees with its
 * display value, or that a data field and its URL describe the same picture.
 */
package com.elrovo.supertruck.domain;

import java.io.Serializable;

/**
 * Implements Serializable without declaring serialVersionUID, so the runtime derives one from the
 * class shape; adding, removing or retyping a field changes it.
 */
public class AuthInfoBean implements Serializable {
    /** 空位车长id */
    private String truckLengthId;
    /** 空位车型id */
    private String truckTypeId;
    /** 司机头像(上传的base64编码数据) */
    private String headPhotoData;
    /** 司机头像(保存在服务器的图片的url) */
    private String headPhotoUrl;
    /** 司机姓名 */
    private String name;
    /** 空位车牌号 */
    private String truckNumber;
    /** 空位车长 */
    private String truckLength;
    /** 上传照片的类型 */
    private String photoType;
    /** 认证照片的数据(上传的base64编码数据) */
    private String authenticatePhotoData;
    /** 认证照片的url */
    private String authenticatePhotoUrl;
    /** 头像地址的图片数据(上传的base64编码数据) */
    private String profilePhotoData;
    /**  头像地址的图片的url */
    private String profilePhotoUrl;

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

    public String getHeadPhotoData() {
        return headPhotoData;
    }

    public void setHeadPhotoData(String headPhotoData) {
        this.headPhotoData = headPhotoData;
    }

    public String getHeadPhotoUrl() {
        return headPhotoUrl;
    }

    public void setHeadPhotoUrl(String headPhotoUrl) {
        this.headPhotoUrl = headPhotoUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    /**
     * Stores only the display text, while truckLengthId is a separate field, so changing the
     * length means calling both setters.
     */
    public void setTruckLength(String truckLength) {
        this.truckLength = truckLength;
    }

    public String getPhotoType() {
        return photoType;
    }

    /**
     * Stored exactly as given, with no check against any fixed set of values.
     */
    public void setPhotoType(String photoType) {
        this.photoType = photoType;
    }

    public String getAuthenticatePhotoData() {
        return authenticatePhotoData;
    }

    /**
     * The base64 text is held as one String, so a large photo makes this object, and any
     * serialized copy of it, correspondingly large.
     */
    public void setAuthenticatePhotoData(String authenticatePhotoData) {
        this.authenticatePhotoData = authenticatePhotoData;
    }

    public String getAuthenticatePhotoUrl() {
        return authenticatePhotoUrl;
    }

    public void setAuthenticatePhotoUrl(String authenticatePhotoUrl) {
        this.authenticatePhotoUrl = authenticatePhotoUrl;
    }

    public String getProfilePhotoData() {
        return profilePhotoData;
    }

    public void setProfilePhotoData(String profilePhotoData) {
        this.profilePhotoData = profilePhotoData;
    }

    public String getProfilePhotoUrl() {
        return profilePhotoUrl;
    }

    public void setProfilePhotoUrl(String profilePhotoUrl) {
        this.profilePhotoUrl = profilePhotoUrl;
    }
}
