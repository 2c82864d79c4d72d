/*
 * Wraps a single DriverBean under driverInfo; the getter returns null until the setter is called.
 */
package com.elrovo.supertruck.domain;

import java.io.Serializable;

public class DriverSearchModel implements Serializable {
    private DriverBean driverInfo;

    public DriverBean getDriverInfo() {
        return driverInfo;
    }

    public void setDriverInfo(DriverBean driverInfo) {
        this.driverInfo = driverInfo;
    }
}
