/*
 * Extends IBaseView with callbacks for a plain message, a UserInfoBean, a LoginQuery, two
 * code-and-message pairs and a bare failure.
 */
package com.elrovo.supertruck.ui.view;

import com.elrovo.supertruck.base.IBaseView;
import com.elrovo.supertruck.domain.LoginQuery;
import com.elrovo.supertruck.domain.UserInfoBean;

public interface RegisterView extends IBaseView {

    void getResult(String msg);   //发送验证码提示

    void saveData(UserInfoBean bean); //保存用户的手机号

    /**
     * Same (code, msg) signature as getResultNetErrMsg, so only the method called tells the two
     * cases apart.
     */
    void getResultCode(String code, String msg);  //验证码接口的error_code

    void getResultV2(LoginQuery loginQuery); //存储token

    void getResultNetErrMsg(String code, String msg);

    void getResultFailure();
}
