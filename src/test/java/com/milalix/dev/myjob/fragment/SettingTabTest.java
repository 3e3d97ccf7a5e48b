/*
 * Checks the settings tab: the user card shows the logged-in user's name and mail, and the card
 * and each numbered row start their own screen. It also builds the About and recommended-apps
 * screens from the intents those rows start. settingsTab, open and tap are shared helpers, and
 * logIn runs before every test to store the user's login through Screens.
 */
package com.milalix.dev.myjob.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.stub.StubServer;
import com.milalix.dev.myjob.ui.AboutActivity;
import com.milalix.dev.myjob.ui.AppRecommandActivity;
import com.milalix.dev.myjob.ui.FeedbackActivity;
import com.milalix.dev.myjob.ui.IndividualCenterActivity;
import com.milalix.dev.myjob.ui.MainActivity;
import com.milalix.dev.myjob.ui.Screens;
import com.milalix.dev.myjob.ui.MyInviteCodeActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingTabTest {
	/** Rows of the settings list, as SettingFragment numbers them. */
	public static final int INVITE_CODE = 1, ABOUT = 3, FEEDBACK = 4, APPS = 6;

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	/** The main screen of a logged-in user, on its settings tab. */
	public static MainActivity settingsTab() {
		// Each call builds a new main screen, which finds the user that logIn stored before the
		// test.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.setting_btn_ll).performClick();
		ShadowLooper.idleMainLooper();
		return main;
	}

	/** Taps that row of the settings list (or the user's card for -1); returns the screen it starts. */
	public static Intent open(int row) {
		return tap(settingsTab(), row);
	}

	static Intent tap(MainActivity main, int row) {
		// A negative row taps the user card instead of a list row.
		if (row < 0)
			main.findViewById(R.id.userinfo_rl).performClick();
		else
			((ListView) main.findViewById(R.id.setting_lv)).performItemClick(null, row, row);
		// Robolectric's getNextStartedActivity removes the intent it returns, so each tap reads
		// its own intent, and null means nothing was started.
		return shadowOf(main).getNextStartedActivity();
	}

	static String className(Intent intent) {
		return intent.getComponent().getClassName();
	}

	@Before
	public void logIn() {
		// Runs before each test, so every main screen built here finds user "1" logged in.
		Screens.logIn("1", "张三", "zhangsan@example.com", "0"); // the avatar file is not downloaded
	}

	@Test
	public void showsTheUsersCardAndOpensEachScreen() {
		MainActivity main = settingsTab();
		assertEquals("张三", ((TextView) main.findViewById(R.id.username_tv)).getText().toString());
		assertEquals("zhangsan@example.com", ((TextView) main.findViewById(R.id.user_mail_tv)).getText().toString());

		// All taps happen on one screen; because each intent is consumed when read, every
		// assertion sees the screen its own tap started.
		assertEquals(IndividualCenterActivity.class.getName(), className(tap(main, -1)));
		assertEquals(MyInviteCodeActivity.class.getName(), className(tap(main, INVITE_CODE)));
		assertEquals(AboutActivity.class.getName(), className(tap(main, ABOUT)));
		assertEquals(FeedbackActivity.class.getName(), className(tap(main, FEEDBACK)));
		assertEquals(AppRecommandActivity.class.getName(), className(tap(main, APPS)));
	}

	@Test
	public void aboutShowsTheVersion() {
		// The About screen is built from the intent the settings row started, so any extras it
		// carries reach the screen.
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, open(ABOUT)).setup().get();
		assertEquals("当前版本：V1.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
	}

	@Test
	public void recommendedAppsAreListedWithTheirDescriptions() {
		AppRecommandActivity apps = Robolectric.buildActivity(AppRecommandActivity.class, open(APPS)).setup().get();
		ListView list = apps.findViewById(R.id.app_list);
		assertEquals(3, list.getAdapter().getCount());
		// Row 1 is built without a recycled view and its title and description are read from it.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("简历模板大全", ((TextView) row.findViewById(R.id.application_middle_title_tv)).getText().toString());
		assertEquals("精选简历模板，轻松做出专业简历", ((TextView) row.findViewById(R.id.application_middle_desc_tv)).getText().toString());
	}
}
