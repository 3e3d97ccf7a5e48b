package com.milalix.dev.myjob.utils;

import com.milalix.dev.myjob.widget.CharacterParser;

public class LetterUtils {

	/**
	 * @return 名称拼音的首字母（大写）；不以字母开头时为 "#"
	 */
	public static String getFirstLetter(String name) {
		String pinyin = CharacterParser.getInstance().getSelling(name).toUpperCase();
		if (pinyin.length() > 0 && pinyin.charAt(0) >= 'A' && pinyin.charAt(0) <= 'Z') {
			return pinyin.substring(0, 1);
		}
		return "#";
	}

}
