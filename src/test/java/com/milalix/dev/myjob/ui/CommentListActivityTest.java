/*
 * Exercises the comment list of an experience post, the comment editor and the reply list against
 * the local server. The helpers rely on one order of calls. A tap on the header's forward icon
 * makes the list start the editor. send() builds that editor from the recorded intent. backTo()
 * pauses and resumes the list so it reloads, then polls until a given comment appears. Rows are
 * found by their text, because a reload may change their positions. The tests log in as different
 * users in turn, since authorship and reply targets depend on the current login.
 */
package com.milalix.dev.myjob.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.milalix.dev.myjob.Network;
import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.bean.Comment;
import com.milalix.dev.myjob.stub.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.milalix.dev.myjob.ui.Screens.choose;
import static com.milalix.dev.myjob.ui.Screens.rows;
import static com.milalix.dev.myjob.ui.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommentListActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	/** The comments of a post as ExperienceDetailActivity opens them. */
	static ActivityController<CommentListActivity> comments(int blogId) {
		// The post id goes in the "id" extra. The controller is returned rather than the activity
		// so backTo can pause and resume it.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class).putExtra("id", blogId);
		return Robolectric.buildActivity(CommentListActivity.class, intent).setup();
	}

	/** Opens the editor the screen has just started, writes the text and sends it. */
	static CommentPublishActivity send(Activity starter, String text) throws Exception {
		// getNextStartedActivity consumes the recorded intent, so every send must follow a fresh
		// tap on the compose icon, or there is no intent to build from.
		CommentPublishActivity publish = Robolectric.buildActivity(CommentPublishActivity.class,
				shadowOf(starter).getNextStartedActivity()).setup().get();
		((TextView) publish.findViewById(R.id.comment_et)).setText(text);
		tap(publish.findViewById(R.id.header_forward_iv));
		return publish;
	}

	/** As send, and waits until the editor has closed. */
	static void write(Activity starter, String text) throws Exception {
		CommentPublishActivity publish = send(starter, text);
		// The editor finishes only once the server has accepted the comment.
		Network.waitFor(publish::isFinishing);
	}

	/** Back on the list: it loads again; waits until the row with that text is there. Returns its index. */
	static int backTo(ActivityController<CommentListActivity> list, String text) throws Exception {
		// Pausing then resuming makes the list load again. The new row shows up only when that
		// reply lands, hence the polling.
		list.pause().resume();
		Network.waitFor(() -> indexOf(list.get(), text) >= 0);
		// The index is looked up again after the wait rather than taken from inside the lambda.
		return indexOf(list.get(), text);
	}

	/**
	 * Linear search by exact content. It returns the first match or -1, so tests write distinct
	 * texts to keep lookups unambiguous.
	 */
	static int indexOf(Activity activity, String text) {
		List<Comment> rows = rows(activity);
		for (int i = 0; i < rows.size(); i++)
			if (rows.get(i).getContent().equals(text))
				return i;
		return -1;
	}

	static void tapRow(Activity activity, int row) {
		((ListView) activity.findViewById(R.id.smooth_lv)).performItemClick(null, row + 1, row + 1);
	}

	@Test
	public void writesACommentAndReportsIt() throws Exception {
		LoginActivityTest.loggedIn("zhaomin@example.com", "123456");
		ActivityController<CommentListActivity> list = comments(2);
		tap(list.get().findViewById(R.id.header_forward_iv));
		// A single space counts as empty. The editor shows its hint as a toast and stays open.
		CommentPublishActivity empty = send(list.get(), " ");
		assertEquals(empty.getString(R.string.comment_publish_hint), ShadowToast.getTextOfLatestToast());
		assertFalse(empty.isFinishing());

		// The earlier send consumed the editor intent, so the compose icon is tapped again.
		tap(list.get().findViewById(R.id.header_forward_iv));
		write(list.get(), "群面时记得看时间");
		int row = backTo(list, "群面时记得看时间");
		Comment comment = Screens.<Comment>rows(list.get()).get(row);
		assertEquals("赵敏", comment.getFname());
		// A top-level comment has an author name but no replied-to name.
		assertNull(comment.getTname());

		tapRow(list.get(), row);
		// Tapping a row opens a chooser; option 2 reports the comment.
		choose(2);
		Network.waitFor(() -> list.get().getString(R.string.report_success).equals(ShadowToast.getTextOfLatestToast()));
		tapRow(list.get(), row);
		choose(2);
		// Reporting the same comment a second time must produce the failure toast.
		Network.waitFor(() -> list.get().getString(R.string.report_failure).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(StubServer.overCleartext("experienceCommentReport"));
	}

	@Test
	public void repliesToACommentAndListsItsReplies() throws Exception {
		LoginActivityTest.loggedIn("zhangsan@example.com", "123456");
		ActivityController<CommentListActivity> list = comments(1);
		tap(list.get().findViewById(R.id.header_forward_iv));
		// The first user writes the comment that the second user then replies to.
		write(list.get(), "导师是怎么带新人的？");

		LoginActivityTest.loggedIn("lisi@example.com", "123456");
		list = comments(1);
		int row = backTo(list, "导师是怎么带新人的？");
		tapRow(list.get(), row);
		// Option 1 of the row chooser opens the editor as a reply to that comment.
		choose(1);
		write(list.get(), "每周一对一过进度");
		row = backTo(list, "导师是怎么带新人的？");
		// A reply is not listed as a top-level comment, even after the list reloads.
		assertEquals(-1, indexOf(list.get(), "每周一对一过进度"));
		CommentListActivity shown = list.get();
		// The reply still stays out after a pull-to-reload, while the original comment remains
		// listed.
		Screens.pullToReload(shown, () -> indexOf(shown, "导师是怎么带新人的？") >= 0);

		tapRow(list.get(), row);
		// Option 0 opens the list of replies to the chosen comment.
		choose(0);
		CommentReplyListActivity replies = Robolectric.buildActivity(CommentReplyListActivity.class,
				shadowOf(list.get()).getNextStartedActivity()).setup().get();
		Network.waitFor(() -> indexOf(replies, "每周一对一过进度") >= 0);
		Screens.pullToReload(replies, () -> indexOf(replies, "每周一对一过进度") >= 0);
		Comment reply = Screens.<Comment>rows(replies).get(indexOf(replies, "每周一对一过进度"));
		assertEquals("李四", reply.getFname());
		// The reply names the replying user as author and the commenter as its target.
		assertEquals("张三", reply.getTname());
	}

	@Test
	public void aCommentWithoutRepliesShowsNone() throws Exception {
		LoginActivityTest.loggedIn("wangwu@example.com", "123456");
		ActivityController<CommentListActivity> list = comments(2);
		tap(list.get().findViewById(R.id.header_forward_iv));
		write(list.get(), "没人回复的评论");
		tapRow(list.get(), backTo(list, "没人回复的评论"));
		choose(0);
		CommentReplyListActivity replies = Robolectric.buildActivity(CommentReplyListActivity.class,
				shadowOf(list.get()).getNextStartedActivity()).setup().get();
		// An empty reply list is signalled by the no-more-data toast, and no rows are added.
		Network.waitFor(() -> replies.getString(R.string.no_more_data).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, rows(replies).size());
	}

	@Test
	public void theListCanBeTouchedWhileItReloadsAfterAComment() throws Exception {
		LoginActivityTest.loggedIn("wangwu@example.com", "123456");
		ActivityController<CommentListActivity> list = comments(1);
		for (String text : new String[] { "第一条", "第二条", "第三条" }) {
			tap(list.get().findViewById(R.id.header_forward_iv));
			write(list.get(), text);
			backTo(list, text);
		}
		ListView rows = list.get().findViewById(R.id.smooth_lv);
		// Child 3 is the third visible view after the header at index 0. The touch below lands
		// inside it.
		View third = rows.getChildAt(3);
		// Holding the lock blocks the server's reply, so the touches arrive while the list's
		// reload is still pending. The test passes if they cause no exception.
		synchronized (StubServer.class) { // no answer meanwhile: the list is reloading
			list.pause().resume();
			long time = SystemClock.uptimeMillis();
			// A down and an up at the same time and point make a plain tap on that row.
			rows.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, third.getTop() + 10, 0));
			rows.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 10, third.getTop() + 10, 0));
		}
		// After the lock is released, the reload completes and the list must show its rows again.
		backTo(list, "第一条");
	}
}
