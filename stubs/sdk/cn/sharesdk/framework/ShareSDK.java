/*
 * Stand-in for ShareSDK (not served by any registry): there is no sharing service here; each platform
 * asked for answers a share with its listener's onError.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	/**
	 * Empty; ShareSDK initialises itself here.
	 */
	public static void initSDK(Context context) {
	}

	public static Platform getPlatform(String name) {
		return new Platform(name);
	}
}
