/*
 * Callback receiving one WithDrawFeeBean on success, or failure and error notifications.
 */
package com.elrovo.supertruck.listener;

import com.elrovo.supertruck.domain.WithDrawFeeBean;

public interface WithDrawFeeListener {
    void onSuccess(WithDrawFeeBean bean);
    void onFailure();
    void onError();
    void onError(String code,String msg);
}
