/*
 * Stand-in for the Umeng push SDK (not served by any registry): there is no push service here, so switching
 * push on or off and reporting the app start reach nobody, and no message ever arrives.
 */
package com.umeng.message;

import android.content.Context;

public class PushAgent {

	private static PushAgent instance;

	private PushAgent() {
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public void enable() {
	}

	public void disable() {
	}

	public void onAppStart() {
	}
}
