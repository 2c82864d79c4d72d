/*
 * Submits an AuthInfoBean through an AuthInfoModelImpl and reports the outcome to the
 * AuthorizedView given to init.
 */
package com.elrovo.supertruck.presenters;

import com.elrovo.supertruck.domain.AuthInfoBean;
import com.elrovo.supertruck.listener.AuthInfoListener;
import com.elrovo.supertruck.model.AuthInfoModel;
import com.elrovo.supertruck.model.AuthInfoModelImpl;
import com.elrovo.supertruck.ui.view.AuthorizedView;

public class AuthInfoPresenterImpl implements AuthInfoPresenter {

	private AuthorizedView mView;
	private AuthInfoModel mModel = new AuthInfoModelImpl();
	@Override
	public void init(AuthorizedView mView) {
		this.mView = mView;
	}

	@Override
	public void sendData(AuthInfoBean param) {
		// On success the message goes to getResult. onFailure and the no-argument onError both
		// show getResultFailure, and the coded onError passes the server's code and message to
		// getResultNetErrMsg.
		mModel.sendData(param, new AuthInfoListener() {
			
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
