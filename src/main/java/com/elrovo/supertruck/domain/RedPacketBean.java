package com.elrovo.supertruck.domain;

/**
 * Reply to the red packet call: status is "success" or "failure"; on failure failCode and
 * failMessage say why. result holds the red packet won.
 */
public class RedPacketBean {
    private String status;
    private String failCode;
    private String failMessage;
    private RedPacketInfoBean result;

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

    public RedPacketInfoBean getResult() {
        return result;
    }

    public void setResult(RedPacketInfoBean result) {
        this.result = result;
    }

    /**
     * The red packet of the reply. The amount is text.
     */
    public static class RedPacketInfoBean {
        private String redPacketAmount;

        public String getRedPacketAmount() {
            return redPacketAmount;
        }

        public void setRedPacketAmount(String redPacketAmount) {
            this.redPacketAmount = redPacketAmount;
        }
    }
}
