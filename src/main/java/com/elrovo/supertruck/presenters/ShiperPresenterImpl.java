/*
 * Connects a waybill detail screen to its data model: one call loads the waybill and another saves
 * a quote, and each result is forwarded to the view. Each request passes an anonymous listener to
 * the model, and every outcome carries a tag so the view can tell which request it belongs to. Tag
 * "0" marks the load and tag "1" marks the save. The model's two failure callbacks, onFailure and
 * the no-argument onError, reach the view as the same failure call.
 */
package com.elrovo.supertruck.presenters;

import com.elrovo.supertruck.domain.BaseParam;
import com.elrovo.supertruck.domain.WaybillBean;
import com.elrovo.supertruck.listener.BaseListener;
import com.elrovo.supertruck.listener.ShiperInfoListenner;
import com.elrovo.supertruck.model.ShiperInfoModel;
import com.elrovo.supertruck.model.ShiperInfoModelImpl;
import com.elrovo.supertruck.ui.view.ShiperDetailView;

/**
 * MVP Present层具体实现类
 *
 * 运单详情/报价相关回调
 * <p>
 * 0 运单数据返回
 * 1 保存报价返回
 */
public class ShiperPresenterImpl implements ShiperPresenter{

    /**
     * Set only by init; the callbacks below use it without a null check, so init must run before
     * any response arrives.
     */
    private ShiperDetailView mView;
    /**
     * Created eagerly, so every presenter instance owns its own model.
     */
    private ShiperInfoModel mModel = new ShiperInfoModelImpl();

    @Override
    public void init(ShiperDetailView callback) {
        mView = callback;
    }

    @Override
    public void loadShiperInfo(BaseParam param) {
        mModel.loadShiperInfo(param, new ShiperInfoListenner() {
            @Override
            public void onSuccess(WaybillBean datas) {
                mView.showShiperInfo(datas);
            }

            @Override
            public void onFailure() {
                // Tag "0" tells the view the failure came from the waybill load, not from a quote
                // save.
                mView.getResultFailure("0");
            }

            @Override
            public void onError(String errorCode, String msg) {
                mView.getResultNetErrMsg("0", errorCode, msg);
            }

            @Override
            public void onError() {
                mView.getResultFailure("0");
            }
        });
    }

    @Override
    public void SaveInform(BaseParam param) {
        mModel.SaveInform(param, new BaseListener() {
            @Override
            public void onSuccess(String status) {
                // The server status is passed first and the tag "1" second.
                mView.getResult(status, "1");
            }

            @Override
            public void onFailure() {
                mView.getResultFailure("1");
            }

            @Override
            public void onError(String errorCode, String msg) {
                mView.getResultNetErrMsg("1",errorCode,msg);
            }

            @Override
            public void onError() {
                mView.getResultFailure("1");
            }
        });
    }
}
