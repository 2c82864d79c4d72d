/*
 * Presenter contract for AppraiseView with one request, appraise, which takes a BaseParam.
 */
package com.elrovo.supertruck.presenters;

import com.elrovo.supertruck.base.BasePresenter;
import com.elrovo.supertruck.domain.BaseParam;
import com.elrovo.supertruck.ui.view.AppraiseView;

public interface AppraisePresenter extends BasePresenter<AppraiseView> {

	 void appraise(BaseParam param);
}
