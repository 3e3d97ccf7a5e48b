/*
 * Helpers for web-page tests. fetch reads a page over HTTP, links extracts its href values, and
 * opensInJumpScreen checks that handing one of those links to a WebView's client opens
 * WebPageJumpActivity with that link loaded.
 */
package com.milalix.dev.myjob.ui;

import android.app.Activity;
import android.webkit.WebView;

import com.milalix.dev.myjob.R;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web pages of the server stand-in, and their links handed to a WebView's client as a tap would. */
public class WebPages {

	/** The page as the server stand-in serves it. */
	public static String fetch(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			// readAllBytes needs Java 9 or later. The body is always decoded as UTF-8, whatever
			// charset the response declares.
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	public static List<String> links(String page) {
		List<String> links = new ArrayList<>();
		// Only double-quoted href attributes match. They come back in page order with duplicates
		// kept, an empty href gives an empty string, and single-quoted or unquoted ones are
		// skipped.
		Matcher m = Pattern.compile("href=\"([^\"]*)\"").matcher(page);
		while (m.find())
			links.add(m.group(1));
		return links;
	}

	/** Taps the link in the activity's WebView: it must leave for WebPageJumpActivity, which shows it. */
	public static void opensInJumpScreen(Activity activity, WebView view, String link) {
		// A true result means the client handled the link itself instead of letting this WebView
		// load it.
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link));
		Activity page = Screens.started(activity, WebPageJumpActivity.class);
		assertEquals(link, shadowOf((WebView) page.findViewById(R.id.WebView)).getLastLoadedUrl());
	}
}
