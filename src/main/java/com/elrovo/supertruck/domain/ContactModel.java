package com.elrovo.supertruck.domain;

import java.io.Serializable;

/**
 * One phone contact of the address book picker. sortKey is the system sort key, sortLetter the
 * index letter ("#" for names not starting with a letter), sortToken the pinyin spellings, and
 * simpleNumber the number without dashes and spaces, used when searching by number.
 */
public class ContactModel implements Serializable {
    private static final long serialVersionUID = 1L;
    public String name;
    public String phoneNumber;
    public String simpleNumber;
    public String sortKey;
    public String sortLetter;
    public SortToken sortToken;

    public ContactModel(String name, String phoneNumber, String sortKey) {
        this.name = name;
        this.phoneNumber = phoneNumber;
        this.sortKey = sortKey;
        if (phoneNumber != null) {
            this.simpleNumber = phoneNumber.replaceAll("\\-|\\s", "");
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getSortLetter() {
        return sortLetter;
    }

    public void setSortLetter(String sortLetter) {
        this.sortLetter = sortLetter;
    }
}
