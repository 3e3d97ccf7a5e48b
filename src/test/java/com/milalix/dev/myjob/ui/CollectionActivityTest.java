/*
 * Collects a post from its detail screen, then opens the collection list. It checks that the list
 * shows the post and that tapping the row opens the post's detail. The tap must also mark the post
 * read in the local xUtils database, which is shared with the company screens through
 * BaseApplication.getDaoConfig().
 */
package com.milalix.dev.myjob.ui;

import com.milalix.dev.myjob.BaseApplication;
import com.milalix.dev.myjob.Network;
import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.bean.JobBean;
import com.milalix.dev.myjob.entity.ExpiredPostEntity;
import com.milalix.dev.myjob.stub.StubServer;
import com.milalix.dev.myjob.widget.SmoothListView.SmoothListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.xutils.x;

import static com.milalix.dev.myjob.ui.Screens.tap;
import static com.milalix.dev.myjob.ui.Screens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CollectionActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	@Test
	public void listsTheCollectedPostsAndOpensOne() throws Exception {
		LoginActivityTest.loggedIn("lisi@example.com", "123456");
		PostDetailActivity post = PostDetailActivityTest.open(2);
		// The second header icon on the post detail screen is the collect action; the toast
		// confirms the server stored it.
		tap(post.findViewById(R.id.header_forward_second_iv));
		Network.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

		CollectionActivity activity = Robolectric.buildActivity(CollectionActivity.class).setup().get();
		SmoothListView list = activity.findViewById(R.id.smooth_lv);
		// The adapter also counts a header at index 0 and a footer at the end, so a count of 3
		// means one collected post, sitting at index 1.
		Network.waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals("产品运营实习生", ((JobBean) list.getAdapter().getItem(1)).getTitle());

		tapRow(list, 1);
		// tapRow(list, 1) picks that single post, whose id 2 is passed to the detail screen as
		// "postid".
		assertEquals(2, shadowOf(activity).getNextStartedActivity().getIntExtra("postid", 0));
		// The local row for post 2 must exist and carry the read flag once the post has been
		// opened.
		assertTrue(x.getDb(BaseApplication.getDaoConfig()).selector(ExpiredPostEntity.class).where("postid", "=", 2).findFirst().isRead());
	}
}
