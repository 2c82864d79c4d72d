/*
 * Contract for the presenter behind a WithdrawDepositsView; apply submits one
 * WithdrawDepositsRequest.
 */
package com.elrovo.supertruck.presenters;

import com.elrovo.supertruck.base.BasePresenter;
import com.elrovo.supertruck.domain.WithdrawDepositsRequest;
import com.elrovo.supertruck.ui.view.WithdrawDepositsView;

public interface WithdrawDepositsPresenter extends BasePresenter<WithdrawDepositsView> {
    void apply(WithdrawDepositsRequest request);
}
