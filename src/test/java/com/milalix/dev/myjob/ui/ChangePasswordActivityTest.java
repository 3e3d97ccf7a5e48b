/*
 * Drives the change-password screen end to end. A new account is registered, its password is
 * changed, and the login helpers then confirm the old password is refused and the new one
 * accepted. change() builds a fresh screen for every attempt, so each one starts with empty
 * fields. It always returns the activity, so callers can check whether it finished or read the
 * toast it left. The second test covers the server's own refusal and the two checks the app makes
 * before sending.
 */
package com.milalix.dev.myjob.ui;

import android.widget.TextView;

import com.milalix.dev.myjob.Network;
import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.stub.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	/** Types the three passwords into a new password screen and taps save. */
	private static ChangePasswordActivity change(String old, String password, String again) throws Exception {
		// A new activity per call, so a refused attempt left open never carries its text into the
		// next one.
		ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
		((TextView) change.findViewById(R.id.old_password_edt)).setText(old);
		((TextView) change.findViewById(R.id.new_password_edt)).setText(password);
		((TextView) change.findViewById(R.id.renew_password_edt)).setText(again);
		Thread.sleep(300); // xUtils drops a click closer than that to the one before
		change.findViewById(R.id.header_forward_iv).performClick();
		return change;
	}

	@Test
	public void theNextLoginTakesTheNewPassword() throws Exception {
		// Registering its own account means the password change touches no account that other
		// tests log into.
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		((TextView) register.findViewById(R.id.edt_register_account_act)).setText("changer@example.com");
		((TextView) register.findViewById(R.id.edt_register_password_edt)).setText("first1");
		register.findViewById(R.id.register_register_btn).performClick();
		// Registration finishes its screen only after the server accepts, so waiting on
		// isFinishing waits for the account to exist.
		Network.waitFor(register::isFinishing);

		ChangePasswordActivity change = change("first1", "second2", "second2");
		Network.waitFor(change::isFinishing);
		assertEquals(change.getString(R.string.change_password_success), ShadowToast.getTextOfLatestToast());

		// The old password must now be refused, with the server's wrong-password toast text.
		LoginActivityTest.logIn("changer@example.com", "first1");
		Network.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		LoginActivityTest.loggedIn("changer@example.com", "second2");
		// The password request must not have reached the server over plain HTTP.
		assertFalse(StubServer.overCleartext("/Rest/Home/passwords"));
	}

	@Test
	public void aWrongOldPasswordGetsTheServersWordAMismatchOrShortOneTheAppsOwn() throws Exception {
		LoginActivityTest.loggedIn("zhangsan@example.com", "123456");
		// A correct-looking but wrong old password is sent, and the refusal text comes back from
		// the server. The screen then stays open.
		ChangePasswordActivity change = change("654321", "abcdef", "abcdef");
		Network.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(change.isFinishing());

		// No wait is needed here: the mismatch toast is shown before any request is made.
		change = change("123456", "abcdef", "abcdeg");
		assertEquals(change.getString(R.string.password_not_same), ShadowToast.getTextOfLatestToast());
		// Five characters are refused locally, while the six-character "abcdef" above got as far
		// as the server.
		change = change("123456", "abcde", "abcde");
		assertEquals(change.getString(R.string.password_length_error), ShadowToast.getTextOfLatestToast());
		// Logging in with the original password shows none of the three attempts changed it.
		LoginActivityTest.loggedIn("zhangsan@example.com", "123456");
	}
}
