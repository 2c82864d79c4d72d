/*
 * Serializable wrapper for a single withdrawal fee stored as text, with serialVersionUID fixed at
 * 1L.
 */
package com.elrovo.supertruck.domain;

import java.io.Serializable;

public class WithDrawFeeBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String withDrawFee;

    public String getWithDrawFee() {
        return withDrawFee;
    }

    public void setWithDrawFee(String withDrawFee) {
        this.withDrawFee = withDrawFee;
    }

}
