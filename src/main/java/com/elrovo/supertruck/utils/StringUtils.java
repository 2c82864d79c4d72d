package com.elrovo.supertruck.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtils {

	/**
	 * True for null or "" (a string of blanks is not empty).
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * Null becomes "", any other value is returned unchanged.
	 */
	public static String get(String str) {
		return str == null ? "" : str;
	}

	/**
	 * 密码过于简单: true when the string is made of one character repeated, e.g. "111111" or
	 * "aaaaaa". Null and "" give false.
	 */
	public static boolean equalStr(String str) {
		if (isEmpty(str)) {
			return false;
		}
		char first = str.charAt(0);
		for (int i = 1; i < str.length(); i++) {
			if (str.charAt(i) != first) {
				return false;
			}
		}
		return true;
	}

	/**
	 * True when both lists hold the same strings, in any order (null lists only match each
	 * other).
	 */
	public static boolean compare(List<String> a, List<String> b) {
		if (a == null || b == null) {
			return a == b;
		}
		if (a.size() != b.size()) {
			return false;
		}
		List<String> first = new ArrayList<String>(a);
		List<String> second = new ArrayList<String>(b);
		Collections.sort(first);
		Collections.sort(second);
		return first.equals(second);
	}

	/**
	 * 从短信内容中取出验证码: the first run of 4 to 6 digits standing alone (not part of a longer
	 * number), or null when the text holds none.
	 */
	public static String patternCode(String content) {
		if (isEmpty(content)) {
			return null;
		}
		Matcher matcher = Pattern.compile("(?<!\\d)\\d{4,6}(?!\\d)").matcher(content);
		if (matcher.find()) {
			return matcher.group();
		}
		return null;
	}

	/**
	 * Keeps only the digits of the string, e.g. "a1b2" gives "12".
	 */
	public static String getNumber(String str) {
		if (isEmpty(str)) {
			return "";
		}
		return str.replaceAll("[^0-9]", "");
	}

	/**
	 * 取出字符串中的数字: all the digits of the text joined in order ("" when there are none), e.g.
	 * the verification code of an SMS that holds no other number.
	 */
	public static String getStringNumber(String content) {
		return getNumber(content);
	}
}
