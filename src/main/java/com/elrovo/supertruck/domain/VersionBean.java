/*
 * Serializable holder of a single support flag kept as a String, so callers compare text rather
 * than a boolean.
 */
package com.elrovo.supertruck.domain;

import java.io.Serializable;

public class VersionBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String isSupport;

    public String getIsSupport() {
        return isSupport;
    }

    public void setIsSupport(String isSupport) {
        this.isSupport = isSupport;
    }
}
