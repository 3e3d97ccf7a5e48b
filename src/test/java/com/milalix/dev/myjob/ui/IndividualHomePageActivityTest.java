/*
 * Tests another person's home page as reached from the main screen's connections tab, with user 2
 * logged in by ConnectionFragmentTest.openConnections(). openFan() switches the tab to fans, taps
 * the first row and builds the page that row started. The tests follow and unfollow, open the
 * person's dynamics and resume, and recommend the resume to an HR address. They also check that
 * bad input and server refusals change nothing. MainActivityTest.leaveMain() runs after every
 * test.
 */
package com.milalix.dev.myjob.ui;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.Network;
import com.milalix.dev.myjob.entity.Connection;
import com.milalix.dev.myjob.fragment.ConnectionFragmentTest;
import com.milalix.dev.myjob.stub.StubServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static com.milalix.dev.myjob.ui.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IndividualHomePageActivityTest {
	/**
	 * Set by openFan(), so the follow test can return to the connections tab of the same main
	 * screen.
	 */
	private MainActivity main;

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	@After
	public void leave() {
		MainActivityTest.leaveMain();
	}

	/** Opens 王五, a fan of the logged-in user 李四, from the connections tab. */
	private Activity openFan() throws Exception {
		main = ConnectionFragmentTest.openConnections();
		main.findViewById(R.id.fensi).performClick();
		// Idling lets the switch to the fans list finish before its first row is tapped.
		ShadowLooper.idleMainLooper();
		((ListView) main.findViewById(R.id.connection_lv)).performItemClick(null, 0, 0);
		return Screens.started(main, IndividualHomePageActivity.class);
	}

	@Test
	public void showsThePersonAndFollowingThemShowsInTheConnectionsTab() throws Exception {
		Activity page = openFan();
		assertEquals("个人主页", text(page, R.id.common_head_layout_text));
		TextView name = page.findViewById(R.id.username_tv);
		assertEquals("王五", name.getText().toString());
		// Compound drawable index 2 is the right-hand one. Empty bounds would mean the gender icon
		// was set without a size, and it would not draw.
		assertFalse("the gender icon has a size", name.getCompoundDrawables()[2].getBounds().isEmpty());

		Button follow = page.findViewById(R.id.homepage_attention_btn);
		assertEquals("关注", follow.getText().toString());
		follow.performClick();
		// The label flips to the unfollow text once the server answers, and that flip is the cue
		// to go on.
		Network.waitFor(() -> "取消关注".equals(follow.getText().toString()));
		assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
		// Switching to the follows tab and idling reloads it; its letter:name rows must now start
		// with the new person under W.
		main.findViewById(R.id.guanzhu).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(ConnectionFragmentTest.rows(main), ConnectionFragmentTest.rows(main).startsWith("W:王五 X:星辰咨询 Z:"));

		// Unfollowing flips the label back and removes that row, leaving the follows list as it
		// began.
		follow.performClick();
		Network.waitFor(() -> "关注".equals(follow.getText().toString()));
		ShadowLooper.idleMainLooper();
		assertTrue(ConnectionFragmentTest.rows(main), ConnectionFragmentTest.rows(main).startsWith("X:星辰咨询 Z:"));
		assertEquals(4, MainActivityTest.stored().size());
	}

	@Test
	public void opensTheirResumeWhoseLinksLeadOutAndTheirDynamics() throws Exception {
		Activity page = openFan();
		page.findViewById(R.id.homepage_dynamic_rl).performClick();
		Intent dynamics = shadowOf(page).getNextStartedActivity();
		assertEquals(DynamicActivity.class.getName(), dynamics.getComponent().getClassName());
		// The dynamics screen receives the person's id 3 as a string.
		assertEquals("3", dynamics.getStringExtra("userid"));

		page.findViewById(R.id.homepage_resume_rl).performClick();
		Activity resume = Screens.started(page, ResumeActivity.class);
		assertEquals("个人简历", text(resume, R.id.common_head_layout_text));
		WebView view = resume.findViewById(R.id.resume_wv);
		String url = shadowOf(view).getLastLoadedUrl();
		// The web view loads a resume URL built from the person's id with the title hidden.
		assertEquals("https://jobs.example/shixibao_wap/index.php/Home/Found/resume/userid/3/hidetitle/true", url);
		// The page is fetched separately, to check its content and take its first link.
		String html = WebPages.fetch(url);
		assertTrue(html.contains("<h1>王五</h1>"));
		// The resume URL itself stays inside the web view, while its first link must open in the
		// jump screen.
		assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url));
		WebPages.opensInJumpScreen(resume, view, WebPages.links(html).get(0));
	}

	@Test
	public void recommendsTheirResumeToAnHrMailbox() throws Exception {
		Activity page = openFan();
		page.findViewById(R.id.homepage_recommend_btn).performClick();
		Activity recommend = Screens.started(page, IndividualRecommendActivity.class);
		((TextView) recommend.findViewById(R.id.hr_mail_address_et)).setText("hr@c1.example.com");
		((TextView) recommend.findViewById(R.id.recommend_post_et)).setText("后台开发实习生");
		recommend.findViewById(R.id.recommend_send_btn).performClick();
		// Sending asks for confirmation first; the screen finishes only after the reply, so the
		// test waits on that.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
		Network.waitFor(recommend::isFinishing);
		assertEquals("邮件将在24小时内发送到HR邮箱", ShadowToast.getTextOfLatestToast());
		String mail = StubServer.lastMail("hr@c1.example.com");
		// The recorded mail names the recommender with their address, the person and the typed
		// post, and ends with the resume path for id 3.
		assertTrue(mail, mail.startsWith("李四（lisi@example.com）向您推荐王五，推荐职位：后台开发实习生。"));
		assertTrue(mail, mail.endsWith("/Home/Found/resume/userid/3/hidetitle/true"));
	}

	@Test
	public void refusalsAndFailuresChangeNothing() throws Exception {
		Screens.logIn("2", "李四", "lisi@example.com", "1");
		Activity recommend = Robolectric.buildActivity(IndividualRecommendActivity.class, new Intent()
				.putExtra("targetid", "99").putExtra("targetname", "某人")).setup().get();
		((TextView) recommend.findViewById(R.id.hr_mail_address_et)).setText("hr@");
		// An address with nothing after the @ is refused with a toast before any dialog appears.
		recommend.findViewById(R.id.recommend_send_btn).performClick();
		assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
		((TextView) recommend.findViewById(R.id.hr_mail_address_et)).setText("hr@c2.example.com");
		((TextView) recommend.findViewById(R.id.recommend_post_et)).setText("咨询助理");
		recommend.findViewById(R.id.recommend_send_btn).performClick();
		// Id 99 has no resume on the server: the reply is an error toast, the screen stays open
		// and no mail is recorded.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
		Network.waitFor(() -> "未找到该人的简历！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(recommend.isFinishing());
		assertNull(StubServer.lastMail("hr@c2.example.com"));

		// A connection built by hand for the unknown id 99 opens the home page directly, without
		// the main screen.
		Connection stranger = new Connection("99", "某人", "M", "", 0, 0, 1, 0, "0", "");
		Activity page = Robolectric.buildActivity(IndividualHomePageActivity.class, new Intent()
				.putExtra("entity", stranger).putExtra("entity_type", "connection")).setup().get();
		// Following an unknown id brings an error toast and leaves the button on the follow label.
		page.findViewById(R.id.homepage_attention_btn).performClick();
		Network.waitFor(() -> "数据异常".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("关注", text(page, R.id.homepage_attention_btn));
	}
}
