/*
 * Generic callback: success delivers a value of type T; otherwise failure or error.
 */
package com.elrovo.supertruck.listener;

public interface VuCallback<T> {
    void onSuccess(T t);
    void onFailure();
    void onError();
    void onError(String code,String msg);
}
