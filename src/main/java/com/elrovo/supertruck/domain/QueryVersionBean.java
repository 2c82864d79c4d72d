package com.elrovo.supertruck.domain;

/**
 * Reply to the app version check call: status is "success" or "failure"; on failure failCode and
 * failMessage say why. result holds the version reply.
 */
public class QueryVersionBean {
    private String status;
    private String failCode;
    private String failMessage;
    private VersionBean result;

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

    public VersionBean getResult() {
        return result;
    }

    public void setResult(VersionBean result) {
        this.result = result;
    }
}
