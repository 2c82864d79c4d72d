package com.elrovo.supertruck.domain;

/**
 * Reply carrying the user's details: status is "success" or "failure", failCode and failMessage
 * say why it failed, result holds the user.
 */
public class UserInfoQuery {
    private String status;
    private String failCode;
    private String failMessage;
    private UserInfoBean result;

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

    public UserInfoBean getResult() {
        return result;
    }

    public void setResult(UserInfoBean result) {
        this.result = result;
    }
}
