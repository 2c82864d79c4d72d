/*
 * Records one contact's phone number, authentication status and reward amount, all as Strings with
 * plain accessors.
 */
package com.elrovo.supertruck.domain;

import java.io.Serializable;

public class InvitedFriendBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String mobile;//电话
	private String authenticateStatus;
	/**
	 * Amount as text; for example "5.00" must be parsed before any arithmetic.
	 */
	private String reward;//奖励金额

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAuthenticateStatus() {
        return authenticateStatus;
    }

    public void setAuthenticateStatus(String authenticateStatus) {
        this.authenticateStatus = authenticateStatus;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    /**
     * Static accessor that always returns the constant 1 declared above and reads no instance
     * state.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
