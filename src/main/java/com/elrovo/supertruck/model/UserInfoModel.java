/*
 * Declares user-profile operations: loading the user's details, uploading an AuthInfoBean and
 * changing the password; results come back only through the listeners passed in.
 */
package com.elrovo.supertruck.model;

import com.elrovo.supertruck.domain.AuthInfoBean;
import com.elrovo.supertruck.domain.UserPassWordBean;
import com.elrovo.supertruck.listener.BaseListener;
import com.elrovo.supertruck.listener.UserInfoListener;

public interface UserInfoModel {
    void showUserInfo(UserInfoListener listener);
    void upload(AuthInfoBean param,BaseListener listener);
    void updatepwd(UserPassWordBean bean, BaseListener listener);
}
