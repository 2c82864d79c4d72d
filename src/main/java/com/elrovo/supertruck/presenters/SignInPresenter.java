/*
 * Contract for the sign-in screen, whose view receives SignInBean results.
 */
package com.elrovo.supertruck.presenters;

import com.elrovo.supertruck.base.BasePresenter;
import com.elrovo.supertruck.domain.SignInBean;
import com.elrovo.supertruck.ui.view.ViewCallback;

public interface SignInPresenter extends BasePresenter<ViewCallback<SignInBean>> {
    /**
     * Starts the sign-in request; its result arrives through the view given to init.
     */
    void sinIn();

}
