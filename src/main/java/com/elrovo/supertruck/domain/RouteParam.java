/*
 * Carries a list of usual area ids as a Serializable parameter object. The list is stored and
 * returned by reference and is null until set.
 */
package com.elrovo.supertruck.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 功能：轮询信息请求的参数Bean
 */
public class RouteParam implements Serializable {
    private List<String> usualAreaIdList;

    public List<String> getUsualAreaIdList() {
        return usualAreaIdList;
    }

    public void setUsualAreaIdList(List<String> usualAreaIdList) {
        this.usualAreaIdList = usualAreaIdList;
    }
}
