/*
 * Declares the verification-code calls: requesting a code through two different post paths, and
 * checking an auth code with the server.
 */
package com.elrovo.supertruck.model;

import com.elrovo.supertruck.domain.BaseParam;
import com.elrovo.supertruck.listener.RegisterListenner;
import com.elrovo.supertruck.listener.VerifyListenner;

public interface VerifyCodeModel {
    void postCode(BaseParam param, RegisterListenner listener);
    void postTokenCode(BaseParam param, RegisterListenner listener);
    void AuthCodeIsCorrect(BaseParam param, VerifyListenner listener);
}
