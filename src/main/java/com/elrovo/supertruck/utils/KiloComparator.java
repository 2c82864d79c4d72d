/*
 * Sorts WaybillBean items by their sort letter, read as an integer, from largest to smallest.
 * Example: "120" comes before "35".
 */
package com.elrovo.supertruck.utils;

import com.elrovo.supertruck.domain.WaybillBean;

import java.util.Comparator;

//按数值从大到小排序
public class KiloComparator implements Comparator<WaybillBean> {

	@Override
	public int compare(WaybillBean o1, WaybillBean o2) {
		// A sort letter that is not an integer makes parseInt throw NumberFormatException, which
		// aborts the sort.
		if (Integer.parseInt(o1.getSortLetter()) >Integer.parseInt(o2.getSortLetter())
				) {
			return -1;
		} else if (Integer.parseInt(o1.getSortLetter()) < Integer.parseInt(o2.getSortLetter())
				) {
			return 1;
		} else {
			return 0;
		}
	}

}
