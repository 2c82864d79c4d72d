/*
 * Callback receiving a String result, or failure and error notifications.
 */
package com.elrovo.supertruck.listener;

public interface AuthInfoListener {
    void onSuccess(String  result);
    void onFailure();
    void onError();
    void onError(String code,String msg);

}
