/*
 * Orders truck lengths by ascending value. Each value is wrapped in a Float, so the ordering
 * follows Float.compareTo, which places NaN after all numbers.
 */
package com.elrovo.supertruck.utils;

import android.annotation.SuppressLint;

import com.elrovo.supertruck.domain.TruckLengthBean;

import java.util.Comparator;

@SuppressLint("UseValueOf")
public class TruckLengthComparator implements Comparator<TruckLengthBean>{

	@Override
	public int compare(TruckLengthBean object1, TruckLengthBean object2) {
		return new Float(object1.getValue()).compareTo(new Float(object2.getValue()));
	}

}
