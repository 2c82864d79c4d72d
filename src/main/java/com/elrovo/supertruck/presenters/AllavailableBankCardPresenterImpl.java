/*
 * Loads a list of AccountCashMoveBean items through an AccountCashMoveModelImpl and forwards
 * success or error to the view set by init.
 */
package com.elrovo.supertruck.presenters;

import com.elrovo.supertruck.domain.AccountCashMoveBean;
import com.elrovo.supertruck.listener.AccountCashMoveListener;
import com.elrovo.supertruck.model.AccountCashMoveModel;
import com.elrovo.supertruck.model.AccountCashMoveModelImpl;
import com.elrovo.supertruck.ui.view.AllavailableBankCardView;

import java.util.List;

public class AllavailableBankCardPresenterImpl implements
		AllavailableBankCardPresenter {

	private AllavailableBankCardView mView;
	private AccountCashMoveModel mModel = new AccountCashMoveModelImpl();

	@Override
	public void init(AllavailableBankCardView view) {
		mView = view;

	}

	@Override
	public void loadAccountCashMoveData() {

		// No request object is sent, and the resulting list goes unchanged to
		// showAccountCashMoveList; onFailure and the no-argument onError both show
		// getResultFailure.
		mModel.loadAccountLog(new AccountCashMoveListener() {

			@Override
			public void onSuccess(List<AccountCashMoveBean> datas) {
				mView.showAccountCashMoveList(datas);
			}

			@Override
			public void onFailure() {
				mView.getResultFailure();
			}

			@Override
			public void onError() {
				mView.getResultFailure();
			}

			@Override
			public void onError(String errCode, String errMessage) {
				mView.getResultNetErrMsg(errCode, errMessage);

			}
		});
	}
}
