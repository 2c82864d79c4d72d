/*
 * Orders contacts by their sort letter. "@" comes ahead of every other letter and "#" comes after
 * every other letter; all other letters are compared as plain strings.
 */
package com.elrovo.supertruck.utils;

import com.elrovo.supertruck.domain.ContactModel;

import java.util.Comparator;

/**
 * 
 * ClassName: PinyinComparator
 * Function:  排序
 */
public class PinyinComparator implements Comparator<ContactModel> {

    public int compare(ContactModel o1, ContactModel o2) {
	if (o1.getSortLetter().equals(o2.getSortLetter())) {
	    return 0;
	}
	if (o1.getSortLetter().equals("@")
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
