/*
 * Callback with onSuccess overloads for a WaybillBean list and for a single WaybillBean.
 */
package com.elrovo.supertruck.listener;

import com.elrovo.supertruck.domain.WaybillBean;

import java.util.List;

public interface WaybillListener {
    void onSuccess(List<WaybillBean> beans);
    void onSuccess(WaybillBean bean);
    void onFailure();
    void onError();
    void onError(String code,String msg);
}
