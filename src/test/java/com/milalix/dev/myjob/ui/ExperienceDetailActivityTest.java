/*
 * Tests of the experience detail screen, using two seeded posts by uid 3 and uid 4. open reaches
 * the detail the way a user does, by clicking the post in its author's list, and passes on the
 * Intent that list started. listed reloads the author's list to read the server's counters, so
 * each check compares the detail with a fresh server view. open returns the ActivityController, so
 * a test can pause and resume the detail.
 */
package com.milalix.dev.myjob.ui;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.milalix.dev.myjob.ui.Screens.text;
import static com.milalix.dev.myjob.ui.Screens.choose;
import static com.milalix.dev.myjob.ui.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExperienceDetailActivityTest {

	private static final String WANGWU_POST = "在某某科技做后台开发实习的半年";
	private static final String ZHAOMIN_POST = "市场实习面试经验分享";

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	/** The post as the list of its author's posts has it now. */
	static ExperienceListBean listed(int uid, String title) throws Exception {
		// A new list is built on every call, so each value reflects the server at that moment.
		ExperienceActivity posts = ExperienceActivityTest.posts(uid);
		return Screens.<ExperienceListBean>rows(posts).get(ExperienceActivityTest.titles(posts).indexOf(title));
	}

	/** Taps the post in the list of its author's posts and opens the detail with what the list hands on. */
	static ActivityController<ExperienceDetailActivity> open(int uid, String title) throws Exception {
		ExperienceActivity posts = ExperienceActivityTest.posts(uid);
		// One is added for the list header, turning the adapter index into a click position.
		int row = ExperienceActivityTest.titles(posts).indexOf(title) + 1;
		((ListView) posts.findViewById(R.id.smooth_lv)).performItemClick(null, row, row);
		ActivityController<ExperienceDetailActivity> detail = Robolectric.buildActivity(ExperienceDetailActivity.class,
				shadowOf(posts).getNextStartedActivity()).setup();
		// The username arrives only after the detail's own server load, so an empty username means
		// it is not loaded yet.
		Network.waitFor(() -> !text(detail.get(), R.id.username_tv).isEmpty());
		return detail;
	}

	@Test
	public void showsThePostWithTheCountsOfTheServer() throws Exception {
		LoginActivityTest.loggedIn("zhangsan@example.com", "123456");
		ExperienceListBean listed = listed(3, WANGWU_POST);
		ExperienceDetailActivity detail = open(3, WANGWU_POST).get();

		assertEquals(WANGWU_POST, text(detail, R.id.header_center_tv));
		assertEquals("王五", text(detail, R.id.username_tv));
		assertEquals("脚踏实地", text(detail, R.id.motto_tv));
		assertEquals("刚进公司时先熟悉代码和发布流程，导师每周和我过一次进度。\n\n建议：多问，多写文档，把每次踩的坑记下来。",
				text(detail, R.id.content_tv));
		// listed is read before the detail opens, and opening it counts one view: for example 80
		// listed gives "81".
		assertEquals(String.valueOf(listed.getView_num() + 1), text(detail, R.id.count_number_tv));
		assertEquals("赞(" + listed.getFavour_num() + ")", text(detail, R.id.like_btn));
		assertEquals("评论(" + listed.getReply_num() + ")", text(detail, R.id.comment_btn));
	}

	@Test
	public void likesAndUnlikes() throws Exception {
		LoginActivityTest.loggedIn("lisi@example.com", "123456");
		ExperienceDetailActivity detail = open(4, ZHAOMIN_POST).get();
		int likes = listed(4, ZHAOMIN_POST).getFavour_num();

		tap(detail.findViewById(R.id.like_btn));
		// The label changes at once, before any network wait, while the server catches up below.
		assertEquals("已赞(" + (likes + 1) + ")", text(detail, R.id.like_btn));
		// like_id is polled until it equals the liker's id: lisi is uid 2, and it drops back to 0
		// after unliking.
		Network.waitFor(() -> listed(4, ZHAOMIN_POST).getLike_id() == 2);
		assertEquals(likes + 1, listed(4, ZHAOMIN_POST).getFavour_num());

		tap(detail.findViewById(R.id.like_btn));
		assertEquals("赞(" + likes + ")", text(detail, R.id.like_btn));
		Network.waitFor(() -> listed(4, ZHAOMIN_POST).getLike_id() == 0);
		assertEquals(likes, listed(4, ZHAOMIN_POST).getFavour_num());
		assertFalse(StubServer.overCleartext("experienceLike"));
	}

	@Test
	public void sharesAndReportsOnlyOnce() throws Exception {
		LoginActivityTest.loggedIn("zhangsan@example.com", "123456");
		ExperienceDetailActivity detail = open(4, ZHAOMIN_POST).get();
		tap(detail.findViewById(R.id.header_forward_iv));
		choose(0); // QQ: the stand-in has no sharing service, and the screen says nothing
		// Picking the first share option closes the dialog and shows no toast.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(ShadowToast.getTextOfLatestToast());

		tap(detail.findViewById(R.id.header_forward_iv));
		// Option 3 reports the post. The first report succeeds, and a second one by the same user
		// gets the failure toast.
		choose(3);
		Network.waitFor(() -> detail.getString(R.string.report_success).equals(ShadowToast.getTextOfLatestToast()));
		tap(detail.findViewById(R.id.header_forward_iv));
		choose(3);
		Network.waitFor(() -> detail.getString(R.string.report_failure).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(StubServer.overCleartext("experienceReport"));
	}

	@Test
	public void theCommentCountFollowsNewComments() throws Exception {
		LoginActivityTest.loggedIn("wangwu@example.com", "123456");
		ActivityController<ExperienceDetailActivity> detail = open(4, ZHAOMIN_POST);
		int comments = listed(4, ZHAOMIN_POST).getReply_num();
		tap(detail.get().findViewById(R.id.comment_btn));
		CommentListActivity list = Robolectric.buildActivity(CommentListActivity.class,
				shadowOf(detail.get()).getNextStartedActivity()).setup().get();
		// Each comment is written after tapping the list's forward icon.
		for (String comment : new String[] { "很有用", "谢谢分享" }) {
			tap(list.findViewById(R.id.header_forward_iv));
			CommentListActivityTest.write(list, comment);
		}
		// The detail, still open behind the comment list, must show two more comments without
		// being reopened.
		Network.waitFor(() -> ("评论(" + (comments + 2) + ")").equals(text(detail.get(), R.id.comment_btn)));

		String views = text(detail.get(), R.id.count_number_tv);
		// Pausing and resuming makes the detail reload, which the changed view count shows; the
		// comment count must stay two higher after that reload.
		detail.pause().resume();
		Network.waitFor(() -> !views.equals(text(detail.get(), R.id.count_number_tv)));
		assertEquals("评论(" + (comments + 2) + ")", text(detail.get(), R.id.comment_btn));
	}
}
