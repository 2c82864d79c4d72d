/*
 * Sends an appraise request through an AppraiseModelImpl and maps the BaseListener outcome onto
 * the view set by init.
 */
package com.elrovo.supertruck.presenters;

import com.elrovo.supertruck.domain.BaseParam;
import com.elrovo.supertruck.listener.BaseListener;
import com.elrovo.supertruck.model.AppraiseModel;
import com.elrovo.supertruck.model.AppraiseModelImpl;
import com.elrovo.supertruck.ui.view.AppraiseView;

public class AppraisePresenterImpl implements AppraisePresenter {

	private AppraiseView mView;
	private AppraiseModel mModel = new AppraiseModelImpl();

	@Override
	public void init(AppraiseView mView) {
		this.mView = mView;
	}

	@Override
	public void appraise(BaseParam param) {
		// The success message reaches getResult as is. Transport failures and unparsed replies
		// both show getResultFailure, and a server rejection shows its code and message.
		mModel.appraise(param,new BaseListener() {

			@Override
			public void onSuccess(String msg) {
				mView.getResult(msg);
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
