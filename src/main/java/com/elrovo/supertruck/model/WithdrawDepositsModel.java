/*
 * Contract for submitting a withdrawal request and reporting the outcome to a BaseListener.
 */
package com.elrovo.supertruck.model;

import com.elrovo.supertruck.domain.WithdrawDepositsRequest;
import com.elrovo.supertruck.listener.BaseListener;

public interface WithdrawDepositsModel {

	void apply(WithdrawDepositsRequest param,BaseListener baseListener);
}
