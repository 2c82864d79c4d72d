package com.elrovo.supertruck.eventbus;

/**
 * 转账中界面创建银行卡认证成功，刷新转账中界面
 */

public class CreateBankCard {
}
