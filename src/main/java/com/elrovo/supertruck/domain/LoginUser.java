package com.elrovo.supertruck.domain;

/**
 * The logged-in user of a login reply: the token and the account id sent with later calls.
 */
public class LoginUser {
    private String token;
    private String accountId;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }
}
