/*
 * Serializable holder of one sign-in date as text; SignInBean and UserInfoBean keep lists of it.
 */
package com.elrovo.supertruck.domain;

import java.io.Serializable;

public class signInDateBean  implements Serializable {

    private String signInDate;

    public String getSignInDate() {
        return signInDate;
    }

    public void setSignInDate(String signInDate) {
        this.signInDate = signInDate;
    }
}
