/*
 * Checks SettingActivity against StubServer and the xUtils database configured by
 * BaseApplication.getDaoConfig(). The first test verifies that logging in stores one UserInfo row,
 * and that the exit button plus its confirmation finishes the screen and deletes that row. It then
 * checks that a fresh SplashActivity goes to LoginActivity. The second test checks the list rows:
 * the clear-cache row empties InternEntity after confirmation, and the next three rows each open
 * their own screen.
 */
package com.milalix.dev.myjob.ui;

import android.app.Activity;
import android.widget.ListView;

import com.milalix.dev.myjob.BaseApplication;
import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.entity.InternEntity;
import com.milalix.dev.myjob.entity.UserInfo;
import com.milalix.dev.myjob.stub.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.xutils.DbManager;
import org.xutils.x;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	@Test
	public void theLoginStoresTheUserOfTheNewerScreensAndLoggingOutHereEndsTheSession() throws Exception {
		LoginActivityTest.loggedIn("zhangsan@example.com", "123456");
		DbManager db = x.getDb(BaseApplication.getDaoConfig());
		List<UserInfo> users = db.selector(UserInfo.class).findAll();
		assertEquals(1, users.size());
		assertEquals(1, users.get(0).getUid());
		assertEquals("张三", users.get(0).getUsername());

		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		setting.findViewById(R.id.exit_btn).performClick();
		// The exit waits on a confirmation, which Screens.confirm answers before the finishing
		// check.
		Screens.confirm();
		assertTrue(setting.isFinishing());
		// After logout no UserInfo row may remain, and the splash below relies on that to pick the
		// login screen.
		assertNull(db.selector(UserInfo.class).findFirst());

		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// 2000 ms of main-looper time covers the splash delay, which SplashActivityTest pins to
		// between 1900 and 2000 ms.
		ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
		assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theRowsClearTheCacheAndOpenPasswordFeedbackAndAbout() throws Exception {
		DbManager db = x.getDb(BaseApplication.getDaoConfig());
		// An empty InternEntity row gives the clear-cache row something to delete, so the null
		// check after it shows the table was emptied.
		db.save(new InternEntity());
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		ListView list = setting.findViewById(R.id.smooth_lv);
		list.performItemClick(null, 1, 0);
		Screens.confirm();
		assertEquals(setting.getString(R.string.clear_cache_success), ShadowToast.getTextOfLatestToast());
		assertNull(db.selector(InternEntity.class).findFirst());

		Class<?>[] screens = {ChangePasswordActivity.class, FeedbackActivity.class, AboutActivity.class};
		// Each row value is reduced by 2 to index screens: row 2 expects ChangePasswordActivity,
		// row 3 FeedbackActivity and row 4 AboutActivity.
		for (int row = 2; row <= 4; row++) {
			Thread.sleep(500); // taps closer than that are dropped as double clicks
			list.performItemClick(null, row, 0);
			assertEquals(screens[row - 2].getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
