package com.elrovo.supertruck.domain;

/**
 * A waybill status choice of the status picker, read from a JSON string resource.
 */
public class WaybillStatusBean {
    private String statusId;
    private String statusName;

    public String getStatusId() {
        return statusId;
    }

    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }
}
