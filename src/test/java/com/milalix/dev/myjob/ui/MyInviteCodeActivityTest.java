/*
 * Checks the invite-code screen as opened from the settings tab. openWithCode builds the activity
 * from SettingTabTest's intent and waits until the code text view is filled by the StubServer
 * reply. One test checks the user's name and mail, that the code stays the same on a second visit,
 * and the share chooser's subject and text. The other checks that a user with no local avatar and
 * no stored mail still gets the screen, with the default mail label.
 */
package com.milalix.dev.myjob.ui;

import android.content.Intent;

import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.Network;
import com.milalix.dev.myjob.fragment.SettingTabTest;
import com.milalix.dev.myjob.stub.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;

import static com.milalix.dev.myjob.ui.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyInviteCodeActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	/** The invite screen opened from the settings tab, once its code has arrived. */
	static MyInviteCodeActivity openWithCode() throws Exception {
		// Uses the same intent the settings tab sends, so the screen receives whatever extras the
		// tab adds.
		MyInviteCodeActivity invite = Robolectric.buildActivity(MyInviteCodeActivity.class,
				SettingTabTest.open(SettingTabTest.INVITE_CODE)).setup().get();
		// The code arrives from the network on another thread, so an empty text means the reply
		// has not been shown yet.
		Network.waitFor(() -> text(invite, R.id.my_invitecode_tv).length() > 0);
		return invite;
	}

	@Test
	public void showsTheUsersCodeAndSharesIt() throws Exception {
		// The login must be written before the screen opens, because the screen reads the name and
		// mail at start.
		Screens.logIn("1", "张三", "zhangsan@example.com", "0");
		MyInviteCodeActivity invite = openWithCode();
		String code = text(invite, R.id.my_invitecode_tv);
		assertEquals("张三", text(invite, R.id.username_tv));
		assertEquals("zhangsan@example.com", text(invite, R.id.user_mail_tv));
		// A second screen opens and fetches again; an equal code means the server returns the
		// stored code rather than making a new one.
		assertEquals("the same code on the next visit", code, text(openWithCode(), R.id.my_invitecode_tv));

		invite.findViewById(R.id.send_mycode_btn).performClick();
		// The button starts a chooser, and the real send intent is carried inside it as
		// EXTRA_INTENT.
		Intent chooser = shadowOf(invite).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("张三的邀请码", send.getStringExtra(Intent.EXTRA_SUBJECT));
		// The shared text is the subject, a colon, the code, then a fixed suffix in brackets.
		assertEquals("张三的邀请码:" + code + "(分享自翼实习)", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void opensWithNoLocalAvatarNorMail() throws Exception {
		// as a device does, a file that is not there decodes to nothing
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		// what the web page's login writes
		Screens.logIn("2", "李四");
		MyInviteCodeActivity invite = openWithCode();
		// With no mail stored, the mail view falls back to the R.string.mail label instead of
		// staying empty.
		assertEquals(invite.getString(R.string.mail), text(invite, R.id.user_mail_tv));
	}
}
