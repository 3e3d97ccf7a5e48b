/*
 * Polls a condition from a test and runs the main looper between checks, so replies posted there
 * get delivered. The ten-second limit turns a missing reply into a failed test instead of a hang.
 */
package com.milalix.dev.myjob;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** Waiting for replies of the server stand-in, which arrive through the main looper. */
public class Network {

	/** Runs the main looper until the condition holds; fails after ten seconds (a busy machine is slow). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("no reply from the server stand-in");
			// The sleep gives other threads time to post their work, and idling then runs the
			// main-looper tasks due within the next 20 ms.
			Thread.sleep(20);
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		}
	}
}
