/*
 * Drives a WaybillView from a WaybillModel. Each method sends one waybill request and answers
 * through an anonymous listener that calls back into the view with that action's tag. The fetch
 * calls showOrder, detail and loadMyWayBill use a WaybillListener and deliver WaybillBean data to
 * showOrder. The five status actions use a BaseListener and pass the server's string to getResult.
 * The presenter holds no state besides the view and the model, so it neither checks nor orders
 * calls; init must come before any callback, because each one reads mView.
 */
package com.elrovo.supertruck.presenters;

import com.elrovo.supertruck.domain.WaybillBean;
import com.elrovo.supertruck.domain.WaybillParam;
import com.elrovo.supertruck.listener.BaseListener;
import com.elrovo.supertruck.listener.WaybillListener;
import com.elrovo.supertruck.model.WaybillModel;
import com.elrovo.supertruck.model.WaybillModelImpl;
import com.elrovo.supertruck.ui.view.WaybillView;

import java.util.List;

/**
 * Each action passes a fixed tag to WaybillView: "0" showOrder and detail; "1" loadfinish and
 * loadMyWayBill; "2" unloadfinish; "3" deal; "4" nodeal; "5" cancelwaybill.
 */
public class WaybillPresenterImpl implements WaybillPresenter {

    /**
     * Set only by init and null until then.
     */
    private WaybillView mView;

    /**
     * Created with the presenter and shared by all eight requests; the presenter never replaces
     * it.
     */
    private WaybillModel mModel = new WaybillModelImpl();

    @Override
    public void init(WaybillView view) {
        mView = view;
    }

    @Override
    public void showOrder() {
        // A fetched order goes straight to showOrder. Both uncoded failures become
        // getResultFailure with tag "0", and a coded error keeps its code and message alongside
        // the tag.
        mModel.getOrder(new WaybillListener() {

            @Override
            public void onSuccess(WaybillBean datas) {
                mView.showOrder(datas);
            }

            @Override
            public void onSuccess(List<WaybillBean> listDatas) {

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
                mView.getResultNetErrMsg("0", errorcode, errormessage);
            }


        });
    }

    @Override
    public void loadfinish(String waybillid) {
        // The status actions differ only in the model call and the tag. The string the server
        // returns on success is passed to getResult unchanged, so the view decides what it means.
        mModel.loadfinish(waybillid, new BaseListener() {
            @Override
            public void onSuccess(String datas) {
                // loadfinish shares tag "1" with loadMyWayBill, so a result or failure tagged "1"
                // may come from either.
                mView.getResult(datas, "1");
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
                mView.getResultNetErrMsg("1", errorcode, errormessage);
            }

        });
    }

    @Override
    public void unloadfinish(String waybillid) {
        // Tag "2" is used by this method alone, so the view can attribute any result or failure
        // carrying it to unloadfinish.
        mModel.unloadfinish(waybillid, new BaseListener() {
            @Override
            public void onSuccess(String datas) {
                mView.getResult(datas, "2");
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
                mView.getResultNetErrMsg("2", errorcode, errormessage);
            }

        });
    }


    @Override
    public void deal(String waybillid) {
        // Tag "3"; onFailure and the no-argument onError are reported the same way, as in the
        // other actions.
        mModel.deal(waybillid, new BaseListener() {
            @Override
            public void onSuccess(String datas) {
                mView.getResult(datas, "3");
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
                mView.getResultNetErrMsg("3", errorcode, errormessage);
            }

        });
    }

    @Override
    public void nodeal(String waybillid, String reason) {
        // The reason is handed to the model together with the id. The presenter does not check it,
        // so an empty or null reason reaches the model as given.
        mModel.nodeal(waybillid, reason, new BaseListener() {
            @Override
            public void onSuccess(String datas) {
                mView.getResult(datas, "4");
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
                mView.getResultNetErrMsg("4", errorcode, errormessage);
            }

        });
    }

    @Override
    public void cancelwaybill(String waybillid) {
        // Tag "5"; a successful cancel returns through getResult like the other actions, so the
        // view can tell it apart only by the tag.
        mModel.cancelWaybill(waybillid, new BaseListener() {
            @Override
            public void onSuccess(String datas) {
                mView.getResult(datas, "5");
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
                mView.getResultNetErrMsg("5", errorcode, errormessage);
            }

        });
    }

    @Override
    public void loadMyWayBill(WaybillParam param) {
        // Both onSuccess overloads forward here. A single bean and a list each go to the matching
        // showOrder overload, so the view must accept either shape as the answer to a
        // loadMyWayBill request.
        mModel.loadMyWayBill(param, new WaybillListener() {
            @Override
            public void onSuccess(WaybillBean datas) {
                mView.showOrder(datas);
            }

            @Override
            public void onSuccess(List<WaybillBean> listDatas) {
                mView.showOrder(listDatas);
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
                mView.getResultNetErrMsg("1", errorcode, errormessage);
            }



        });
    }

    @Override
    public void detail(String waybillid) {
        // detail reuses showOrder for its result and tag "0" for its failures, so the view shows
        // both the same way as for the current order.
        mModel.detail(waybillid, new WaybillListener() {
            @Override
            public void onSuccess(WaybillBean datas) {
                mView.showOrder(datas);
            }

            @Override
            public void onSuccess(List<WaybillBean> listDatas) {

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
                mView.getResultNetErrMsg("0", errorcode, errormessage);
            }


        });
    }



}
