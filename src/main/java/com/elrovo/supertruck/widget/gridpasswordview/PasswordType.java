package com.elrovo.supertruck.widget.gridpasswordview;

/**
 * <p>Description:密码类型
 */
public enum  PasswordType {
    /**
     * 数字
     */
    NUMBER,
    /**
     * 文本
     */
    TEXT,
    /**
     * 文本可见
     */
    TEXTVISIBLE,
    /**
     * 文本不可见
     */
    TEXTWEB;
}
