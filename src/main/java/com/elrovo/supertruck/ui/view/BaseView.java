/*
 * Generic form of the list-result pattern: getResult receives a List of the type parameter,
 * alongside the error and failure callbacks.
 */
package com.elrovo.supertruck.ui.view;

import com.elrovo.supertruck.base.IBaseView;

import java.util.List;

public interface BaseView<T> extends IBaseView {
    void getResult(List<T> lists);

    void getResultNetErrMsg(String code, String msg);

    void getResultFailure();
}
