package com.milalix.dev.myjob.ui;

import com.milalix.dev.myjob.Network;
import android.content.Intent;
import android.widget.Adapter;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.stub.StubServer;
import com.milalix.dev.myjob.widget.MyVideoView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	/** The list has come to rest with its last row in sight. */
	static void scrollToEnd(PullToRefreshListView list) {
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
		Network.waitFor(() -> rows.getCount() == 4);
		scrollToEnd(ptr);
		Network.waitFor(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));

		list.performItemClick(null, 4, 4);
		Intent play = shadowOf(videos).getNextStartedActivity();
		assertEquals("/video/v4.mp4", play.getStringExtra("mobileurl"));

		VideoViewActivity player = Robolectric.buildActivity(VideoViewActivity.class, play).setup().get();
		MyVideoView video = player.findViewById(R.id.video);
		assertEquals("http://host.example/app/video/v4.mp4", shadowOf(video).getVideoPath());
		assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
	}
}
