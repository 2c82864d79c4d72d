/*
 * Callback whose success method passes a SupplyBean list together with a String named loadIds.
 */
package com.elrovo.supertruck.listener;

import com.elrovo.supertruck.domain.SupplyBean;

import java.util.List;

public interface SupplyListener {
    void onSuccess(List<SupplyBean> supplyBeens,String loadIds);
    void onFailure();
    void onError();
    void onError(String code,String msg);

}
