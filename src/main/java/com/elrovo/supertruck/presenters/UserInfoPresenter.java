/*
 * Contract for the user profile screen: load profile data, change the password and upload a head
 * image.
 */
package com.elrovo.supertruck.presenters;

import com.elrovo.supertruck.base.BasePresenter;
import com.elrovo.supertruck.domain.AuthInfoBean;
import com.elrovo.supertruck.domain.UserPassWordBean;
import com.elrovo.supertruck.ui.view.UserInfoView;

/**
 * Results go to the UserInfoView passed to init.
 */
public interface UserInfoPresenter extends BasePresenter<UserInfoView> {
    void showUserInfo();

    /**
     * The password data travels in a UserPassWordBean.
     */
    void updatepwd(UserPassWordBean passWordBean);

    /**
     * The head image upload is described by an AuthInfoBean.
     */
    void uploadHead(AuthInfoBean authInfoBean);
}
