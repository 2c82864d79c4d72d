/*
 * Declares one call that submits an AuthInfoBean and reports through an AuthInfoListener.
 */
package com.elrovo.supertruck.model;

import com.elrovo.supertruck.domain.AuthInfoBean;
import com.elrovo.supertruck.listener.AuthInfoListener;

public interface AuthInfoModel {
    void sendData(AuthInfoBean authInfoBean, AuthInfoListener listener);
}
