/*
 * Contract for saving route data from a RouteParam, with the outcome reported to a BaseListener.
 */
package com.elrovo.supertruck.model;

import com.elrovo.supertruck.domain.RouteParam;
import com.elrovo.supertruck.listener.BaseListener;

public interface RouteLineModel {

    void saveData(RouteParam routeParam, BaseListener listener);

}
