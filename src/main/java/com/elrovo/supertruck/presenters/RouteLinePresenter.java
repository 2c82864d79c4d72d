/*
 * Contract for showing route lines on a RouteLineView and saving a list of area ids.
 */
package com.elrovo.supertruck.presenters;

import com.elrovo.supertruck.base.BasePresenter;
import com.elrovo.supertruck.ui.view.RouteLineView;

import java.util.List;

public interface RouteLinePresenter extends BasePresenter<RouteLineView> {
    void showRouteLine();

    void sendData(List<String> areaIdLis);

}
