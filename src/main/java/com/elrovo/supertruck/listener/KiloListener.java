/*
 * Callback receiving a single KiloBean, or failure and error notifications.
 */
package com.elrovo.supertruck.listener;

import com.elrovo.supertruck.domain.KiloBean;

public interface KiloListener {
    void onSuccess(KiloBean beans);
    void onFailure();
    void onError();
    void onError(String code,String msg);

}
