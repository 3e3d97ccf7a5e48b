/*
 * Stand-in for the Baidu map SDK (not served by any registry): keeps the application context, from which
 * BitmapDescriptorFactory loads marker icons, as the real SDK does after initialize.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	private static Context context;

	public static void initialize(Context applicationContext) {
		context = applicationContext;
	}

	public static Context getContext() {
		return context;
	}
}
