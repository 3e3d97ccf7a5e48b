/*
 * Checks registering a new account from the login screen against the StubServer. register follows
 * the login screen's register link, builds the register screen from the intent that was started,
 * types a mail and password and taps the button. A new account must end up logged in: the main
 * screen is started, the prefs are written, and the login screen finishes through the activity
 * result. A mail that is already registered is refused with a toast, and the state is not changed.
 */
package com.milalix.dev.myjob.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	/** Opens the register screen from the login screen, types the account and taps its button. */
	private static RegisterActivity register(LoginActivity login, String mail, String password) {
		login.findViewById(R.id.login_register_tv).performClick();
		// The register screen is started for a result. peek leaves that request queued, and its
		// intent is what the register screen receives.
		Intent intent = shadowOf(login).peekNextStartedActivityForResult().intent;
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
		((TextView) register.findViewById(R.id.edt_register_account_act)).setText(mail);
		((TextView) register.findViewById(R.id.edt_register_password_edt)).setText(password);
		register.findViewById(R.id.register_register_btn).performClick();
		return register;
	}

	@Test
	public void aNewUserIsLoggedInOnTheMainScreenAndTheLoginCloses() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		RegisterActivity register = register(login, "newcomer@example.com", "abc123");
		// The register screen finishes only after the server accepts the account and the login is
		// done.
		Network.waitFor(register::isFinishing);

		assertEquals(MainActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
		SharedPreferences prefs = register.getSharedPreferences("myjob_common", Context.MODE_PRIVATE);
		// appstate 2 marks the logged-in state; the refused case below leaves it at 0.
		assertEquals(2, prefs.getInt("appstate", 0));
		// The username stored is the part of the mail before the at sign.
		assertEquals("newcomer", prefs.getString("pref_key_user_username", null));
		int uid = register.getSharedPreferences("YSX", Context.MODE_PRIVATE).getInt("uid", 0);
		// The uid is written to two preference files, "myjob_common" as a string and "YSX" as an
		// int, and both must hold the same value.
		assertEquals(prefs.getString("pref_key_user_userid", null), String.valueOf(uid));
		// The new account gets an id above 5, the ones the server already holds.
		assertTrue(uid > 5);

		assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
		// Hands the OK result back to the login screen, which closes itself on receiving it.
		shadowOf(login).receiveResult(register.getIntent(), Activity.RESULT_OK, null);
		assertTrue(login.isFinishing());

		// The new mail and password must work for an ordinary login as well.
		assertTrue(LoginActivityTest.loggedIn("newcomer@example.com", "abc123").isFinishing());
		// The stored password is this fixed hex string, not the text typed in.
		assertEquals("e9a5b934db6905019371cfe0d9a9ede8", prefs.getString("pref_key_user_password", null));
		// The register-and-login request must not have been sent over cleartext.
		assertFalse(StubServer.overCleartext("function=regisAndLogin2_0"));
	}

	@Test
	public void aTakenAddressIsRefused() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		RegisterActivity register = register(login, "lisi@example.com", "abc123");
		// The refusal comes only as a toast after the server answers.
		Network.waitFor(() -> "该邮箱已被注册".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(register.isFinishing());
		// A refused registration writes no login state; appstate stays at its default of 0.
		assertEquals(0, register.getSharedPreferences("myjob_common", Context.MODE_PRIVATE).getInt("appstate", 0));
	}
}
