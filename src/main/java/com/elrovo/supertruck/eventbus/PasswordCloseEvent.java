/*
 * Fieldless marker type built through an empty no-argument constructor.
 */
package com.elrovo.supertruck.eventbus;

/**
 * 关闭密码输入框
 */

public class PasswordCloseEvent {
    public PasswordCloseEvent(){

    }
}
