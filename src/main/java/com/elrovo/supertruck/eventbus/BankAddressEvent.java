package com.elrovo.supertruck.eventbus;

import com.elrovo.supertruck.domain.CityBean;

/**
 * Carries the city picked for a bank card's opening address.
 */
public class BankAddressEvent {
    private CityBean cityBean;

    public BankAddressEvent(CityBean cityBean) {
        this.cityBean = cityBean;
    }

    public CityBean getCityBean() {
        return cityBean;
    }

    public void setCityBean(CityBean cityBean) {
        this.cityBean = cityBean;
    }
}
