/*
 * Contract for the presenter behind a WithDrawFeeView; sendData submits one WithDrawFeeRequest.
 */
package com.elrovo.supertruck.presenters;

import com.elrovo.supertruck.base.BasePresenter;
import com.elrovo.supertruck.domain.WithDrawFeeRequest;
import com.elrovo.supertruck.ui.view.WithDrawFeeView;

public interface WithDrawFeePresenter extends BasePresenter<WithDrawFeeView> {
    void sendData(WithDrawFeeRequest request);
}
