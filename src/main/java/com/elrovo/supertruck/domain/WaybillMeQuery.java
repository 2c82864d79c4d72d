package com.elrovo.supertruck.domain;

import java.util.List;

/**
 * Reply to the my waybill call: status is "success" or "failure"; on failure failCode and
 * failMessage say why. result.list holds the waybills.
 */
public class WaybillMeQuery {
    private String status;
    private String failCode;
    private String failMessage;
    private ResultBean result;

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

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * The result object of the reply, holding the list.
     */
    public static class ResultBean {
        private List<WaybillBean> list;

        public List<WaybillBean> getList() {
            return list;
        }

        public void setList(List<WaybillBean> list) {
            this.list = list;
        }
    }
}
