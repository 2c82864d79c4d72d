package com.elrovo.supertruck.domain;

/**
 * Reply to the payment result call: status is "success" or "failure"; on failure failCode and
 * failMessage say why. result holds the payment's real state.
 */
public class AccountRechargeRealInfoQuery {
    private String status;
    private String failCode;
    private String failMessage;
    private RealWxBean result;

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

    public RealWxBean getResult() {
        return result;
    }

    public void setResult(RealWxBean result) {
        this.result = result;
    }
}
