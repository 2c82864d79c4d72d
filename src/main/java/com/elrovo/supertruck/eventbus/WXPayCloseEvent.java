/*
 * Marker type holding no data, built with a no-argument constructor.
 */
package com.elrovo.supertruck.eventbus;

/**
 * 关闭充值页面
 */
public class WXPayCloseEvent {

    public WXPayCloseEvent() {
    }

}
