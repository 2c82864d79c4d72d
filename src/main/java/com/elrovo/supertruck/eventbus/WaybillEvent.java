/*
 * Wraps one WaybillBean reference; the constructor and setter assign it unchecked, and the getter
 * returns that same shared object.
 */
package com.elrovo.supertruck.eventbus;

import com.elrovo.supertruck.domain.WaybillBean;

public class WaybillEvent {
    private WaybillBean mWaybillBean;
    public WaybillEvent(WaybillBean bean){
        mWaybillBean=bean;
    }

    public WaybillBean getmWaybillBean() {
        return mWaybillBean;
    }

    public void setmWaybillBean(WaybillBean mWaybillBean) {
        this.mWaybillBean = mWaybillBean;
    }
}
