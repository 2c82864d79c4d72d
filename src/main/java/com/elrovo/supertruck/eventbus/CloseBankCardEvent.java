package com.elrovo.supertruck.eventbus;

/**
 * 上传成功，关闭银行卡认证界面
 */
public class CloseBankCardEvent {
}
