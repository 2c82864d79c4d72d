package com.elrovo.supertruck.domain;

/**
 * Reply to the Alipay recharge and transfer call: status is "success" or "failure"; on failure failCode and
 * failMessage say why. result holds the Alipay order.
 */
public class AccountRechargeAlipayQuery {
    private String status;
    private String failCode;
    private String failMessage;
    private AlipayBean result;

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

    public AlipayBean getResult() {
        return result;
    }

    public void setResult(AlipayBean result) {
        this.result = result;
    }
}
