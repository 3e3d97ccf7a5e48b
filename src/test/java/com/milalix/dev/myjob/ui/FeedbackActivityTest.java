/*
 * Drives the feedback screen against the shared stub server. Each test stores a user id in the
 * preferences and builds the screen from the settings tab's intent. It then types into the text
 * box and taps send. It checks the toast, whether the screen finished, and what the server
 * recorded for that user id.
 */
package com.milalix.dev.myjob.ui;

import android.widget.EditText;

import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.Network;
import com.milalix.dev.myjob.fragment.SettingTabTest;
import com.milalix.dev.myjob.stub.Profile;
import com.milalix.dev.myjob.stub.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
	/**
	 * Rebuilt before every test by open(), so each test starts from a freshly set-up screen.
	 */
	FeedbackActivity feedback;

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	@Before
	public void open() {
		// The id is written before the screen is built; the sending test later reads the server's
		// stored feedback under this same id "3".
		Screens.prefs().edit().putString("pref_key_user_userid", "3").commit();
		feedback = Robolectric.buildActivity(FeedbackActivity.class, SettingTabTest.open(SettingTabTest.FEEDBACK)).setup().get();
	}

	@Test
	public void sendsTheTextTheServerStores() throws Exception {
		((EditText) feedback.findViewById(R.id.feedback_et)).setText("  希望能按城市筛选实习  ");
		// The typed text has spaces around it on purpose: the server must hold it trimmed, as the
		// check on the stored value below shows.
		feedback.findViewById(R.id.feedback_send_btn).performClick();
		// Sending is asynchronous, so waitFor holds until the screen finishes after the reply;
		// only then are the toast and the stored text checked.
		Network.waitFor(feedback::isFinishing);
		assertEquals("反馈成功，我们会尽快处理您的意见", ShadowToast.getTextOfLatestToast());
		assertEquals("希望能按城市筛选实习", Profile.lastFeedback("3"));
	}

	@Test
	public void anEmptyTextIsNotSent() {
		// A separate id 4 lets the null check below show that nothing was stored, whatever the
		// class's other test wrote under id 3.
		Screens.prefs().edit().putString("pref_key_user_userid", "4").commit();
		((EditText) feedback.findViewById(R.id.feedback_et)).setText("   ");
		// Text of spaces only counts as empty: the click is refused at once with a toast, so no
		// wait is needed, and the screen stays open.
		feedback.findViewById(R.id.feedback_send_btn).performClick();
		assertEquals("反馈内容不能为空！", ShadowToast.getTextOfLatestToast());
		assertFalse(feedback.isFinishing());
		assertNull(Profile.lastFeedback("4"));
	}
}
