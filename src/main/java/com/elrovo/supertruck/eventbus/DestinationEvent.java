/*
 * Holds one CityBean reference, stored directly by the constructor and replaceable through the
 * setter without any check.
 */
package com.elrovo.supertruck.eventbus;

import com.elrovo.supertruck.domain.CityBean;

public class DestinationEvent {
    private CityBean cityBean;

    public DestinationEvent(CityBean cityBeans) {
        this.cityBean=cityBeans;
    }

    public CityBean getCityBean() {
        return cityBean;
    }

    public void setCityBean(CityBean cityBean) {
        this.cityBean = cityBean;
    }
}
