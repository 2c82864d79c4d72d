/*
 * Orders CarGoBean items by their sort letter for an alphabetical list. Items with "@" go to the
 * top and items with "#" go to the bottom. Items with any other letter compare by plain string
 * order.
 */
package com.elrovo.supertruck.utils;

import com.elrovo.supertruck.domain.CarGoBean;

import java.util.Comparator;

//根据A-Z排序
public class FriendComparator implements Comparator<CarGoBean> {

	@Override
	public int compare(CarGoBean o1, CarGoBean o2) {
		// Example: "@" against "#" returns -1, "#" against "A" returns 1, and "B" against "A"
		// returns a positive string difference.
		if (o1.getSortLetter().equals(o2.getSortLetter())) {
			return 0;
		} else if (o1.getSortLetter().equals("@")
				|| o2.getSortLetter().equals("#")) {
			return -1;
		} else if (o1.getSortLetter().equals("#")
				|| o2.getSortLetter().equals("@")) {
			return 1;
		} else {
			return o1.getSortLetter().compareTo(o2.getSortLetter());
		}
	}

}
