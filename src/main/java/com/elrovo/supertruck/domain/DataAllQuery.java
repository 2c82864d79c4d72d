package com.elrovo.supertruck.domain;

/**
 * Reply to the dictionary data call: status is "success" or "failure"; on failure failCode and
 * failMessage say why. result holds regions, truck types and lengths.
 */
public class DataAllQuery {
    private String status;
    private String failCode;
    private String failMessage;
    private DataBean result;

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

    public DataBean getResult() {
        return result;
    }

    public void setResult(DataBean result) {
        this.result = result;
    }
}
