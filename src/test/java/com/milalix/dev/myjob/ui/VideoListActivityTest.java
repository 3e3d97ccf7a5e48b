/*
 * Tests VideoListActivity, opened from the discover screen at index 6, against StubServer and
 * Universal Image Loader. One test pages through the videos by sending idle scroll events and taps
 * the last video. It then builds VideoViewActivity from the started intent to check the full path
 * played, and finally pulls down to reload the first page. The other test checks that a row view
 * reused for a second video ends up showing that video's thumbnail, not the first video's, which
 * finishes loading later.
 */
package com.milalix.dev.myjob.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Adapter;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.milalix.dev.myjob.Network;
import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.config.UriApi;
import com.milalix.dev.myjob.stub.StubServer;
import com.milalix.dev.myjob.widget.MyVideoView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.MemoryCacheUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	/** The list has come to rest with its last row in sight. */
	static void scrollToEnd(PullToRefreshListView list) {
		// The test calls the scroll listener directly instead of scrolling. Each call is expected
		// to request the next page, or to report that there is none.
		list.onScrollStateChanged(list.getRefreshableView(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void pagesThroughTheVideosAndPlaysTheOneTapped() throws Exception {
		VideoListActivity videos = InternStarActivityTest.openFromDiscover(6, VideoListActivity.class);
		PullToRefreshListView ptr = videos.findViewById(R.id.pull_refresh_list);
		ListView list = ptr.getRefreshableView();
		Adapter rows = InternStarActivityTest.rows(list);
		Network.waitFor(() -> rows.getCount() == 3 && list.getChildCount() == 5); // with the loading header and footer
		ImageView thumbnail = list.getChildAt(1).findViewById(R.id.video_middle_iv);
		Network.waitFor(() -> thumbnail.getDrawable() != null);

		scrollToEnd(ptr);
		// The first page has 3 rows and the second adds 1. A second end-of-list event therefore
		// finds nothing more and shows that toast.
		Network.waitFor(() -> rows.getCount() == 4);
		scrollToEnd(ptr);
		Network.waitFor(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));

		// Position 4, after the header at 0, is the fourth video, the one the second page added.
		list.performItemClick(null, 4, 4);
		Intent play = shadowOf(videos).getNextStartedActivity();
		assertEquals("/video/v4.mp4", play.getStringExtra("mobileurl"));

		VideoViewActivity player = Robolectric.buildActivity(VideoViewActivity.class, play).setup().get();
		MyVideoView video = player.findViewById(R.id.video);
		// The relative mobileurl /video/v4.mp4 must come out prefixed with the host and /app as
		// the path the player is given.
		assertEquals("http://host.example/app/video/v4.mp4", shadowOf(video).getVideoPath());
		assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());

		// pulling the whole list down loads its first page again, and the refresh ends with it
		Screens.pullDown(ptr);
		Network.waitFor(() -> !ptr.isRefreshing());
		// The count is 3 again, not 4, because the pull replaces the list with its first page.
		assertEquals(3, rows.getCount());
	}

	private static Bitmap shown(View row) {
		return ((BitmapDrawable) ((ImageView) row.findViewById(R.id.video_middle_iv)).getDrawable()).getBitmap();
	}

	@Test
	public void aRowReusedForAnotherVideoKeepsThatVideosThumbnail() throws Exception {
		VideoListActivity videos = InternStarActivityTest.openFromDiscover(6, VideoListActivity.class);
		ListView list = ((PullToRefreshListView) videos.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		Adapter rows = InternStarActivityTest.rows(list);
		Network.waitFor(() -> list.getChildCount() == 5); // the three rows of the first page, their thumbnails loading
		for (int i = 1; i <= 3; i++) {
			ImageView thumbnail = list.getChildAt(i).findViewById(R.id.video_middle_iv);
			Network.waitFor(() -> thumbnail.getDrawable() != null);
		}
		// Clearing the memory cache forces fresh loads. The second video's thumbnail is then
		// reloaded through a spare view so it is cached again, while the first video's thumbnail
		// is not.
		ImageLoader.getInstance().clearMemoryCache();
		View second = rows.getView(1, null, list);
		Network.waitFor(() -> ((ImageView) second.findViewById(R.id.video_middle_iv)).getDrawable() != null);

		// a row asks for the first video's thumbnail, then is reused for the second's (already loaded)
		View row = rows.getView(0, null, list);
		rows.getView(1, row, list);
		// Waits until v1.jpg reaches the memory cache, meaning the stale load has completed. The
		// sleep and idle then let any display it posted run before the bitmaps are compared.
		Network.waitFor(() -> !MemoryCacheUtil.findCachedBitmapsForImageUri(UriApi.VIDEO_IMAGE_ROOT_URL + "v1.jpg",
				ImageLoader.getInstance().getMemoryCache()).isEmpty());
		Thread.sleep(200);
		ShadowLooper.idleMainLooper();
		// The same Bitmap instance as the separately built view for position 1 shows the late v1
		// load did not overwrite the reused row.
		assertSame(shown(second), shown(row));
	}
}
