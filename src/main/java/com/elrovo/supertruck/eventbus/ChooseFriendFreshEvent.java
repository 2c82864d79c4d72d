package com.elrovo.supertruck.eventbus;

/**
 * 选择好友或者删除好友，刷新好友界
 */
public class ChooseFriendFreshEvent {
}
