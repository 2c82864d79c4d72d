package com.elrovo.supertruck.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具
 */
public class TimeUtile {

	private static final String FULL_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * The time given in milliseconds as "yyyy-MM-dd HH:mm:ss".
	 */
	public static String getDate(long millis) {
		return new SimpleDateFormat(FULL_FORMAT, Locale.CHINA).format(new Date(millis));
	}

	/**
	 * The current time as "yyyy-MM-dd HH:mm:ss".
	 */
	public static String getNowDate() {
		return getDate(System.currentTimeMillis());
	}

	/**
	 * The current month, 1 to 12.
	 */
	public static int getTodayMonth() {
		return Calendar.getInstance().get(Calendar.MONTH) + 1;
	}

	/**
	 * Reformats a time string, e.g. ("2016-03-05 12:30", "yyyy-MM-dd HH:mm", "MM-dd HH:mm") gives
	 * "03-05 12:30". A string that does not parse is returned unchanged.
	 */
	public static String getFormatTime(String time, String fromFormat, String toFormat) {
		try {
			Date date = new SimpleDateFormat(fromFormat, Locale.CHINA).parse(time);
			return new SimpleDateFormat(toFormat, Locale.CHINA).format(date);
		} catch (ParseException e) {
			return time;
		}
	}

	/**
	 * Milliseconds of the time string read with the format, or 0 when it does not parse.
	 */
	public static long stringToLong(String time, String format) {
		try {
			return new SimpleDateFormat(format, Locale.CHINA).parse(time).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	/**
	 * Month key used to group account and kilometre rows: a date string starting with
	 * "yyyy-MM" (e.g. "2016-03-05 12:30") gives "201603". A string that does not parse gives
	 * "0".
	 */
	public static String parseAccountMoneyDate(String date) {
		try {
			Date parsed = new SimpleDateFormat("yyyy-MM", Locale.CHINA).parse(date);
			return new SimpleDateFormat("yyyyMM", Locale.CHINA).format(parsed);
		} catch (ParseException e) {
			return "0";
		}
	}

	/**
	 * How long ago the time was: "刚刚" under a minute, then "N分钟前", "N小时前", "N天前" (under 30
	 * days), after that the date as "yyyy-MM-dd".
	 */
	public static String onGetTimeAgo(long millis) {
		long diff = System.currentTimeMillis() - millis;
		long minute = 60 * 1000L;
		long hour = 60 * minute;
		long day = 24 * hour;
		if (diff < minute) {
			return "刚刚";
		} else if (diff < hour) {
			return diff / minute + "分钟前";
		} else if (diff < day) {
			return diff / hour + "小时前";
		} else if (diff < 30 * day) {
			return diff / day + "天前";
		}
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
	}
}
