/*
 * Carries one validation result in a single String flag; no value is checked or defaulted here.
 */
package com.elrovo.supertruck.domain;

import java.io.Serializable;

public class CorrectBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String isCorrect;//是否校验合格 Z S

    public String getIsCorrect() {
        return isCorrect;
    }

    public void setIsCorrect(String isCorrect) {
        this.isCorrect = isCorrect;
    }
}
