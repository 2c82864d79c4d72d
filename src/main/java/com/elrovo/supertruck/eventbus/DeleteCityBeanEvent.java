/*
 * Carries one CityBean reference stored as passed, unchecked; the getter returns that same object,
 * so sender and receiver share one instance.
 */
package com.elrovo.supertruck.eventbus;

import com.elrovo.supertruck.domain.CityBean;

/**
 * 在AddressEditText中删除city地址，同步修改addressEditView页面
 */
public class DeleteCityBeanEvent {
    private CityBean cityBean;

    public DeleteCityBeanEvent(CityBean cityBean) {
        this.cityBean = cityBean;
    }

    public CityBean getCityBean() {
        return cityBean;
    }

    public void setCityBean(CityBean cityBean) {
        this.cityBean = cityBean;
    }
}
