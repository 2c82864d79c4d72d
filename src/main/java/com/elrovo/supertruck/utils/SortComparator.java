/*
 * Sorts subscribed routes by order count, highest first, parsing each count string as an int. A
 * non-numeric count throws NumberFormatException.
 */
package com.elrovo.supertruck.utils;

import com.elrovo.supertruck.domain.SubscribeRouteBean;

import java.util.Comparator;

public class SortComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
	SubscribeRouteBean route1 = (SubscribeRouteBean) lhs;
	SubscribeRouteBean route2 = (SubscribeRouteBean) rhs;
	return Integer.parseInt(route2.getOrderCount())
		- Integer.parseInt(route1.getOrderCount());
    }
}
