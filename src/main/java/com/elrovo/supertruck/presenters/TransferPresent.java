/*
 * Contract for the money transfer flow, with results delivered to a TransferView.
 */
package com.elrovo.supertruck.presenters;

import com.elrovo.supertruck.base.BasePresenter;
import com.elrovo.supertruck.domain.PayRequest;
import com.elrovo.supertruck.domain.TransferRequest;
import com.elrovo.supertruck.ui.view.TransferView;

/**
 * 转帐业务层
 * 微信、支付宝转帐参数请求、取消及结果查询，以及转帐到银行卡
 */
public interface TransferPresent extends BasePresenter<TransferView> {
    /**
     * Methods that start a transfer take a TransferRequest, while the cancel and result-query
     * methods take a PayRequest.
     */
    void getTansferWXinfo(TransferRequest request);//获取微信转帐参数

    void cancelTansferWXRequest(PayRequest request);//获取微信转帐取消

    void getTansferWXRealinfo(PayRequest request);//获取微信转帐结果

    void getTansferAlipayInfo(TransferRequest tansferAlipayinfo);//获取支付宝转帐参数


    void cancelTansferAlipayRequest(PayRequest rechargeRequestAlipay);//获取支付宝取消转帐

    void getTansferAlipayRealInfo(PayRequest request);//获取支付宝转帐结果

    /**
     * Handled directly, without the parameter, cancel and result steps the wallet flows use.
     */
    void transferByAccount(TransferRequest request);//转帐到银行卡
}
