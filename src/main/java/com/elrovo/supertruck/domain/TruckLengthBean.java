package com.elrovo.supertruck.domain;

import com.lidroid.xutils.db.annotation.Id;

/**
 * A truck length choice: id and the length as text (a number of metres, or a word such as
 * "不限" or "配货"). Stored by xUtils with the truck length dictionary; checked is the selection
 * state of the pickers.
 */
public class TruckLengthBean {
    @Id
    private String id;//length id, "0" means no limit
    private String value;//length shown
    private String isUsual;//"1" for the lengths offered first
    private boolean checked;//selected in a picker

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getIsUsual() {
        return isUsual;
    }

    public void setIsUsual(String isUsual) {
        this.isUsual = isUsual;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
