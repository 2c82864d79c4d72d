/*
 * Carries three text forms of one name as public fields, each starting as an empty string rather
 * than null.
 */
package com.elrovo.supertruck.domain;

import java.io.Serializable;

/**
 * 汉字转换为汉语拼音的中间类，可用于分词等
 */
public class SortToken implements Serializable {

    /**
     * Set explicitly, so adding or removing fields does not by itself change the serialization
     * identity.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 简拼
     */
    public String simpleSpell = "";

    /**
     * 全拼
     */
    public String wholeSpell = "";

    /**
     * 中文名字
     */
    public String chName = "";
}
