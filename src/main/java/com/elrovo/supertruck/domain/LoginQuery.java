package com.elrovo.supertruck.domain;

/**
 * Reply to login, register and verify-code requests: status is "success" or "failure", failCode
 * and failMessage say why it failed, result holds the logged-in user (token and accountId).
 */
public class LoginQuery {
    private String status;
    private String failCode;
    private String failMessage;
    private LoginUser result;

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

    public LoginUser getResult() {
        return result;
    }

    public void setResult(LoginUser result) {
        this.result = result;
    }
}
