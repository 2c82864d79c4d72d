/*
 * Contract for registration requests on a RegisterView: saveData, saveforget and saveDataV2 each
 * take a BaseParam, while verifycode takes a mobile number and a code type.
 */
package com.elrovo.supertruck.presenters;

import com.elrovo.supertruck.base.BasePresenter;
import com.elrovo.supertruck.domain.BaseParam;
import com.elrovo.supertruck.ui.view.RegisterView;

public interface RegisterPrester extends BasePresenter<RegisterView> {
    void saveData(BaseParam query);


    void verifycode(String mobileNumber, String verifyCodeType);


    void saveforget(BaseParam query);
    void saveDataV2(BaseParam query);
}
