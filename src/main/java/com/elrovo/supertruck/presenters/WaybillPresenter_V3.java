/*
 * Contract for the presenter behind a WaybillView_V3, bound through BasePresenter. It mirrors
 * WaybillPresenter, except that showWaybill takes the place of showOrder; each action except
 * loadMyWayBill takes a string id first.
 */
package com.elrovo.supertruck.presenters;

import com.elrovo.supertruck.base.BasePresenter;
import com.elrovo.supertruck.domain.WaybillParam;
import com.elrovo.supertruck.ui.view.WaybillView_V3;

public interface WaybillPresenter_V3 extends BasePresenter<WaybillView_V3> {
    void showWaybill();
    void loadfinish(String waybillid);
    void unloadfinish(String waybillid);
    void deal(String waybillid);
    void nodeal(String waybillid, String reason);
    void cancelwaybill(String waybillid);
    void loadMyWayBill(WaybillParam param);
    void detail(String waybillid);
}
