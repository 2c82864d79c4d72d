/*
 * Contract for posting a WithDrawFeeRequest and reporting the outcome to a WithDrawFeeListener.
 */
package com.elrovo.supertruck.model;

import com.elrovo.supertruck.domain.WithDrawFeeRequest;
import com.elrovo.supertruck.listener.WithDrawFeeListener;

public interface WithDrawFeeModel {

	 void saveData(WithDrawFeeRequest string,WithDrawFeeListener listener);
}
