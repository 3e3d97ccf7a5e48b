package com.milalix.dev.myjob.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	public static String getFormatDateTime(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/**
	 * @return text 所表示时间的 Unix 时间戳（秒）；不能按 pattern 解析时为 0
	 */
	public static long getTimeStamp(String text, String pattern) {
		try {
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(text).getTime() / 1000;
		} catch (ParseException e) {
			return 0;
		}
	}

	/**
	 * 列表“上次更新”处显示的当前时间
	 */
	public static String getCurrentTime() {
		return getFormatDateTime(new Date(), "yyyy-MM-dd HH:mm");
	}

}
