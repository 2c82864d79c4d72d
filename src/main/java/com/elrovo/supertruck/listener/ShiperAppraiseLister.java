/*
 * Callback delivering a list of ShiperRecord, or failure and error notifications.
 */
package com.elrovo.supertruck.listener;

import com.elrovo.supertruck.domain.ShiperRecord;

import java.util.List;

public interface ShiperAppraiseLister {
    void onSuccess(List<ShiperRecord> result);
    void onFailure();
    void onError();
    void onError(String code, String msg);
}
