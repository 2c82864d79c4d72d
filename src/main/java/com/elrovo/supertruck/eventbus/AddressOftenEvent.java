/*
 * Carries one CityBean reference, set by the constructor and replaceable through the setter, with
 * no null check.
 */
package com.elrovo.supertruck.eventbus;

import com.elrovo.supertruck.domain.CityBean;

public class AddressOftenEvent {
    private CityBean cityBean;

    public AddressOftenEvent(CityBean cityBean) {
        this.cityBean = cityBean;
    }

    public CityBean getCityBean() {
        return cityBean;
    }

    public void setCityBean(CityBean cityBean) {
        this.cityBean = cityBean;
    }
}
