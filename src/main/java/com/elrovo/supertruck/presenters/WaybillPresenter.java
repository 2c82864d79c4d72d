/*
 * Contract for the presenter behind a WaybillView: loading the current order, a listed set or one
 * waybill's detail, and the actions loadfinish, unloadfinish, deal, nodeal (which also takes a
 * reason) and cancelwaybill, each keyed by a waybill id.
 */
package com.elrovo.supertruck.presenters;

import com.elrovo.supertruck.base.BasePresenter;
import com.elrovo.supertruck.domain.WaybillParam;
import com.elrovo.supertruck.ui.view.WaybillView;

public interface WaybillPresenter extends BasePresenter<WaybillView> {
    void showOrder();

    void loadfinish(String waybillid);

    void unloadfinish(String waybillid);

    void deal(String waybillid);

    void nodeal(String waybillid, String reason);

    void cancelwaybill(String waybillid);

    void loadMyWayBill(WaybillParam param);
    void detail(String waybillid);
}
