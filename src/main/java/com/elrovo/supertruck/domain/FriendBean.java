/*
 * Lists one contact by phone number with an authentication status and a reward, all as text. Its
 * fields match InvitedFriendBean's, but the two types are separate and not interchangeable.
 */
package com.elrovo.supertruck.domain;

import java.io.Serializable;

public class FriendBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String mobile;//电话
	private String authenticateStatus;//认证状态
	/**
	 * Money held as a String, so summing rewards needs parsing first.
	 */
	private String reward;//赚的钱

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
}
