/*
 * Declares waybill operations that each take string or parameter-object input and return nothing,
 * reporting only through a WaybillListener or BaseListener. Order ids and other identifiers are
 * passed as plain strings, and contact alone takes an Android Context together with a phone
 * number.
 */
package com.elrovo.supertruck.model;

import android.content.Context;

import com.elrovo.supertruck.domain.WaybillParam;
import com.elrovo.supertruck.listener.BaseListener;
import com.elrovo.supertruck.listener.WaybillListener;

public interface WaybillModel {

    void getOrder (WaybillListener listener);
    void loadMyWayBill (WaybillParam param, WaybillListener listener);
    void detail (String param, WaybillListener listener);
    void deal (String param2,BaseListener listener);
    void nodeal(String orderId, String nodealTag, BaseListener listener);
    void loadfinish(String param2, BaseListener listener);
    void unloadfinish(String param2, BaseListener listener);
    void cancelWaybill(String orderid,BaseListener listener);
    void contact(Context context, String telNumber, BaseListener listener);
}
