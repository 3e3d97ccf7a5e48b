package com.milalix.dev.myjob.utils;

import android.content.Context;
import android.graphics.Color;

public class ColorUtil {

	/**
	 * @param fraction 0 得到起始颜色，1 得到结束颜色，其间按 ARGB 各通道线性插值
	 */
	public static int getNewColorByStartEndColor(Context context, float fraction, int startColorRes, int endColorRes) {
		int start = context.getResources().getColor(startColorRes);
		int end = context.getResources().getColor(endColorRes);
		return Color.argb(mix(Color.alpha(start), Color.alpha(end), fraction),
				mix(Color.red(start), Color.red(end), fraction),
				mix(Color.green(start), Color.green(end), fraction),
				mix(Color.blue(start), Color.blue(end), fraction));
	}

	private static int mix(int start, int end, float fraction) {
		return (int) (start + (end - start) * fraction);
	}

}
