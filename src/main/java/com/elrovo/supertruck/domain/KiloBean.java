/*
 * Bundles a total drive distance and total drive time, both as Strings, with a list of WaybillBean
 * entries.
 */
package com.elrovo.supertruck.domain;

import java.io.Serializable;
import java.util.List;

public class KiloBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * For any other keyType this field stays at its default of null unless set explicitly.
     */
    private String totalDriveDistance;//以台为单位计算公里数，只有keyType=3的时候才返回该值
    private String totalDriveTime;//司机出车时间
    /**
     * The list reference is stored and returned as is, so edits made through it change this bean.
     */
    private List<WaybillBean> list;

    public String getTotalDriveDistance() {
        return totalDriveDistance;
    }

    public void setTotalDriveDistance(String totalDriveDistance) {
        this.totalDriveDistance = totalDriveDistance;
    }

    public String getTotalDriveTime() {
        return totalDriveTime;
    }

    public void setTotalDriveTime(String totalDriveTime) {
        this.totalDriveTime = totalDriveTime;
    }

    public List<WaybillBean> getList() {
        return list;
    }

    public void setList(List<WaybillBean> list) {
        this.list = list;
    }
}
