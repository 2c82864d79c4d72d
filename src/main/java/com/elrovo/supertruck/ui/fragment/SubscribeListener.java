package com.elrovo.supertruck.ui.fragment;

import com.elrovo.supertruck.domain.BannerBean;
import com.elrovo.supertruck.domain.SubscribeRouteBean;

import java.util.List;

/**
 * 常用线路接口
 * **/
public interface SubscribeListener{
	/**
	 * 返回失败
	 * **/
	public void onFailure();
	/**
	 * 返回异常
	 * **/
	public void onError(String code, String msg);
	/**
	 * A no-argument overload alongside onError(code, msg); implementers must provide both.
	 */
	public void onError();
	/**
	 * 返回成功
	 * @param routes 返回线路
	 * **/
	public void onSuccess(List<SubscribeRouteBean> routes);
	/**
	 * 返回banner广告
	 * @param banners banner广告
	 * **/
	public void onBannerSuccess(List<BannerBean> banners);
}
