/*
 * Presenter contract for AllavailableBankCardView with one load request that takes no parameters.
 */
package com.elrovo.supertruck.presenters;

import com.elrovo.supertruck.base.BasePresenter;
import com.elrovo.supertruck.ui.view.AllavailableBankCardView;

public interface AllavailableBankCardPresenter extends
		BasePresenter<AllavailableBankCardView> {

	void loadAccountCashMoveData();
}
