package com.elrovo.supertruck.domain;

/**
 * Request for adding, looking up and removing a friend: the mobile to look up, or the
 * company to add or remove.
 */
public class AddFriendRequest {
    private String mobile;
    private String companyId;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }
}
