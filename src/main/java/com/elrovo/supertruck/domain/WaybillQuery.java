package com.elrovo.supertruck.domain;

/**
 * Reply carrying one waybill: status is "success" or "failure", failCode and failMessage say why
 * it failed, result holds the waybill.
 */
public class WaybillQuery {
    private String status;
    private String failCode;
    private String failMessage;
    private WaybillBean result;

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

    public WaybillBean getResult() {
        return result;
    }

    public void setResult(WaybillBean result) {
        this.result = result;
    }
}
