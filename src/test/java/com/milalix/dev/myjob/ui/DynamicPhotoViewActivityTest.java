/*
 * Tests the photo viewer opened from a feed thumbnail. Three small files are uploaded through the
 * old API, and a dynamic is published whose images field joins the returned names with semicolons.
 * The test taps the second thumbnail, then checks that the pager opens at that photo and that the
 * dot indicator follows page changes.
 */
package com.milalix.dev.myjob.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.loopj.android.http.RequestParams;
import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.stub.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import static com.milalix.dev.myjob.ui.DynamicActivityTest.call;
import static com.milalix.dev.myjob.ui.Screens.logIn;
import static com.milalix.dev.myjob.ui.DynamicActivityTest.openFeed;
import static com.milalix.dev.myjob.ui.DynamicActivityTest.publish;
import static com.milalix.dev.myjob.ui.DynamicActivityTest.waitForRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DynamicPhotoViewActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	static String upload(String userid) throws Exception {
		// A three-byte temp file is enough, since only the name the server returns in "msg" is
		// used afterwards.
		File file = File.createTempFile("photo", ".jpg");
		Files.write(file.toPath(), new byte[] {1, 2, 3});
		RequestParams params = new RequestParams("userid", userid);
		params.put("file", file);
		return call("uploadimg", params).getString("msg");
	}

	static boolean focused(View dot) {
		// Drawables from the same resource share a ConstantState, so comparing it tells the
		// focused dot's background from the others without comparing pixels.
		return dot.getBackground().getConstantState()
				.equals(dot.getContext().getResources().getDrawable(R.drawable.page_indicator_focused).getConstantState());
	}

	@Test
	public void swipingThroughADynamicsPhotosMovesTheDot() throws Exception {
		logIn("5");
		// Three uploads joined by ";" form the images field, which should give a row with three
		// thumbnails.
		publish("5", "三张照片", upload("5") + ";" + upload("5") + ";" + upload("5"));
		DynamicActivity feed = openFeed();
		View row = waitForRow(feed, "三张照片");
		// With three images the fourth thumbnail slot is hidden.
		assertEquals(View.GONE, row.findViewById(R.id.dynamic_item_iv_img4).getVisibility());
		row.findViewById(R.id.dynamic_item_iv_img2).performClick();

		DynamicPhotoViewActivity photos = Robolectric.buildActivity(DynamicPhotoViewActivity.class,
				shadowOf(feed).getNextStartedActivity()).setup().get();
		// The pager is not looked up by id; it is taken as the first child of photoview_rl.
		ViewPager pager = (ViewPager) ((ViewGroup) photos.findViewById(R.id.photoview_rl)).getChildAt(0);
		ViewGroup dots = photos.findViewById(R.id.viewGroup);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(3, dots.getChildCount());
		// Tapping the second thumbnail opens the pager at zero-based item 1, and the dot at index
		// 1 is the focused one.
		assertEquals(1, pager.getCurrentItem());
		assertTrue(focused(dots.getChildAt(1)));
		// Moving the pager to item 2 must move the focus to dot 2 and unfocus dot 1.
		pager.setCurrentItem(2);
		assertTrue(focused(dots.getChildAt(2)));
		assertFalse(focused(dots.getChildAt(1)));
	}
}
