/*
 * Extends IBaseView. getResult receives one WithDrawFeeBean, and errors arrive as a
 * code-and-message pair or as a no-argument failure.
 */
package com.elrovo.supertruck.ui.view;

import com.elrovo.supertruck.base.IBaseView;
import com.elrovo.supertruck.domain.WithDrawFeeBean;

public interface WithDrawFeeView extends IBaseView {
    void getResult(WithDrawFeeBean withDrawFeeBean);

    void getResultNetErrMsg(String code, String msg);

    void getResultFailure();

}
