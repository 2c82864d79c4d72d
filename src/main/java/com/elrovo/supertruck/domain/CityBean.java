/*
 * Represents one region at province, city or county level. It pairs the region's id and Chinese
 * name with a provience name and id, plus a checked flag for a checkbox. It is Serializable with a
 * fixed serialVersionUID of 1.
 */
package com.elrovo.supertruck.domain;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

/**
 * 功能：地区（省，市，县）bean
 */
public class CityBean implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id(column = "id")
    private String areaId;//地区id
    private String area;//地区中文名
    /**
     * A primitive boolean, so it starts false and can never be null.
     */
    private boolean checked;//弹出框中的复选框显示
    private String provience;//小车省份，货车市
    private String provienceid;

    public String getProvience() {
        return provience;
    }

    public void setProvience(String provience) {
        this.provience = provience;
    }

    public String getProvienceid() {
        return provienceid;
    }

    public void setProvienceid(String provienceid) {
        this.provienceid = provienceid;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }
}
