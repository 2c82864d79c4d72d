/*
 * Extends IBaseView. A list of RouteLineBean arrives through showLineList, and getResult carries a
 * plain message; the error and failure callbacks follow.
 */
package com.elrovo.supertruck.ui.view;

import com.elrovo.supertruck.base.IBaseView;
import com.elrovo.supertruck.domain.RouteLineBean;

import java.util.List;

public interface RouteLineView extends IBaseView {
    void showLineList(List<RouteLineBean> lineList);

    void getResult(String msg);

    void getResultNetErrMsg(String code, String msg);

    void getResultFailure();
}
