/*
 * Tests the home tab's WebView. It checks the URL loaded for the logged-in user, which addresses
 * stay in the WebView and which open in the jump screen, and the JavaScript object "wst". That
 * object reports the location, stores and clears the web login, and starts share intents. The last
 * test checks the reload panel shown after a failed load. The WebViewClient callbacks are called
 * directly, in the order a WebView would call them.
 */
package com.milalix.dev.myjob.fragment;

import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.stub.StubServer;
import com.milalix.dev.myjob.ui.MainActivity;
import com.milalix.dev.myjob.ui.MainActivityTest;
import com.milalix.dev.myjob.ui.Screens;
import com.milalix.dev.myjob.ui.WebPages;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewFragmentTest {
	/**
	 * The home address without the user part; the test expects "&userid=" followed by the user's
	 * id after it.
	 */
	private static final String HOME = "https://app.example/mobile/index.php/Home/Loginapi/preindex.html?inclient=true&clientname=android";

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	@After
	public void leave() {
		MainActivityTest.leaveMain();
	}

	private static WebView webView(MainActivity main) {
		return main.findViewById(R.id.fragment_webview_webview);
	}

	/** Calls a function of the page's "wst" object, as the page's JavaScript does. */
	private static Object wst(MainActivity main, String function, String... args) throws Exception {
		// Looks up the object registered under "wst" on the shadow WebView and calls its first
		// public method with the given name, passing the string arguments.
		Object wst = shadowOf(webView(main)).getJavascriptInterface("wst");
		for (Method m : wst.getClass().getMethods())
			if (m.getName().equals(function)) {
				// Asserting the annotation makes a method that page JavaScript could not call fail
				// the test, even though reflection could reach it.
				assertNotNull(function + " is open to JavaScript", m.getAnnotation(JavascriptInterface.class));
				m.setAccessible(true);
				// The cast to Object[] spreads the strings as separate parameters instead of
				// passing the array as a single argument.
				return m.invoke(wst, (Object[]) args);
			}
		throw new NoSuchMethodException(function);
	}

	@Test
	public void theHomeTabShowsTheUsersHomePageAndOpensLinksOffTheSiteInTheJumpScreen() throws Exception {
		MainActivity main = MainActivityTest.startLoggedIn();
		String url = shadowOf(webView(main)).getLastLoadedUrl();
		// The logged-in user's id is appended to the home address.
		assertEquals(HOME + "&userid=2", url);
		String page = WebPages.fetch(url);
		assertTrue(page.contains("欢迎，李四"));
		// A false return means the WebView loads the home address itself instead of handing it
		// elsewhere.
		assertFalse(shadowOf(webView(main)).getWebViewClient().shouldOverrideUrlLoading(webView(main), HOME));
		List<String> links = WebPages.links(page);
		assertEquals("http://www.c1.example.com", links.get(0));
		// The first link on the fetched page leads off the site, and WebPages.opensInJumpScreen
		// checks that it opens the jump screen.
		WebPages.opensInJumpScreen(main, webView(main), links.get(0));
	}

	@Test
	public void theBridgeKeepsTheWebLoginAndSharesWithOtherApps() throws Exception {
		MainActivity main = MainActivityTest.startLoggedIn();
		// With no stored longitude and latitude the result is null. Once both are stored, they are
		// joined as "longitude-latitude".
		assertNull(wst(main, "getLocation"));
		Screens.prefs().edit().putString("pref_key_longitude", "116.31").putString("pref_key_latitude", "39.98").commit();
		assertEquals("116.31-39.98", wst(main, "getLocation"));

		// startFunction stores the user id, name and company flag from its arguments in the
		// preferences; logoutAndroid then removes the id and the name.
		wst(main, "startFunction", "王五", "e10adc3949ba59abbe56e057f20f883e", "3", "0");
		assertEquals("3", Screens.prefs().getString("pref_key_user_userid", null));
		assertEquals("王五", Screens.prefs().getString("pref_key_user_username", null));
		assertEquals("0", Screens.prefs().getString("pref_key_user_is_company", null));
		wst(main, "logoutAndroid");
		assertFalse(Screens.prefs().contains("pref_key_user_userid"));
		assertFalse(Screens.prefs().contains("pref_key_user_username"));

		wst(main, "sharePosition", "Android开发实习生", "某某科技", "北京", "3个月", "本科", "参与客户端开发");
		// Sharing goes through a chooser, so the share intent itself is wrapped under
		// EXTRA_INTENT.
		Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// The six arguments are joined into one sentence in the order they were passed.
		assertEquals("我在找实习上看到一个不错的职位：Android开发实习生，某某科技，地点：北京，实习时间：3个月，学历要求：本科。参与客户端开发",
				share.getStringExtra(Intent.EXTRA_TEXT));
		wst(main, "shareFriend", "李四", "一起来找实习", "下载地址", "我的邀请码 A1B2");
		share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("邀请好友", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("李四：一起来找实习。下载地址 我的邀请码 A1B2", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void aFailedLoadShowsTheReloadPanelAndReloadLoadsThePageAgain() throws Exception {
		MainActivity main = MainActivityTest.startLoggedIn();
		WebView view = webView(main);
		WebViewClient client = shadowOf(view).getWebViewClient();
		View panel = main.findViewById(R.id.fragment_webview_rl_alert);
		String failing = "https://app.example/mobile/index.php/Home/Job/index.html";
		// Start, error and finish are delivered for the same address, and the panel is checked
		// only after the page has finished.
		client.onPageStarted(view, failing, null);
		client.onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", failing);
		client.onPageFinished(view, failing);
		assertEquals(View.VISIBLE, panel.getVisibility());

		main.findViewById(R.id.fragment_webview_btn_reload).performClick();
		// Reload loads the address that failed again, not the home address.
		assertEquals(failing, shadowOf(view).getLastLoadedUrl());
		client.onPageStarted(view, failing, null);
		client.onPageFinished(view, failing);
		// A start and finish with no error in between hide the panel again.
		assertEquals(View.GONE, panel.getVisibility());
	}
}
