package com.elrovo.supertruck.domain;

/**
 * Plain reply of the backend: status is "success" or "failure"; on failure failCode and
 * failMessage say why. result is the reply's payload as text.
 */
public class BaseQuery {
    private String status;
    private String failCode;
    private String failMessage;
    private String result;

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

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
