package com.elrovo.supertruck.domain;

/**
 * Page request for the mileage list. Values are text.
 */
public class KiloRequest {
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
