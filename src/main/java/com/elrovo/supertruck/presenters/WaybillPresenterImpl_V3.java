/*
 * Drives a WaybillView_V3 from a WaybillModel_V3 with the same tag scheme as WaybillPresenterImpl,
 * except that detail reports failures with its own tag "6". Fetches use a typed VuCallback and
 * pass the WaybillBean to showWaybill. loadfinish and unloadfinish also use VuCallback and hand
 * the returned WaybillPointBean to getWaybillResult with the fixed message "success". deal, nodeal
 * and cancelwaybill use a BaseListener and pass null as the bean together with the server's
 * string. init must run first, because every callback reads mView.
 */
package com.elrovo.supertruck.presenters;

import com.elrovo.supertruck.domain.WaybillBean;
import com.elrovo.supertruck.domain.WaybillParam;
import com.elrovo.supertruck.domain.WaybillPointBean;
import com.elrovo.supertruck.listener.BaseListener;
import com.elrovo.supertruck.listener.VuCallback;
import com.elrovo.supertruck.model.WaybillModelImpl_V3;
import com.elrovo.supertruck.model.WaybillModel_V3;
import com.elrovo.supertruck.ui.view.WaybillView_V3;

public class WaybillPresenterImpl_V3 implements WaybillPresenter_V3 {
    private WaybillView_V3  mView;

    /**
     * Created with the presenter and used by every request that reaches the model.
     */
    private WaybillModel_V3 mModel = new WaybillModelImpl_V3();


    @Override
    public void init(WaybillView_V3 mView) {
        // The parameter shadows the field, so "this." is required; without it the assignment would
        // leave the field null.
        this.mView = mView;
    }

    @Override
    public void showWaybill() {
        // A fetched waybill goes to showWaybill; failures and coded errors both carry tag "0".
        mModel.getWaybill(new VuCallback<WaybillBean>() {
            @Override
            public void onSuccess(WaybillBean result) {
                mView.showWaybill(result);
            }

            @Override
            public void onFailure() {
                mView.getResultFailure("0");
            }

            @Override
            public void onError() {
                mView.getResultFailure("0");
            }

            @Override
            public void onError(String errorcode, String errormessage) {
                mView.getResultNetErrMsg("0",errorcode,errormessage);
            }
        });
    }

    @Override
    public void loadfinish(String points) {
        // The points string is passed to the model unchanged. On success the view receives the
        // WaybillPointBean with the literal message "success", because this callback carries no
        // server message.
        mModel.loadfinish(points, new VuCallback<WaybillPointBean>() {
            @Override
            public void onSuccess(WaybillPointBean result) {
                mView.getWaybillResult(result,"success","1");
            }

            @Override
            public void onFailure() {
                mView.getResultFailure("1");
            }

            @Override
            public void onError() {
                mView.getResultFailure("1");
            }

            @Override
            public void onError(String errorcode, String errormessage) {
                mView.getResultNetErrMsg("1",errorcode,errormessage);
            }
        });
    }

    @Override
    public void unloadfinish(String points) {
        // Mirrors loadfinish with tag "2", so the view receives the updated point data directly
        // instead of a string.
        mModel.unloadfinish(points, new VuCallback<WaybillPointBean>() {
            @Override
            public void onSuccess(WaybillPointBean result) {
                mView.getWaybillResult(result,"success","2");
            }

            @Override
            public void onFailure() {
                mView.getResultFailure("2");
            }

            @Override
            public void onError() {
                mView.getResultFailure("2");
            }

            @Override
            public void onError(String errorcode, String errormessage) {
                mView.getResultNetErrMsg("2",errorcode,errormessage);
            }
        });
    }

    @Override
    public void deal(String code) {
        // These string-result actions pass null where loadfinish passes a bean, so
        // getWaybillResult must accept a null first argument for tags "3", "4" and "5".
        mModel.deal(code, new BaseListener() {
            @Override
            public void onSuccess(String result) {
                mView.getWaybillResult(null,result,"3");
            }

            @Override
            public void onFailure() {
                mView.getResultFailure("3");
            }

            @Override
            public void onError() {
                mView.getResultFailure("3");
            }

            @Override
            public void onError(String errorcode, String errormessage) {
                mView.getResultNetErrMsg("3",errorcode,errormessage);
            }
        });
    }

    @Override
    public void nodeal(String code, String reason) {
        // The reason goes to the model unchanged alongside the code; results use tag "4".
        mModel.nodeal(code, reason, new BaseListener() {
            @Override
            public void onSuccess(String result) {
                mView.getWaybillResult(null,result,"4");
            }

            @Override
            public void onFailure() {
                mView.getResultFailure("4");
            }

            @Override
            public void onError() {
                mView.getResultFailure("4");
            }

            @Override
            public void onError(String errorcode, String errormessage) {
                mView.getResultNetErrMsg("4",errorcode,errormessage);
            }
        });
    }

    @Override
    public void cancelwaybill(String code) {
        // Tag "5"; as with deal, the server's string fills the message slot of getWaybillResult.
        mModel.cancelWaybill(code, new BaseListener() {
            @Override
            public void onSuccess(String result) {
                mView.getWaybillResult(null,result,"5");
            }

            @Override
            public void onFailure() {
                mView.getResultFailure("5");
            }

            @Override
            public void onError() {
                mView.getResultFailure("5");
            }

            @Override
            public void onError(String errorcode, String errormessage) {
                mView.getResultNetErrMsg("5",errorcode,errormessage);
            }
        });
    }

    @Override
    public void loadMyWayBill(WaybillParam param) {

    }

    @Override
    public void detail(String code) {
        // Success shares showWaybill with showWaybill(), but failures use tag "6", so the view can
        // tell a failed detail load from a failed load of the current waybill.
        mModel.detail(code, new VuCallback<WaybillBean>() {
            @Override
            public void onSuccess(WaybillBean result) {
                mView.showWaybill(result);
            }

            @Override
            public void onFailure() {
                mView.getResultFailure("6");
            }

            @Override
            public void onError() {
                mView.getResultFailure("6");
            }

            @Override
            public void onError(String errorcode, String errormessage) {
                mView.getResultNetErrMsg("6",errorcode,errormessage);
            }
        });
    }
}
