package com.elrovo.supertruck.domain;

/**
 * Reply to the mileage call: status is "success" or "failure"; on failure failCode and
 * failMessage say why. result holds the mileage and the waybills.
 */
public class KiloQuery {
    private String status;
    private String failCode;
    private String failMessage;
    private KiloBean result;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFailCode() {
        return failCode;
    }

    public void setFailCode(String failCode) {
        this.failCode = failCode;
    }

    public String getFailMessage() {
        return failMessage;
    }

    public void setFailMessage(String failMessage) {
        this.failMessage = failMessage;
    }

    public KiloBean getResult() {
        return result;
    }

    public void setResult(KiloBean result) {
        this.result = result;
    }
}
