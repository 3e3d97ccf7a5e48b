/*
 * Checks the question list of a post, its answers and its paging against the StubServer, with a
 * user logged in before each test. send drives the question or answer editor and returns once it
 * closes. list finds the SmoothListView, whose adapter counts a header and a footer besides the
 * questions. The tests ask from the post screen, answer and report a question, and page past the
 * first ten questions.
 */
package com.milalix.dev.myjob.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.milalix.dev.myjob.Network;
import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.bean.PostQuestionListBean;
import com.milalix.dev.myjob.stub.StubServer;
import com.milalix.dev.myjob.widget.SmoothListView.SmoothListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

import static com.milalix.dev.myjob.ui.Screens.tap;
import static com.milalix.dev.myjob.ui.Screens.choose;
import static com.milalix.dev.myjob.ui.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PostAskListActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	@Before
	public void logIn() throws Exception {
		// Each test runs logged in, so new questions and answers carry this user's id and name.
		LoginActivityTest.loggedIn("zhangsan@example.com", "123456");
	}

	/** Writes the text into the editor the intent opens and sends it; returns once the editor has closed. */
	static void send(Intent editor, String content) throws Exception {
		// The intent decides whether the editor posts a question or an answer; the tests pass
		// either a "postid" extra or the intent another screen started.
		PostAskAddActivity add = Robolectric.buildActivity(PostAskAddActivity.class, editor).setup().get();
		((EditText) add.findViewById(R.id.content_et)).setText(content);
		// Screens.tap is used rather than performClick, so whatever it also runs after the click
		// applies here.
		tap(add.findViewById(R.id.header_forward_iv));
		// The editor finishes only after the send succeeds, so waiting on isFinishing waits for
		// the server reply.
		Network.waitFor(add::isFinishing);
	}

	static SmoothListView list(Activity activity) {
		return activity.findViewById(R.id.smooth_lv);
	}

	@Test
	public void asksAQuestionFromThePostAndSeesItInTheList() throws Exception {
		PostDetailActivity post = PostDetailActivityTest.open(3);
		// Takes the digits of the ask button's label as the number of questions already asked. For
		// example, a label with 3 in it gives 3.
		int asked = Integer.parseInt(text(post, R.id.ask_btn).replaceAll("\\D", ""));
		tap(post.findViewById(R.id.ask_btn));
		ActivityController<PostAskListActivity> controller = Robolectric.buildActivity(PostAskListActivity.class,
				shadowOf(post).getNextStartedActivity()).setup();
		PostAskListActivity activity = controller.get();
		// The adapter holds the questions plus two more items, so 3 questions means a count of 5.
		Network.waitFor(() -> list(activity).getAdapter().getCount() == asked + 2);

		tap(activity.findViewById(R.id.header_forward_iv));
		// Pausing and stopping the list stands for the editor covering it; the restart below then
		// fires the reload.
		controller.pause().stop();
		send(shadowOf(activity).getNextStartedActivity(), "实习期间有补贴吗？");
		assertEquals("提问成功", ShadowToast.getTextOfLatestToast());
		// Back on the list, it loads again from the start, with the new question first.
		controller.restart().start().resume();
		Network.waitFor(() -> list(activity).getAdapter().getCount() == asked + 3);
		// Position 0 is the extra item before the questions, so the newest question is at 1.
		PostQuestionListBean question = (PostQuestionListBean) list(activity).getAdapter().getItem(1);
		assertEquals("实习期间有补贴吗？", question.getContent());
		assertEquals("张三", question.getFname());
		assertEquals(1, question.getFuid());
	}

	@Test
	public void answersAQuestionAndReportsOne() throws Exception {
		// The question is posted straight from an intent naming post 4, without the post screen.
		send(new Intent().putExtra("postid", 4), "需要会弹钢琴吗？");
		PostAskListActivity activity = Robolectric.buildActivity(PostAskListActivity.class,
				new Intent().putExtra("postid", 4)).setup().get();
		Network.waitFor(() -> list(activity).getAdapter().getCount() > 2);

		// Clicks the first question, which opens the option menu; option 1 reports it.
		list(activity).performItemClick(null, 1, 1);
		choose(1);
		Network.waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));

		list(activity).performItemClick(null, 1, 1);
		// Option 0 starts the reply screen for the question.
		choose(0);
		Intent reply = shadowOf(activity).getNextStartedActivity();
		ActivityController<PostAskReplyActivity> controller = Robolectric.buildActivity(PostAskReplyActivity.class, reply).setup();
		PostAskReplyActivity replyActivity = controller.get();
		assertEquals("需要会弹钢琴吗？", text(replyActivity, R.id.fcontent_tv));
		tap(replyActivity.findViewById(R.id.answer_btn));
		controller.pause().stop();
		send(shadowOf(replyActivity).getNextStartedActivity(), "不需要，会耐心讲题就行。");
		assertEquals("回答成功", ShadowToast.getTextOfLatestToast());
		controller.restart().start().resume();
		// One answer plus the two extra items gives 3.
		Network.waitFor(() -> list(replyActivity).getAdapter().getCount() == 3);
		PostQuestionListBean answer = (PostQuestionListBean) list(replyActivity).getAdapter().getItem(1);
		assertEquals("不需要，会耐心讲题就行。", answer.getContent());
		// The user answers their own question, so the asker's and the answerer's names are the
		// same.
		assertEquals("张三", answer.getTname());
		assertEquals("张三", answer.getFname());
	}

	@Test
	public void moreQuestionsLoadAfterTheFirstTenWithoutRepeats() throws Exception {
		// Eleven questions is one more than the first page of ten.
		for (int i = 0; i < 11; i++)
			send(new Intent().putExtra("postid", 2), "问题" + i);
		PostAskListActivity activity = Robolectric.buildActivity(PostAskListActivity.class,
				new Intent().putExtra("postid", 2)).setup().get();
		// The first load shows ten questions plus the two extra items, 12 in all, even though
		// eleven exist.
		Network.waitFor(() -> list(activity).getAdapter().getCount() == 12);

		// Clicking the footer asks for the next page, which must add at least the eleventh
		// question.
		list(activity).getFooter().performClick();
		Network.waitFor(() -> list(activity).getAdapter().getCount() > 12);
		Set<Integer> ids = new HashSet<>();
		// Walks only the question positions, from 1 up to count - 2, skipping the items at each
		// end.
		for (int i = 1; i < list(activity).getAdapter().getCount() - 1; i++)
			ids.add(((PostQuestionListBean) list(activity).getAdapter().getItem(i)).getId());
		// The set holds one id per distinct question, so its size equals the count minus 2 only
		// when no question appears twice across the two pages.
		assertEquals(list(activity).getAdapter().getCount() - 2, ids.size());
	}
}
