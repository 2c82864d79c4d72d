package com.elrovo.supertruck.widget.gridpasswordview;

/**
 * <p>Description:密码视图接口
 */
interface PasswordView {
    /**
     * 清除密码
     */
    void clearPassword();

    /**
     * 设置密码
     */
    void setPassword(String password);

    /**
     * 设置输入事件监听
     */
    void setOnPasswordChangedListener(GridPasswordView.OnPasswordChangedListener listener);

    /**
     * 获取已输入的密码
     */
    String getPassWord();

    /**
     * 设置密码类型
     */
    void setPasswordType(PasswordType type);

    /**
     * 设置密码可见
     */
    void setPasswordVisibility(boolean visibility);

    /**
     * 使密码可见或不可见
     */
    void togglePasswordVisibility();
}
