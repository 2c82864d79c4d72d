package com.elrovo.supertruck.domain;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * One region of the dictionary (table total_address): its id, name (region), parent id (pId,
 * "0" at the top), level and the area group it belongs to. Values are text.
 */
@Table(name = "total_address")
public class TotalAddressBean implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    private String id;
    private String region;
    private String pId;
    private String level;
    private String area;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getpId() {
        return pId;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }
}
