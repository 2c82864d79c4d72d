package com.elrovo.supertruck.domain;

/**
 * Reply to the sign-in call: status is "success" or "failure"; on failure failCode and
 * failMessage say why. result holds the sign-in summary.
 */
public class SignInQueryBean {
    private String status;
    private String failCode;
    private String failMessage;
    private SignInBean result;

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

    public SignInBean getResult() {
        return result;
    }

    public void setResult(SignInBean result) {
        this.result = result;
    }
}
