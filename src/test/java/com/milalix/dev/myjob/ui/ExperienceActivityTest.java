/*
 * Tests of the experience post list: everybody's posts with uid 0, or one user's posts with the
 * "uid" extra. Rows are read as ExperienceListBean objects through Screens.rows, and titles
 * reduces them to their titles. ExperienceCreateActivityTest and ExperienceDetailActivityTest
 * reuse posts and titles to read back what the server now lists.
 */
package com.milalix.dev.myjob.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.milalix.dev.myjob.Network;
import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.bean.ExperienceListBean;
import com.milalix.dev.myjob.stub.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExperienceActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	/** Everybody's posts (uid 0) or one user's, once the first page is there. */
	static ExperienceActivity posts(int uid) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExperienceActivity.class).putExtra("uid", uid);
		ExperienceActivity posts = Robolectric.buildActivity(ExperienceActivity.class, intent).setup().get();
		// Waits for a non-empty first page, so a uid with no posts would never satisfy it.
		Network.waitFor(() -> !Screens.rows(posts).isEmpty());
		return posts;
	}

	static List<String> titles(Activity activity) {
		List<String> titles = new ArrayList<String>();
		for (ExperienceListBean post : Screens.<ExperienceListBean>rows(activity))
			titles.add(post.getTitle());
		return titles;
	}

	@Test
	public void listsEverybodysPostsOrOneUsersAndOpensOne() throws Exception {
		LoginActivityTest.loggedIn("zhangsan@example.com", "123456");
		List<String> all = titles(posts(0));
		// In the full list, the post "市场实习面试经验分享" comes before the one "在某某科技做后台开发实习的半年".
		assertTrue(all.indexOf("市场实习面试经验分享") < all.indexOf("在某某科技做后台开发实习的半年"));

		ExperienceActivity wangwu = posts(3);
		// A single user's list holds only that user's posts: every row of uid 3 is by "王五".
		for (ExperienceListBean post : Screens.<ExperienceListBean>rows(wangwu))
			assertEquals("王五", post.getUsername());
		int row = titles(wangwu).indexOf("在某某科技做后台开发实习的半年");
		((ListView) wangwu.findViewById(R.id.smooth_lv)).performItemClick(null, row + 1, row + 1);
		Intent detail = shadowOf(wangwu).getNextStartedActivity();
		assertEquals(ExperienceDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail receives the whole bean as the "experience" serializable extra, not just an
		// id.
		assertEquals("在某某科技做后台开发实习的半年", ((ExperienceListBean) detail.getSerializableExtra("experience")).getTitle());
	}

	@Test
	public void aPullDownEmptiesTheListUntilTheFirstPageIsBack() throws Exception {
		LoginActivityTest.loggedIn("zhangsan@example.com", "123456");
		ExperienceActivity posts = posts(0);
		// The condition is the first page's known post, so the reload counts as done only once the
		// list has been emptied and refilled.
		Screens.pullToReload(posts, () -> titles(posts).contains("市场实习面试经验分享"));
	}

	@Test
	public void oneDeletesOwnPostFromItsSwipeMenu() throws Exception {
		LoginActivityTest.loggedIn("lisi@example.com", "123456");
		// lisi publishes as uid 2, and the new post is expected first in that user's list.
		ExperienceCreateActivityTest.publish("要删掉的经验", "写错了");
		ExperienceActivity own = posts(2);
		assertEquals("要删掉的经验", titles(own).get(0));

		ListView list = own.findViewById(R.id.smooth_lv);
		// Child 1 is the first post row after the header; its second child is the swipe menu,
		// whose first item deletes the post.
		ViewGroup menu = (ViewGroup) ((ViewGroup) list.getChildAt(1)).getChildAt(1);
		menu.getChildAt(0).performClick();
		Network.waitFor(() -> !titles(own).contains("要删掉的经验"));
		// A fresh all-posts list is loaded, so the delete is checked on the server and not just in
		// this screen.
		assertFalse(titles(posts(0)).contains("要删掉的经验"));
		assertFalse(StubServer.overCleartext("/Rest/Home/blogs/"));
	}
}
