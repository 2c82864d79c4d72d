/*
 * Describes one banner and is mapped by xUtils' DbUtils annotations to the super_banner table, so
 * its fields double as stored columns.
 */
package com.elrovo.supertruck.domain;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 功能:  首页banner实体类
 */
@Table(name = "super_banner")
public class BannerBean {
    /**
     * imageUrl is the primary key, so two banners with the same image URL share one key value in
     * the table.
     */
    @Id()
    private String imageUrl;//原始图片URL
    /**
     * A String, not a boolean, so any yes/no test on it is a text comparison.
     */
    private String canClick;//是否可以点击
    private String clickUrl;//点击跳转URL
    private String pageTitle;//跳转页标题

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getCanClick() {
        return canClick;
    }

    public void setCanClick(String canClick) {
        this.canClick = canClick;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }
}
