/*
 * Contract for checking a deal password with a PwdBean and changing it with a ModifyPwdBean, both
 * reported to a BaseListener.
 */
package com.elrovo.supertruck.model;

import com.elrovo.supertruck.domain.ModifyPwdBean;
import com.elrovo.supertruck.domain.PwdBean;
import com.elrovo.supertruck.listener.BaseListener;

public interface ModifyDealPwdModel {

    void authIsCorrect(PwdBean pwdBean, BaseListener listener);

    void modifyDealPwd(ModifyPwdBean pwdBean, BaseListener listener);
}
