/*
 * Holds a calendar day as public int fields and derives its weekday from java.util.Calendar in
 * both constructors. toString joins the fields without padding.
 */
package com.elrovo.supertruck.domain;

import java.io.Serializable;
import java.util.Calendar;

/**
 * A day shown on the sign-in calendar. month is 1-based (1 = January), unlike Calendar.MONTH;
 * week is the day of the week, 0 for Sunday.
 */
public class CustomDate implements Serializable {
    private static final long serialVersionUID = 1L;
    public int year;
    public int month;
    public int day;
    public int week;

    public CustomDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
        Calendar c = Calendar.getInstance();
        // clear() drops the current time fields, so only the date set next decides the weekday.
        c.clear();
        // Calendar months are 0-based, so month 3 (March) is set as 2.
        c.set(year, month - 1, day);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); subtracting 1 gives 0 to 6.
        this.week = c.get(Calendar.DAY_OF_WEEK) - 1;
    }

    /**
     * Today.
     */
    public CustomDate() {
        Calendar c = Calendar.getInstance();
        this.year = c.get(Calendar.YEAR);
        this.month = c.get(Calendar.MONTH) + 1;
        this.day = c.get(Calendar.DAY_OF_MONTH);
        this.week = c.get(Calendar.DAY_OF_WEEK) - 1;
    }

    public int getYear() {
        return year;
    }

    /**
     * The setters do not recompute week, so it stays as the constructor derived it.
     */
    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    @Override
    public String toString() {
        // Single-digit months and days are not padded, so month 3 appears as 3 rather than 03.
        return year + "-" + month + "-" + day;
    }
}
