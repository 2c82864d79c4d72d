/*
 * Non-serializable request holding one withdrawal amount as a String, with no validation.
 */
package com.elrovo.supertruck.domain;

public class WithDrawFeeRequest {
    private String withDrawAmount;

    public String getWithDrawAmount() {
        return withDrawAmount;
    }

    public void setWithDrawAmount(String withDrawAmount) {
        this.withDrawAmount = withDrawAmount;
    }

}
