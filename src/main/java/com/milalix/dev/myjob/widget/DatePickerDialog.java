package com.milalix.dev.myjob.widget;

import android.content.Context;

/**
 * 选择年月日的对话框（系统 DatePickerDialog；theme 为 0 时用默认主题）
 */
public class DatePickerDialog extends android.app.DatePickerDialog {

	/**
	 * @param showDay 调用处都传 true；对话框总是显示年、月、日
	 */
	public DatePickerDialog(Context context, int theme, OnDateSetListener listener, int year, int monthOfYear,
			int dayOfMonth, boolean showDay) {
		super(context, theme, listener, year, monthOfYear, dayOfMonth);
	}

}
