package com.elrovo.supertruck.domain;

/**
 * Reply to the waybill loading and unloading call: status is "success" or "failure"; on failure failCode and
 * failMessage say why. result holds the point reply.
 */
public class WaybillPointQueryBean {
    private String status;
    private String failCode;
    private String failMessage;
    private WaybillPointBean result;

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

    public WaybillPointBean getResult() {
        return result;
    }

    public void setResult(WaybillPointBean result) {
        this.result = result;
    }
}
