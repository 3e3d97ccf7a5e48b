/*
 * Tests writing an experience post. send fills title and content on a new ExperienceCreateActivity
 * and taps the forward icon. publish does the same and then waits for the screen to finish, which
 * happens after a successful publish. The result is read back through
 * ExperienceActivityTest.posts.
 */
package com.milalix.dev.myjob.ui;

import android.widget.TextView;

import com.milalix.dev.myjob.Network;
import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.bean.ExperienceListBean;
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
public class ExperienceCreateActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	static ExperienceCreateActivity send(String title, String content) throws Exception {
		// Each call builds a fresh activity, so earlier attempts leave no text behind.
		ExperienceCreateActivity create = Robolectric.buildActivity(ExperienceCreateActivity.class).setup().get();
		((TextView) create.findViewById(R.id.title_et)).setText(title);
		((TextView) create.findViewById(R.id.content_et)).setText(content);
		Screens.tap(create.findViewById(R.id.header_forward_iv));
		return create;
	}

	/** Writes a post as the logged-in user and waits until the screen has closed. */
	static void publish(String title, String content) throws Exception {
		ExperienceCreateActivity create = send(title, content);
		Network.waitFor(create::isFinishing);
	}

	@Test
	public void emptyFieldsAreToldThenThePostIsPublished() throws Exception {
		LoginActivityTest.loggedIn("zhangsan@example.com", "123456");
		// A title of only spaces counts as empty and yields the title hint toast; content is
		// checked only after the title passes.
		ExperienceCreateActivity create = send(" ", "内容");
		assertEquals(create.getString(R.string.experience_title_hint), ShadowToast.getTextOfLatestToast());
		create = send("标题", "  ");
		assertEquals(create.getString(R.string.experience_content_hint), ShadowToast.getTextOfLatestToast());
		// Neither rejected attempt closes the screen.
		assertFalse(create.isFinishing());

		publish("我的第一次实习", "<p>收获很多</p>");
		assertEquals(create.getString(R.string.publish_success), ShadowToast.getTextOfLatestToast());
		// uid 1 is zhangsan's list, and the new post is expected at index 0. Its HTML content must
		// come back unchanged.
		ExperienceListBean post = Screens.<ExperienceListBean>rows(ExperienceActivityTest.posts(1)).get(0);
		assertEquals("我的第一次实习", post.getTitle());
		assertEquals("张三", post.getUsername());
		assertEquals("<p>收获很多</p>", post.getContent());
	}
}
