package com.elrovo.supertruck.eventbus;

/**
 * 关闭通讯录
 */
public class CloseAddFriendEvent {
}
