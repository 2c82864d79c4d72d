package com.elrovo.supertruck.domain;

/**
 * Reply to the route add call: status is "success" or "failure"; on failure failCode and
 * failMessage say why. result holds the added route.
 */
public class SubscribeRouteQueryBean {
    private String status;
    private String failCode;
    private String failMessage;
    private SubscribeRouteBean result;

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

    public SubscribeRouteBean getResult() {
        return result;
    }

    public void setResult(SubscribeRouteBean result) {
        this.result = result;
    }
}
