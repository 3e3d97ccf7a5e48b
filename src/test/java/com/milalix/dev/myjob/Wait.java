package com.milalix.dev.myjob;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;

/** Lets the main looper run (loopj answers through it) until a condition holds, for at most 5 s. */
public class Wait {

	public static void until(String what, Callable<Boolean> condition) throws Exception {
		long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(5);
		while (!condition.call()) {
			assertTrue("timed out waiting for " + what, System.nanoTime() < end);
			Thread.sleep(20);
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		}
	}
}
