/*
 * Tests where SplashActivity goes for each stored appstate preference. No value opens
 * GuideActivity, 1 opens LoginActivity and 2 opens MainActivity. Each test writes the preference
 * first, then splashOpens runs the splash clock and returns the intent that was started.
 */
package com.milalix.dev.myjob.ui;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	static void setAppState(int state) {
		// commit writes the value before it returns, so the splash built afterwards reads it.
		Screens.prefs().edit().putInt("appstate", state).commit();
	}

	/** Starts the splash and lets its own timer run; returns the screen it opens. */
	static Intent splashOpens() {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Idling 1900 ms and then 100 ms more pins the delay: nothing has opened at 1900 ms, but
		// the splash is finishing with a started screen by 2000 ms.
		ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
		assertNull("nothing opens before the splash delay", shadowOf(splash).getNextStartedActivity());
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertTrue(splash.isFinishing());
		return shadowOf(splash).getNextStartedActivity();
	}

	@Test
	public void firstRunOpensTheGuide() {
		// No appstate is written here, so this depends on Robolectric giving each test fresh,
		// empty preferences.
		assertEquals(GuideActivity.class.getName(), splashOpens().getComponent().getClassName());
	}

	@Test
	public void loggedOutOpensTheLogin() {
		setAppState(1);
		assertEquals(LoginActivity.class.getName(), splashOpens().getComponent().getClassName());
	}

	@Test
	public void loggedInOpensTheMainScreen() {
		setAppState(2);
		assertEquals(MainActivity.class.getName(), splashOpens().getComponent().getClassName());
	}
}
