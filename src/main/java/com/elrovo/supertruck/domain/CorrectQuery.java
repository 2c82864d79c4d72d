package com.elrovo.supertruck.domain;

/**
 * Reply to the transaction password check call: status is "success" or "failure"; on failure failCode and
 * failMessage say why. result says whether it is correct.
 */
public class CorrectQuery {
    private String status;
    private String failCode;
    private String failMessage;
    private CorrectBean result;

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

    public CorrectBean getResult() {
        return result;
    }

    public void setResult(CorrectBean result) {
        this.result = result;
    }
}
