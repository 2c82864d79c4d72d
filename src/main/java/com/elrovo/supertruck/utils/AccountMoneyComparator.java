/*
 * Orders AccountLogBean entries by the integer parsed from getSortLetter, largest first.
 */
package com.elrovo.supertruck.utils;

import com.elrovo.supertruck.domain.AccountLogBean;

import java.util.Comparator;

public class AccountMoneyComparator implements Comparator<AccountLogBean> {

    @Override
    public int compare(AccountLogBean cityBean1, AccountLogBean cityBean2) {
        // Both sort letters are parsed on every comparison, so a null or non-numeric value throws.
        return Integer.parseInt(cityBean1.getSortLetter()) > Integer.parseInt(cityBean2.getSortLetter()) ? -1
                : (Integer.parseInt(cityBean1.getSortLetter()) < Integer.parseInt(cityBean2.getSortLetter()) ? 1 : 0);
    }
}
