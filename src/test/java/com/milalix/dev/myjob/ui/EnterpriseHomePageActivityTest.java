/*
 * Tests of a followed company's home page reached from MainActivity's connections tab. One test
 * unfollows and refollows the company, then checks the connections list of the still-running
 * MainActivity. The other follows the introduction into ResumeActivity's web view and the posts
 * link back into MainActivity's home tab. Both rely on ConnectionFragmentTest to open the tab, and
 * MainActivityTest.leaveMain runs after each test.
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
import com.milalix.dev.myjob.fragment.ConnectionFragmentTest;
import com.milalix.dev.myjob.fragment.WebViewFragment;
import com.milalix.dev.myjob.stub.StubServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EnterpriseHomePageActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	@After
	public void leave() {
		// @After runs even when a test fails, so the MainActivity state these tests leave behind
		// is always handed to leaveMain.
		MainActivityTest.leaveMain();
	}

	@Test
	public void aFollowedCompanyOpensFromTheConnectionsTabAndCanBeUnfollowedAndFollowedAgain() throws Exception {
		MainActivity main = ConnectionFragmentTest.openConnections();
		((ListView) main.findViewById(R.id.connection_lv)).performItemClick(null, 0, 0);
		Activity page = Screens.started(main, EnterpriseHomePageActivity.class);
		assertEquals("企业主页", ((TextView) page.findViewById(R.id.common_head_layout_text)).getText().toString());
		Button follow = page.findViewById(R.id.homepage_attention_btn);
		// The company starts out followed, so the button offers "取消关注".
		assertEquals("取消关注", follow.getText().toString());

		follow.performClick();
		Network.waitFor(() -> "关注".equals(follow.getText().toString()));
		assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
		// Lets MainActivity's connection list handle the change before its rows are read. The rows
		// string is also the assertion message, so a failure shows what was listed.
		ShadowLooper.idleMainLooper();
		assertTrue(ConnectionFragmentTest.rows(main), ConnectionFragmentTest.rows(main).startsWith("Z:"));

		follow.performClick();
		Network.waitFor(() -> "取消关注".equals(follow.getText().toString()));
		ShadowLooper.idleMainLooper();
		// Following again puts "X:星辰咨询" back at the front, ahead of the "Z:" group.
		assertTrue(ConnectionFragmentTest.rows(main), ConnectionFragmentTest.rows(main).startsWith("X:星辰咨询 Z:"));
		assertEquals(4, MainActivityTest.stored().size());
	}

	@Test
	public void opensTheIntroductionAndThePostsOnTheHomeTab() throws Exception {
		MainActivity main = ConnectionFragmentTest.openConnections();
		((ListView) main.findViewById(R.id.connection_lv)).performItemClick(null, 0, 0);
		Activity page = Screens.started(main, EnterpriseHomePageActivity.class);

		page.findViewById(R.id.homepage_introduction_rl).performClick();
		Activity intro = Screens.started(page, ResumeActivity.class);
		assertEquals("企业介绍", ((TextView) intro.findViewById(R.id.common_head_layout_text)).getText().toString());
		WebView view = intro.findViewById(R.id.resume_wv);
		// The introduction loads a web page for companyid 2 with hidetitle set, and its HTML is
		// fetched separately to check the content.
		String url = shadowOf(view).getLastLoadedUrl();
		assertEquals("https://jobs.example/shixibao_wap/index.php/Home/Found/enterprisecon/companyid/2/hidetitle/true", url);
		String html = WebPages.fetch(url);
		assertTrue(html.contains("<h1>星辰咨询</h1>"));
		// The page's first link must open in a separate screen, not inside the same web view.
		WebPages.opensInJumpScreen(intro, view, WebPages.links(html).get(0));

		page.findViewById(R.id.homepage_post_rl).performClick();
		Intent posts = shadowOf(page).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), posts.getComponent().getClassName());
		// The posts Intent targets MainActivity and is delivered to the running instance through
		// newIntent, not by building a second one.
		MainActivityTest.running.newIntent(posts);
		// Runs the fragment switch the new Intent causes, so id_content holds the WebViewFragment
		// before it is checked.
		ShadowLooper.idleMainLooper();
		assertEquals(WebViewFragment.class, main.getSupportFragmentManager().findFragmentById(R.id.id_content).getClass());
		// The home tab label takes the selected colour, so the switch also moves the tab
		// highlight.
		assertEquals(main.getResources().getColor(R.color.tab_text_selected), ((TextView) main.findViewById(R.id.home_btn_tv)).getCurrentTextColor());
		url = shadowOf((WebView) main.findViewById(R.id.fragment_webview_webview)).getLastLoadedUrl();
		assertEquals("https://app.example/shixibao_wap/index.php/Home/Found/enterprisepost/companyid/2", url);
		assertTrue(WebPages.fetch(url).contains("<li>咨询助理实习生，上海，200元/天</li>"));
	}
}
