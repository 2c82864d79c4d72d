/*
 * Wraps one TruckInfo reference, assigned directly in the constructor and replaceable through the
 * setter with no checks.
 */
package com.elrovo.supertruck.eventbus;

import com.elrovo.supertruck.domain.TruckInfo;

public class TruckEvent {
    private TruckInfo truckInfo;

    public TruckEvent(TruckInfo info){
        truckInfo=info;
    }

    public TruckInfo getTruckInfo() {
        return truckInfo;
    }

    public void setTruckInfo(TruckInfo truckInfo) {
        this.truckInfo = truckInfo;
    }
}
