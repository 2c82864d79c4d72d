/*
 * Carries one CityBean reference, stored directly by the constructor and replaceable through the
 * setter, with no validation.
 */
package com.elrovo.supertruck.eventbus;

import com.elrovo.supertruck.domain.CityBean;

public class StartEndEvent {
    private CityBean cityBean;

    public StartEndEvent(CityBean cityBean) {
        this.cityBean=cityBean;
    }

    public CityBean getCityBean() {
        return cityBean;
    }

    public void setCityBean(CityBean cityBean) {
        this.cityBean = cityBean;
    }
}
