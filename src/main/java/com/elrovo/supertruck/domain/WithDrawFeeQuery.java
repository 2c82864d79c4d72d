package com.elrovo.supertruck.domain;

/**
 * Reply to the withdrawal fee call: status is "success" or "failure"; on failure failCode and
 * failMessage say why. result holds the fee.
 */
public class WithDrawFeeQuery {
    private String status;
    private String failCode;
    private String failMessage;
    private WithDrawFeeBean result;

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

    public WithDrawFeeBean getResult() {
        return result;
    }

    public void setResult(WithDrawFeeBean result) {
        this.result = result;
    }
}
