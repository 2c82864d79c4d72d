package com.elrovo.supertruck.domain;

import com.lidroid.xutils.db.annotation.Id;

/**
 * A truck type choice: id and name. Stored by xUtils with the truck type dictionary; checked is
 * the selection state of the pickers.
 */
public class TruckTypesBean {
    @Id
    private String id;//type id
    private String value;//type name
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

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
