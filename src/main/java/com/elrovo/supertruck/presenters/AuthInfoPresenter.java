/*
 * Presenter contract for AuthorizedView with one call, sendData, which takes an AuthInfoBean.
 */
package com.elrovo.supertruck.presenters;

import com.elrovo.supertruck.base.BasePresenter;
import com.elrovo.supertruck.domain.AuthInfoBean;
import com.elrovo.supertruck.ui.view.AuthorizedView;

public interface AuthInfoPresenter extends
                BasePresenter<AuthorizedView> {

        void sendData(AuthInfoBean param);
        
}
