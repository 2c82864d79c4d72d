/*
 * Holds a red-packet id, title and amount, all as Strings, and maps through xUtils' @Table to the
 * super_redpacket table.
 */
package com.elrovo.supertruck.domain;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 功能：首页获取的主界面的红包信息
 */
@Table(name = "super_redpacket")
public class RedPacketMainBean implements Serializable {
    @Id(column = "id")
    private String redPacketId;
    private String redPacketTitle;//活动标题
    private String redPacketAmount;//红包金额


    public String getRedPacketId() {
        return redPacketId;
    }

    public void setRedPacketId(String redPacketId) {
        this.redPacketId = redPacketId;
    }

    public String getRedPacketTitle() {
        return redPacketTitle;
    }

    public void setRedPacketTitle(String redPacketTitle) {
        this.redPacketTitle = redPacketTitle;
    }

    public String getRedPacketAmount() {
        return redPacketAmount;
    }

    public void setRedPacketAmount(String redPacketAmount) {
        this.redPacketAmount = redPacketAmount;
    }
}
