/*
 * Checks that the guide has three pages and that the button on its last page opens the login
 * screen and finishes the guide. It also checks that the splash screen, started again through
 * SplashActivityTest.splashOpens(), then goes straight to login.
 */
package com.milalix.dev.myjob.ui;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.milalix.dev.myjob.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

	@Test
	public void leavingTheGuideOpensTheLoginNowAndOnTheNextStart() {
		Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		ViewPager pager = guide.findViewById(R.id.guide_activity_viewpager);
		assertEquals(3, pager.getAdapter().getCount());
		// Jumps to the last page without animation; idling the main looper lets the page change
		// settle before that page's button is tapped.
		pager.setCurrentItem(2, false);
		ShadowLooper.idleMainLooper();
		guide.findViewById(R.id.log_btn).performClick();

		assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertTrue(guide.isFinishing());
		assertEquals(LoginActivity.class.getName(), SplashActivityTest.splashOpens().getComponent().getClassName());
	}
}
