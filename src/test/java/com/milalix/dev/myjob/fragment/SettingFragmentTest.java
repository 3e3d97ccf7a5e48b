/*
 * Logs in through the login screen, opens the settings tab and confirms logout. It then checks
 * what logout leaves behind: an exit with status 0, a start of the home screen, cleared login
 * preferences, and a fresh start that goes to the login screen. A custom SecurityManager is
 * installed only around the confirming tap, so the exit call becomes a catchable exception.
 */
package com.milalix.dev.myjob.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.stub.StubServer;
import com.milalix.dev.myjob.ui.LoginActivity;
import com.milalix.dev.myjob.ui.LoginActivityTest;
import com.milalix.dev.myjob.ui.MainActivity;
import com.milalix.dev.myjob.ui.SplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.security.Permission;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

	/** The logout ends the process with System.exit; here that call throws instead, so the test JVM lives on. */
	private static class ExitRefused extends SecurityManager {
		@Override
		public void checkPermission(Permission perm) {
		}

		@Override
		public void checkExit(int status) {
			throw new SecurityException("System.exit(" + status + ")");
		}
	}

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	@Test
	public void loggingOutEndsTheSessionAndTheNextStartOpensTheLogin() throws Exception {
		LoginActivity login = LoginActivityTest.loggedIn("zhangsan@example.com", "123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
		main.findViewById(R.id.setting_btn_ll).performClick();
		ShadowLooper.idleMainLooper();
		main.findViewById(R.id.exit_btn).performClick();

		// The previous manager is kept and restored in finally, so later tests run under it
		// whether or not the exit happened.
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new ExitRefused());
		try {
			// The confirm click ends in System.exit(0); reaching fail means no exit was attempted.
			ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
			fail("the logout ends the process");
		} catch (SecurityException e) {
			assertEquals("System.exit(0)", e.getMessage());
		} finally {
			System.setSecurityManager(before);
		}

		// Before exiting, logout started an intent in the home category.
		assertEquals(Intent.CATEGORY_HOME, shadowOf(main).getNextStartedActivity().getCategories().iterator().next());
		SharedPreferences prefs = main.getSharedPreferences("myjob_common", Context.MODE_PRIVATE);
		// These are the values logout writes: appstate 1, an empty user id, and uid 0 in the
		// second preferences file.
		assertEquals(1, prefs.getInt("appstate", 0));
		assertEquals("", prefs.getString("pref_key_user_userid", null));
		assertEquals(0, main.getSharedPreferences("YSX", Context.MODE_PRIVATE).getInt("uid", -1));

		// The process is gone: the next start of the program opens the login.
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Runs two seconds of main-looper time so the work the splash screen posts has run before
		// its next started screen is read.
		ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
		assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}
}
