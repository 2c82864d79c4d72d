/*
 * Declares a single sign-in call that delivers a SignInBean to a VuCallback.
 */
package com.elrovo.supertruck.model;

import com.elrovo.supertruck.domain.SignInBean;
import com.elrovo.supertruck.listener.VuCallback;

public interface SignInModel {
    void signIn(VuCallback<SignInBean> callback);
}
