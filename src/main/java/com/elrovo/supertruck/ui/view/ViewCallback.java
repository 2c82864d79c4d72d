/*
 * Generic version of UserInfoView's shape: showData takes the type parameter, with the same
 * upload, error and failure callbacks.
 */
package com.elrovo.supertruck.ui.view;

import com.elrovo.supertruck.base.IBaseView;

public interface ViewCallback<T> extends IBaseView {
    void showData(T bean);

    void getUploadResult(String headimgurl);

    void getResultNetErrMsg(String code, String msg);

    void getResultFailure();
}
