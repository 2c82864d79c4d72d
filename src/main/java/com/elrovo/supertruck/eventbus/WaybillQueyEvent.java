/*
 * Carries one WaybillBean, stored as given; it is identical in shape to the other WaybillBean
 * event and differs only in its class.
 */
package com.elrovo.supertruck.eventbus;

import com.elrovo.supertruck.domain.WaybillBean;

public class WaybillQueyEvent {
    private WaybillBean mWaybillBean;
    public WaybillQueyEvent(WaybillBean bean){
        mWaybillBean=bean;
    }

    public WaybillBean getmWaybillBean() {
        return mWaybillBean;
    }

    public void setmWaybillBean(WaybillBean mWaybillBean) {
        this.mWaybillBean = mWaybillBean;
    }
}
