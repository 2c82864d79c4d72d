/*
 * Callback taking a String on success, otherwise failure or error.
 */
package com.elrovo.supertruck.listener;

public interface BaseListener {
    void onSuccess(String bean);
    void onFailure();
    void onError();
    void onError(String code,String msg);

}
