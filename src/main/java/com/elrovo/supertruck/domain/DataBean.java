/*
 * Groups three reference lists (regions, truck types and truck lengths) into one Serializable
 * object. Each list is stored and returned as the same reference, so editing a returned list
 * changes this bean's contents.
 */
package com.elrovo.supertruck.domain;

import java.io.Serializable;
import java.util.List;

public class DataBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Null until set, so check it before iterating.
     */
    private List<TotalAddressBean> region;//城市列表
    private List<TruckTypesBean> truckType;//车型列表
    private List<TruckLengthBean> truckLength;//车长列表

    public List<TotalAddressBean> getRegion() {
        return region;
    }

    public void setRegion(List<TotalAddressBean> region) {
        this.region = region;
    }

    public List<TruckTypesBean> getTruckType() {
        return truckType;
    }

    public void setTruckType(List<TruckTypesBean> truckType) {
        this.truckType = truckType;
    }

    public List<TruckLengthBean> getTruckLength() {
        return truckLength;
    }

    public void setTruckLength(List<TruckLengthBean> truckLength) {
        this.truckLength = truckLength;
    }
}
