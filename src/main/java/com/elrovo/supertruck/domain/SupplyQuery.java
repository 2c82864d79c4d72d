package com.elrovo.supertruck.domain;

import java.util.List;

/**
 * Reply to the supply list call: status is "success" or "failure"; on failure failCode and
 * failMessage say why. result.list holds the supplies and result.isRecommend
 * whether they are recommended ones.
 */
public class SupplyQuery {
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
     * The result object of the reply: the supply list and the isRecommend flag.
     */
    public static class ResultBean {
        private List<SupplyBean> list;
        private String isRecommend;

        public List<SupplyBean> getList() {
            return list;
        }

        public void setList(List<SupplyBean> list) {
            this.list = list;
        }

        public String getIsRecommend() {
            return isRecommend;
        }

        public void setIsRecommend(String isRecommend) {
            this.isRecommend = isRecommend;
        }
    }
}
