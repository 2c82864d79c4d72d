package com.elrovo.supertruck.domain;

/**
 * Page request for the account detail and bill lists. Values are text.
 */
public class AccountLogRequest {
    private String page;
    private String pageSize;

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
}
