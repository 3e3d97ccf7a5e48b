/*
 * Stand-in for the Umeng analytics SDK (not served by any registry): there is no analytics service here,
 * so the page start and end reports go nowhere.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
