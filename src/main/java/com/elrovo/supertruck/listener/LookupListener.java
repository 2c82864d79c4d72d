/*
 * Callback with onSuccess overloads for a CarGoBean list and a single CarGoDetailBean, plus
 * failure and error methods.
 */
package com.elrovo.supertruck.listener;

import com.elrovo.supertruck.domain.CarGoBean;
import com.elrovo.supertruck.domain.CarGoDetailBean;

import java.util.List;

public interface LookupListener {
    void onSuccess(List<CarGoBean> datas);
    void onSuccess(CarGoDetailBean bean);
    void onFailure();
    void onError();
    void onError(String code,String msg);

}
