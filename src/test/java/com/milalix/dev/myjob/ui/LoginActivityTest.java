/*
 * Tests the login screen against the stub server. logIn() types an address and password into a
 * fresh login screen and taps the button without waiting. loggedIn() also waits until the screen
 * finishes, which these tests take as a successful login. Other test classes use both helpers. The
 * tests check what a login stores, and that empty fields or a wrong password leave the screen open
 * and nothing stored.
 */
package com.milalix.dev.myjob.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.milalix.dev.myjob.Network;
import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.stub.StubServer;
import com.milalix.dev.myjob.utils.ApiRequest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	/** Types the address and password into the login screen and taps its button. */
	public static LoginActivity logIn(String mail, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((TextView) login.findViewById(R.id.login_account_act)).setText(mail);
		((TextView) login.findViewById(R.id.login_password_edt)).setText(password);
		// Returns right after the click while any request is still running, so callers wait on a
		// toast or on the screen finishing.
		login.findViewById(R.id.login_login_btn).performClick();
		return login;
	}

	/** Logs in through the login screen; returns it once it has opened the main screen. */
	public static LoginActivity loggedIn(String mail, String password) throws Exception {
		LoginActivity login = logIn(mail, password);
		Network.waitFor(login::isFinishing);
		return login;
	}

	@Test
	public void logsInSavesTheUserAndOpensTheMainScreen() throws Exception {
		LoginActivity login = loggedIn("zhangsan@example.com", "123456");

		// On success the main screen is the activity started.
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		SharedPreferences prefs = login.getSharedPreferences("myjob_common", Context.MODE_PRIVATE);
		// appstate reads 2 after a login; the failing test below expects the default 0.
		assertEquals(2, prefs.getInt("appstate", 0));
		assertEquals("1", prefs.getString("pref_key_user_userid", null));
		assertEquals("张三", prefs.getString("pref_key_user_username", null));
		assertEquals("zhangsan@example.com", prefs.getString("pref_key_user_mail", null));
		// The user id is also kept as an int in a second preferences file.
		assertEquals(1, login.getSharedPreferences("YSX", Context.MODE_PRIVATE).getInt("uid", 0));
		// The server's session cookie is saved.
		assertTrue(ApiRequest.getCookie(login).startsWith("PHPSESSID="));
		// The stored password is not the typed text but this fixed string, the same one
		// IndividualCenterActivityTest's userOnServer posts for this account.
		assertEquals("e14fcd72fc01736928c70c08a0328de5", prefs.getString("pref_key_user_password", null));
		// The stub server must not have seen the login2_0 request over cleartext.
		assertFalse(StubServer.overCleartext("function=login2_0"));
	}

	@Test
	public void anEmptyFieldOrAWrongPasswordIsToldAndTheScreenStays() throws Exception {
		// A blank address is refused at once with the resource string, before any request; a lone
		// space counts as blank, and so does an empty password next.
		LoginActivity login = logIn(" ", "123456");
		assertEquals(login.getString(R.string.login_mail_empty), ShadowToast.getTextOfLatestToast());
		login = logIn("zhangsan@example.com", "");
		assertEquals(login.getString(R.string.login_password_empty), ShadowToast.getTextOfLatestToast());

		// A wrong password does reach the server. After its toast, the screen must stay open with
		// nothing started, and appstate must still read 0.
		LoginActivity wrong = logIn("zhangsan@example.com", "1234567");
		Network.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(wrong.isFinishing());
		assertNull(shadowOf(wrong).getNextStartedActivity());
		assertEquals(0, wrong.getSharedPreferences("myjob_common", Context.MODE_PRIVATE).getInt("appstate", 0));
	}
}
