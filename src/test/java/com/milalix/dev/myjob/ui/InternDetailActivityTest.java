/*
 * Checks the intern detail screen, opened by an intent with a numeric uid and a display name. The
 * header shows the passed name at once, the other fields fill in after the stub server answers,
 * and an unknown uid gets a toast instead.
 */
package com.milalix.dev.myjob.ui;

import android.content.Intent;

import com.milalix.dev.myjob.Network;
import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.stub.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.milalix.dev.myjob.ui.Screens.text;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class InternDetailActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	private static InternDetailActivity open(int uid, String username) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), InternDetailActivity.class)
				.putExtra("uid", uid).putExtra("username", username);
		return Robolectric.buildActivity(InternDetailActivity.class, intent).setup().get();
	}

	@Test
	public void showsThePersonsBasicInfo() throws Exception {
		InternDetailActivity detail = open(4, "赵敏");
		// The header comes from the intent's name, so it is right before any reply arrives.
		assertEquals("赵敏", text(detail, R.id.header_center_tv));
		// The school field stays empty until the reply is applied, so waiting on it is the cue to
		// check all the fields.
		Network.waitFor(() -> !text(detail, R.id.school_tv).isEmpty());
		assertEquals("赵敏", text(detail, R.id.username_tv));
		assertEquals("北京大学", text(detail, R.id.school_tv));
		assertEquals("机会留给有准备的人", text(detail, R.id.motto_tv));
		assertEquals("zhaomin@example.com", text(detail, R.id.email_tv));
	}

	@Test
	public void anUnknownPersonIsTold() throws Exception {
		// Id 99 is not on the server; the name is left empty because only the toast is checked.
		open(99, "");
		Network.waitFor(() -> "该用户不存在".equals(ShadowToast.getTextOfLatestToast()));
	}
}
