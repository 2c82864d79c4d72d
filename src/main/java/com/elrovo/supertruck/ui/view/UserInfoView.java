/*
 * Extends IBaseView with a UserInfoBean callback, a string callback named for an uploaded image
 * URL, and error and failure callbacks.
 */
package com.elrovo.supertruck.ui.view;

import com.elrovo.supertruck.base.IBaseView;
import com.elrovo.supertruck.domain.UserInfoBean;

public interface UserInfoView extends IBaseView {
    void showUser(UserInfoBean bean);

    void getUploadResult(String headimgurl);

    void getResultNetErrMsg(String code, String msg);

    void getResultFailure();
}
