/*
 * Turns Chinese text into toneless pinyin so contacts can be sorted by initial letter, using one
 * shared instance that holds an ICU transliterator. getSelling walks the string, sends each run of
 * Han characters to the transliterator as one piece, and copies every other char unchanged.
 */
package com.elrovo.supertruck.utils;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音，用于联系人按首字母排序。
 * 转换由 ICU 的 Han-Latin 音译完成（android.icu，Android 7.0 起系统自带）。
 */
public class CharacterParser {

	/**
	 * Created on the first getInstance call, which is synchronized so two threads cannot build two
	 * instances.
	 */
	private static CharacterParser characterParser;

	/** 汉字转拉丁字母，再去掉声调（lǚ -> lu） */
	private final Transliterator transliterator;

	private CharacterParser() {
		transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
	}

	public static synchronized CharacterParser getInstance() {
		if (characterParser == null) {
			characterParser = new CharacterParser();
		}
		return characterParser;
	}

	/**
	 * 返回字符串的拼音（小写，音节之间不加空格）；非汉字原样保留。
	 * 如 "张三abc" -> "zhangsanabc"，"重庆" -> "chongqing"。
	 */
	public synchronized String getSelling(String chs) {
		StringBuilder buffer = new StringBuilder();
		int length = chs.length();
		int i = 0;
		while (i < length) {
			int start = i;
			// 连续的汉字一起转换，以便多音字按词取音
			while (i < length && isHan(chs.charAt(i))) {
				i++;
			}
			// Spaces are removed only from the transliterated run, so a space typed between names,
			// as in "张 三", is kept as a non-Han char.
			if (i > start) {
				String pinyin = transliterator.transliterate(chs.substring(start, i));
				buffer.append(pinyin.replace(" ", ""));
			} else {
				buffer.append(chs.charAt(i));
				i++;
			}
		}
		return buffer.toString();
	}

	private static boolean isHan(char c) {
		Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
		return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
				|| block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A;
	}
}
