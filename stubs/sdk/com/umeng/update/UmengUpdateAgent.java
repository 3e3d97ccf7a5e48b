/*
 * Stand-in for the Umeng update SDK (not served by any registry): there is no update server here, so there
 * is never an update. The check asked for (forceUpdate) answers "no update" (status 1) to the registered
 * listener; the automatic check at start (update) finds nothing to pop up and so shows nothing.
 */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	private static final int STATUS_NO_UPDATE = 1;

	private static UmengUpdateListener updateListener;

	public static void update(Context context) {
	}

	public static void forceUpdate(Context context) {
		if (updateListener != null) {
			updateListener.onUpdateReturned(STATUS_NO_UPDATE, null);
		}
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	// The answer is always "no update": with nothing to download and nothing to pop up, neither setting
	// changes what a check does.
	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	// Only reached with status 0, which no check gives here.
	public static void showUpdateDialog(Context context, UpdateResponse response) {
	}
}
