/*
 * Tests of the comment screen reached from a feed row. A dynamic and a first comment are seeded
 * through DynamicActivityTest.call, and the detail is opened from the row's comment button. New
 * comments are then sent through the edit box. Each test checks the detail list, the feed row's
 * comment count while the feed is still open, and the server's comment list, including the case
 * where the dynamic vanishes before sending.
 */
package com.milalix.dev.myjob.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;
import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.Network;
import com.milalix.dev.myjob.stub.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.milalix.dev.myjob.ui.DynamicActivityTest.call;
import static com.milalix.dev.myjob.ui.Screens.logIn;
import static com.milalix.dev.myjob.ui.DynamicActivityTest.openFeed;
import static com.milalix.dev.myjob.ui.DynamicActivityTest.publish;
import static com.milalix.dev.myjob.ui.DynamicActivityTest.row;
import static com.milalix.dev.myjob.ui.Screens.text;
import static com.milalix.dev.myjob.ui.DynamicActivityTest.waitForRow;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DynamicCommentDetailActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	/** Opens a dynamic's comments through its comment button in the feed; waits for them to load. */
	static DynamicCommentDetailActivity openComments(DynamicActivity feed, String description) throws Exception {
		// The started Intent is captured from the feed's shadow, so the detail gets exactly the
		// extras the feed puts in.
		waitForRow(feed, description).findViewById(R.id.dynamic_item_tv_comment).performClick();
		final DynamicCommentDetailActivity detail = Robolectric.buildActivity(DynamicCommentDetailActivity.class,
				shadowOf(feed).getNextStartedActivity()).setup().get();
		// Waits for at least one comment, so callers seed one first; on a dynamic with none this
		// condition never holds.
		Network.waitFor(() -> ((ListView) detail.findViewById(R.id.dynamic_comment_lv)).getAdapter().getCount() > 0);
		return detail;
	}

	/**
	 * Only types and taps send. The outcome is checked by the caller through the list, the toast
	 * or the edit box visibility.
	 */
	static void send(DynamicCommentDetailActivity detail, String text) {
		((EditText) detail.findViewById(R.id.comment_et)).setText(text);
		detail.findViewById(R.id.comment_send_btn).performClick();
	}

	@Test
	public void commentsAreListedAndOneAddedAndTheFeedCountFollows() throws Exception {
		logIn("3");
		String dynamicid = publish("3", "求推荐实习", "").getString("dynamicid");
		// The comment is written by user 1, which is why its commenter is shown as "张三" below.
		call("comment", new RequestParams("userid", "1", "dynamicid", dynamicid, "description", "来我们公司吧"));
		final DynamicActivity feed = openFeed();
		assertEquals("1", text(waitForRow(feed, "求推荐实习"), R.id.dynamic_item_tv_comment));

		final DynamicCommentDetailActivity detail = openComments(feed, "求推荐实习");
		final ListView comments = detail.findViewById(R.id.dynamic_comment_lv);
		// The first row is built straight from the adapter, so its texts can be read whatever the
		// layout pass has attached.
		View first = comments.getAdapter().getView(0, null, comments);
		assertEquals("张三", text(first, R.id.commentor_tv));
		assertEquals("来我们公司吧", text(first, R.id.comment_content_tv));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.comment_edit_ll).getVisibility());
		send(detail, "谢谢，已投简历");
		Network.waitFor(() -> comments.getAdapter().getCount() == 2);
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		// A successful send hides the edit box with INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.comment_edit_ll).getVisibility());
		// The feed activity, still alive behind the detail, updates its row count to "2" without a
		// pull-down.
		Network.waitFor(() -> text(row(feed, "求推荐实习"), R.id.dynamic_item_tv_comment).equals("2"));
		assertEquals(2, call("getComment", new RequestParams("dynamicid", dynamicid, "lastid", "0", "size", "20")).getJSONArray("msg").size());
	}

	@Test
	public void commentingOnADynamicDeletedMeanwhileTellsOfTheError() throws Exception {
		logIn("3");
		String dynamicid = publish("3", "马上删除", "").getString("dynamicid");
		call("comment", new RequestParams("userid", "2", "dynamicid", dynamicid, "description", "沙发"));
		final DynamicActivity feed = openFeed();
		final DynamicCommentDetailActivity detail = openComments(feed, "马上删除");
		// The dynamic is deleted on the server after the detail has loaded, so the screen still
		// shows it when the comment is sent.
		call("deleteDynamic", new RequestParams("dynamicid", dynamicid));
		send(detail, "还在吗");
		Network.waitFor(() -> "数据异常".equals(ShadowToast.getTextOfLatestToast()));
		// A failed send adds nothing: the list still holds only the seeded comment, and the feed's
		// count stays "1".
		assertEquals(1, ((ListView) detail.findViewById(R.id.dynamic_comment_lv)).getAdapter().getCount());
		assertEquals("1", text(row(feed, "马上删除"), R.id.dynamic_item_tv_comment));
	}
}
