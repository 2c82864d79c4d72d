package com.elrovo.supertruck.domain;

/**
 * Reply to the WeChat recharge and transfer call: status is "success" or "failure"; on failure failCode and
 * failMessage say why. result holds the WeChat order.
 */
public class AccountRechargeQuery {
    private String status;
    private String failCode;
    private String failMessage;
    private WxInfo result;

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

    public WxInfo getResult() {
        return result;
    }

    public void setResult(WxInfo result) {
        this.result = result;
    }
}
