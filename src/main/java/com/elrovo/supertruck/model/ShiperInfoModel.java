/*
 * Declares two shipper operations, both driven by a BaseParam: loading details into a
 * ShiperInfoListenner and saving a report through a BaseListener.
 */
package com.elrovo.supertruck.model;

import com.elrovo.supertruck.domain.BaseParam;
import com.elrovo.supertruck.listener.BaseListener;
import com.elrovo.supertruck.listener.ShiperInfoListenner;

public interface ShiperInfoModel {
    void loadShiperInfo(BaseParam param, ShiperInfoListenner shiperInfoListenner);

    void SaveInform(BaseParam param, BaseListener listener);
}
