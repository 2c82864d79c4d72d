/*
 * Fieldless marker type; constructing it needs no arguments.
 */
package com.elrovo.supertruck.eventbus;

/**
 * 关闭过滤器
 */
public class FilterTruckEvent {
    public FilterTruckEvent() {
    }
}
