/*
 * Contract for checking a PwdBean with judgeIscorrect and changing a password with a
 * ModifyPwdBean, both reporting to a ModifyPwdView.
 */
package com.elrovo.supertruck.presenters;

import com.elrovo.supertruck.base.BasePresenter;
import com.elrovo.supertruck.domain.ModifyPwdBean;
import com.elrovo.supertruck.domain.PwdBean;
import com.elrovo.supertruck.ui.view.ModifyPwdView;

public interface ModifyDealPwdPresenter extends BasePresenter<ModifyPwdView> {

    void judgeIscorrect(PwdBean query);

    void modifyPwd(ModifyPwdBean query);
}
