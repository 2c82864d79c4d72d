package com.elrovo.supertruck.domain;

import java.io.Serializable;
import java.util.List;

/**
 * Sender or receiver address of a supply or waybill. The area lists run from province down,
 * with the ids in the same order as the names.
 */
public class AddressBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<String> areaList;
    private List<String> areaIdList;
    private String detailAddress;
    private String latitude;
    private String longitude;

    public List<String> getAreaList() {
        return areaList;
    }

    public void setAreaList(List<String> areaList) {
        this.areaList = areaList;
    }

    public List<String> getAreaIdList() {
        return areaIdList;
    }

    public void setAreaIdList(List<String> areaIdList) {
        this.areaIdList = areaIdList;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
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
}
