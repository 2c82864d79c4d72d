/*
 * Carries the filters and paging values of a list request, plus the message ids for marking
 * messages read. It is turned into JSON by property name, so each field becomes a key such as
 * "sendAreaIdList" or "pageSize". Fields left null are not written, while an empty list is written
 * as []. The id lists therefore mean different things when null and when empty, and a caller
 * should leave a filter null rather than empty when it wants no filter sent.
 */
package com.elrovo.supertruck.domain;

import java.util.List;

/**
 * Request body for list queries (waybills, supply, messages) and for marking messages read.
 * Each call sets only the fields it needs.
 */
public class WaybillParam {
    /**
     * Sent as text, as are pageSize and the flags below.
     */
    private String page;
    private String pageSize;
    private String status;//message status wanted
    /**
     * Types of messages to list; leave null when the call is not a message query.
     */
    private List<String> messageTypeList;
    private List<String> messageIdList;//messages to mark as read
    /**
     * Text flag of a supply query; null leaves it out of the body.
     */
    private String isRecommend;
    /**
     * Sort order for supply price, passed as given; this bean does not check its value.
     */
    private String priceSort;
    /**
     * Area ids to filter the sending side by; the lists below filter receiving area, truck length
     * and truck type the same way.
     */
    private List<String> sendAreaIdList;
    /**
     * A null list is omitted from the body, while an empty list is sent as [].
     */
    private List<String> receiveAreaIdList;
    private List<String> truckLengthIdList;
    private List<String> truckTypeIdList;

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<String> getMessageTypeList() {
        return messageTypeList;
    }

    public void setMessageTypeList(List<String> messageTypeList) {
        this.messageTypeList = messageTypeList;
    }

    public List<String> getMessageIdList() {
        return messageIdList;
    }

    public void setMessageIdList(List<String> messageIdList) {
        this.messageIdList = messageIdList;
    }

    public String getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(String isRecommend) {
        this.isRecommend = isRecommend;
    }

    public String getPriceSort() {
        return priceSort;
    }

    public void setPriceSort(String priceSort) {
        this.priceSort = priceSort;
    }

    public List<String> getSendAreaIdList() {
        return sendAreaIdList;
    }

    public void setSendAreaIdList(List<String> sendAreaIdList) {
        this.sendAreaIdList = sendAreaIdList;
    }

    public List<String> getReceiveAreaIdList() {
        return receiveAreaIdList;
    }

    public void setReceiveAreaIdList(List<String> receiveAreaIdList) {
        this.receiveAreaIdList = receiveAreaIdList;
    }

    public List<String> getTruckLengthIdList() {
        return truckLengthIdList;
    }

    public void setTruckLengthIdList(List<String> truckLengthIdList) {
        this.truckLengthIdList = truckLengthIdList;
    }

    public List<String> getTruckTypeIdList() {
        return truckTypeIdList;
    }

    public void setTruckTypeIdList(List<String> truckTypeIdList) {
        this.truckTypeIdList = truckTypeIdList;
    }
}
