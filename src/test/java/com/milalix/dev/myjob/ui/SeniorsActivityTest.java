/*
 * Exercises SeniorsActivity, opened from the discover screen at index 4 through
 * InternStarActivityTest helpers, against StubServer. One test checks the two listed people,
 * filters to one through the header's right button and female_only_btn, and expects a row tap to
 * open IndividualHomePageActivity carrying that Person. The other test first shows the no-data
 * view, then pulls down twice once the network runnable is restored.
 */
package com.milalix.dev.myjob.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.milalix.dev.myjob.Network;
import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.entity.Person;
import com.milalix.dev.myjob.stub.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SeniorsActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	@Test
	public void listsTheOlderSchoolmatesFiltersByGenderAndOpensOnesPage() throws Exception {
		SeniorsActivity seniors = InternStarActivityTest.openFromDiscover(4, SeniorsActivity.class);
		ListView list = InternStarActivityTest.list(seniors, R.id.seniors_list);
		Adapter rows = InternStarActivityTest.rows(list);
		Network.waitFor(() -> rows.getCount() == 2);
		assertEquals("王五", ((Person) rows.getItem(0)).getUsername());
		assertEquals("赵敏", ((Person) rows.getItem(1)).getUsername());

		// The header's right button is clicked before female_only_btn, and the list is then
		// expected to shrink from two rows to one.
		seniors.findViewById(R.id.common_head_layout_right_btn).performClick();
		seniors.findViewById(R.id.female_only_btn).performClick();
		Network.waitFor(() -> rows.getCount() == 1);
		assertEquals("赵敏", ((Person) rows.getItem(0)).getUsername());

		// Position 1 skips the list's header row and lands on the single filtered row, 赵敏, whose
		// Person carries userid "4".
		list.performItemClick(null, 1, 1);
		Intent page = shadowOf(seniors).getNextStartedActivity();
		assertEquals(IndividualHomePageActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("4", ((Person) page.getParcelableExtra("entity")).getUserid());
	}

	@Test
	public void pullingDownLoadsTheFirstPageAgainAndEndsWhenItIsShown() throws Exception {
		Runnable goOnline = EnterpriseStarActivityTest.goOffline();
		SeniorsActivity seniors = InternStarActivityTest.openFromDiscover(4, SeniorsActivity.class);
		PullToRefreshListView ptr = seniors.findViewById(R.id.seniors_list);
		Adapter rows = InternStarActivityTest.rows(ptr.getRefreshableView());
		// Waiting for no_data_ll makes sure the first load has failed and finished before going
		// online, so only the pulls below fill the list.
		Network.waitFor(() -> seniors.findViewById(R.id.no_data_ll).getVisibility() == View.VISIBLE);

		goOnline.run();
		// the second pull comes with the whole list shown: it loads it again, not a page after it
		for (int pull = 0; pull < 2; pull++) {
			// Each pull must stop refreshing and leave exactly 2 rows. The second pull must also
			// give 2 rather than 4, so it reloads the list instead of appending to it.
			Screens.pullDown(ptr);
			Network.waitFor(() -> !ptr.isRefreshing());
			assertEquals(2, rows.getCount());
		}
		assertNull(ShadowToast.getTextOfLatestToast()); // not "没有了"
	}
}
