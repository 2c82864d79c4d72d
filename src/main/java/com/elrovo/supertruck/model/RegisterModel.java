/*
 * Contract for registration in two forms, requesting a code and saving a forgotten password, each
 * taking a BaseParam and reporting to a RegisterListenner.
 */
package com.elrovo.supertruck.model;

import com.elrovo.supertruck.domain.BaseParam;
import com.elrovo.supertruck.listener.RegisterListenner;

public interface RegisterModel {

    void saveData(BaseParam baseParam, RegisterListenner listenner);

    void saveDataV2(BaseParam baseParam, RegisterListenner listenner);

    void postCode(BaseParam baseParam, RegisterListenner listenner);

    void saveForget(BaseParam baseParam, RegisterListenner listenner);

}
