/*
 * Declares waybill operations that take a waybill id, plus detail, which takes a task id;
 * getWaybill takes no id. Every method returns nothing, and its result arrives later through the
 * VuCallback or BaseListener passed in.
 */
package com.elrovo.supertruck.model;

import com.elrovo.supertruck.domain.WaybillBean;
import com.elrovo.supertruck.domain.WaybillPointBean;
import com.elrovo.supertruck.listener.BaseListener;
import com.elrovo.supertruck.listener.VuCallback;

public interface WaybillModel_V3 {

    void getWaybill(VuCallback<WaybillBean> callback);

    void loadfinish(String waybillId, VuCallback<WaybillPointBean> callback);

    void unloadfinish(String waybillId, VuCallback<WaybillPointBean> callback);

    void cancelWaybill(String waybillId, BaseListener listener);

    void deal(String waybillId, BaseListener listener);

    void nodeal(String waybillId, String reason, BaseListener listener);

    void detail(String taskId, VuCallback<WaybillBean> callback);

}
