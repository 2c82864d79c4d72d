/*
 * Extends IBaseView with one callback that takes a user type and a mobile string.
 */
package com.elrovo.supertruck.ui.view;

import com.elrovo.supertruck.base.IBaseView;

public interface LoginView extends IBaseView {
    void login(String userType, String mobile);
}
