package com.elrovo.supertruck.domain;

/**
 * Reply to the shipper search by mobile call: status is "success" or "failure"; on failure failCode and
 * failMessage say why. result holds the shipper.
 */
public class SearchCargoQuery {
    private String status;
    private String failCode;
    private String failMessage;
    private CarGoDetailBean result;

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

    public CarGoDetailBean getResult() {
        return result;
    }

    public void setResult(CarGoDetailBean result) {
        this.result = result;
    }
}
