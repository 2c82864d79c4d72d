package com.elrovo.supertruck.domain;

/**
 * Request for changing the login password. The password is sent as MD5 text.
 */
public class UserPassWordBean {
    private String newPassword;
    private String role;

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }
}
