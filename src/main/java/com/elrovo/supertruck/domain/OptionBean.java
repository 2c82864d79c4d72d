/*
 * Holds one route option as an origin and a destination, each an id plus a text field. Each id and
 * its text are separate fields set independently, so nothing ties them together.
 */
package com.elrovo.supertruck.domain;

import java.io.Serializable;

public class OptionBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String sendAreaId;// 始发地Id
    /**
     * Declared as one String, not a collection type.
     */
    private String sendAreaList;// 始发地目的地
    private String receiveAreaId;// 目的地Id
    private String receiveAreaList;//目的地

    public String getSendAreaId() {
        return sendAreaId;
    }

    public void setSendAreaId(String sendAreaId) {
        this.sendAreaId = sendAreaId;
    }

    public String getSendAreaList() {
        return sendAreaList;
    }

    public void setSendAreaList(String sendAreaList) {
        this.sendAreaList = sendAreaList;
    }

    public String getReceiveAreaId() {
        return receiveAreaId;
    }

    public void setReceiveAreaId(String receiveAreaId) {
        this.receiveAreaId = receiveAreaId;
    }

    public String getReceiveAreaList() {
        return receiveAreaList;
    }

    public void setReceiveAreaList(String receiveAreaList) {
        this.receiveAreaList = receiveAreaList;
    }

    /**
     * Returns the constant 1; it is static, so it needs no instance.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
