/*
 * Extends IBaseView with two callbacks that both take a list of ShiperRecord, so the method
 * called, not the argument type, tells the two lists apart.
 */
package com.elrovo.supertruck.ui.view;

import com.elrovo.supertruck.base.IBaseView;
import com.elrovo.supertruck.domain.ShiperRecord;

import java.util.List;

public interface ShiperAppraiseView extends IBaseView {
    void showAppraise(List<ShiperRecord> list);

    void showTruckAppraise(List<ShiperRecord> list);

    void getResultNetErrMsg(String code, String msg);

    void getResultFailure();
}
