/*
 * Opens three simple pages against the local server and checks what each one shows.
 * StubServer.start() runs once for the class, so the event page can fetch its data. The banner
 * page must load exactly the URL it is handed. The event page fills its title and content
 * asynchronously for the id in its "extra" extra. The 飞Young page's back area must finish it.
 */
package com.milalix.dev.myjob.ui;

import android.content.Intent;
import android.webkit.WebView;

import com.milalix.dev.myjob.Network;
import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.stub.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.milalix.dev.myjob.ui.Screens.tap;
import static com.milalix.dev.myjob.ui.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The banner page, the activity (event) page and the 飞Young page. */
@RunWith(RobolectricTestRunner.class)
public class ActivityPagesTest {

	@BeforeClass
	public static void startServer() throws Exception {
		// Must run before any activity is built, or the detail page's request has nothing to
		// answer it.
		StubServer.start();
	}

	@Test
	public void theBannerPageShowsItsAddress() {
		String url = "http://jobs.example/ysx/Public/Post/detail/id/1";
		BannerActivity activity = Robolectric.buildActivity(BannerActivity.class, new Intent().putExtra("url", url)).setup().get();
		// getLastLoadedUrl records the argument of loadUrl, so equality shows the address from the
		// "url" extra is loaded unchanged.
		assertEquals(url, shadowOf((WebView) activity.findViewById(R.id.banner_wv)).getLastLoadedUrl());
	}

	@Test
	public void theActivityPageShowsTheActivity() throws Exception {
		// The id goes in as the string "1", not an int, under the key "extra".
		ActivityDetailActivity activity = Robolectric.buildActivity(ActivityDetailActivity.class,
				new Intent().putExtra("extra", "1")).setup().get();
		// The text arrives from a background request, so the test polls until the title is
		// non-empty before comparing exact values.
		Network.waitFor(() -> text(activity, R.id.title_tv).length() > 0);
		assertEquals("春季实习双选会", text(activity, R.id.title_tv));
		assertTrue(text(activity, R.id.content_tv).startsWith("时间：4月16日"));
	}

	@Test
	public void theFeiYoungPageShowsAndGoesBack() throws Exception {
		FeiYoungActivity activity = Robolectric.buildActivity(FeiYoungActivity.class).setup().get();
		assertEquals("飞Young", text(activity, R.id.header_center_tv));
		// Uses the Screens.tap helper instead of a bare performClick on the header's back layout.
		tap(activity.findViewById(R.id.header_goback_ll));
		assertTrue(activity.isFinishing());
	}
}
