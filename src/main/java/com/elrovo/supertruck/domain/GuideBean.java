/*
 * Holds one guide page's record for xUtils: the page name, its image address and whether it was
 * seen, kept as text and read or written through plain getters and setters.
 */
package com.elrovo.supertruck.domain;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * One guide page (table super_guide), keyed by page. hasSeen is "0" until the page was shown.
 */
@Table(name = "super_guide")
public class GuideBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The page value is stored in column "id" and acts as the row key, so each page has at most
     * one row in the table.
     */
    @Id(column = "id")
    private String page;
    private String imageUrl;
    private String hasSeen;

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getHasSeen() {
        return hasSeen;
    }

    public void setHasSeen(String hasSeen) {
        this.hasSeen = hasSeen;
    }
}
