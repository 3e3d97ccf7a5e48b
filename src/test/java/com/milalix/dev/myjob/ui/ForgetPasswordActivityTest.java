/*
 * Tests the forgotten-password flow end to end through the stub server. resetFor() types an
 * address on the login screen, follows its forgotten-password link, and taps send on the screen
 * that opens. It then confirms the dialog. The success test reads the new password out of the mail
 * the stub server recorded. It then checks, through LoginActivityTest's helpers, that the old
 * password is refused and the mailed one accepted.
 */
package com.milalix.dev.myjob.ui;

import android.content.Intent;
import android.widget.TextView;

import com.milalix.dev.myjob.Network;
import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.stub.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	/** From the login screen with the address typed: the forgotten-password screen, sent and confirmed. */
	private static ForgetPasswordActivity resetFor(String mail) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((TextView) login.findViewById(R.id.login_account_act)).setText(mail);
		login.findViewById(R.id.forget_password_tv).performClick();
		// The reset screen is built from the intent the login screen started, so the typed address
		// can reach it only through that intent, as with a real caller.
		Intent intent = shadowOf(login).getNextStartedActivity();
		ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class, intent).setup().get();
		forget.findViewById(R.id.forget_forget_btn).performClick();
		// The send button opens a confirmation dialog, which must be confirmed before the flow
		// goes on.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
		return forget;
	}

	@Test
	public void theServerMailsANewPasswordThatTheNextLoginAccepts() throws Exception {
		ForgetPasswordActivity forget = resetFor("chenchen@example.com");
		Network.waitFor(forget::isFinishing);
		assertEquals("我们已将密码发送到您的邮箱！", ShadowToast.getTextOfLatestToast());

		// The pattern takes the word characters between a full-width colon and a full-width comma
		// in the recorded mail; group 1 is used below as the new password.
		Matcher mailed = Pattern.compile("：(\\w+)，").matcher(StubServer.lastMail("chenchen@example.com"));
		assertTrue(mailed.find());
		// The old password must now fail: waitFor holds until the wrong-password toast shows, and
		// that login screen stays open.
		LoginActivity old = LoginActivityTest.logIn("chenchen@example.com", "123456");
		Network.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(old.isFinishing());
		// loggedIn returns only once its login screen finishes, so this passes when the mailed
		// password is accepted.
		assertTrue(LoginActivityTest.loggedIn("chenchen@example.com", mailed.group(1)).isFinishing());
	}

	@Test
	public void anUnknownAddressIsTold() throws Exception {
		ForgetPasswordActivity forget = resetFor("nobody@example.com");
		Network.waitFor(() -> "该用户名不存在！".equals(ShadowToast.getTextOfLatestToast()));
		// An unknown address leaves the reset screen open after the error toast.
		assertFalse(forget.isFinishing());
	}
}
