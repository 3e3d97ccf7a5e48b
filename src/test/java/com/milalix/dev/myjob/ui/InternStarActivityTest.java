/*
 * Tests the intern-star list reached from the main screen's discover tab. openFromDiscover() logs
 * in user 1, switches to the discover tab, taps the given row and builds the screen that row
 * started. list() reaches the ListView inside the pull-to-refresh view, and rows() reaches the
 * screen's own adapter behind the header and footer. The test loads the list, pulls to refresh and
 * opens one star's home page.
 */
package com.milalix.dev.myjob.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.milalix.dev.myjob.Network;
import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.entity.Person;
import com.milalix.dev.myjob.stub.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InternStarActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	/** Logs in the seeded user 张三 (id 1) as the login does, and taps that row of the discover tab. */
	static <T extends Activity> T openFromDiscover(int row, Class<T> screen) {
		Screens.logIn("1", "张三", "zhangsan@example.com", "0");
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.discover_btn_ll).performClick();
		// Idling lets the tab switch finish before the row is tapped.
		ShadowLooper.idleMainLooper();
		((ListView) main.findViewById(R.id.discover_lv)).performItemClick(null, row, row);
		Intent intent = shadowOf(main).getNextStartedActivity();
		// Fails early if the row opens a different screen than the caller expects.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The list inside the screen's pull-to-refresh view. */
	static ListView list(Activity screen, int id) {
		return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
	}

	/** The screen's own adapter, without the loading header and footer of the pull-to-refresh list. */
	static Adapter rows(ListView list) {
		// The cast holds because the pull-to-refresh list wraps the screen's adapter to add its
		// loading header and footer; counts read here leave those rows out.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	@Test
	public void listsTheStarsAndOpensOnesPage() throws Exception {
		InternStarActivity stars = openFromDiscover(3, InternStarActivity.class);
		ListView list = list(stars, R.id.internstar_list);
		Adapter rows = rows(list);
		// The wrapped adapter has no extra rows, so a count of 2 means both stars have loaded.
		Network.waitFor(() -> rows.getCount() == 2);
		assertEquals("王五", ((Person) rows.getItem(0)).getUsername());
		assertEquals("赵敏", ((Person) rows.getItem(1)).getUsername());

		// a pull loads the list again from its first page (not the page after it: "没有了"), and ends with it
		PullToRefreshListView ptr = stars.findViewById(R.id.internstar_list);
		Screens.pullDown(ptr);
		// waitFor ends when the refresh indicator stops. The unchanged count and the missing toast
		// show that the pull reloaded the first page rather than reporting nothing more.
		Network.waitFor(() -> !ptr.isRefreshing());
		assertEquals(2, rows.getCount());
		assertNull(ShadowToast.getTextOfLatestToast());

		// On the ListView itself, position 2 is the second star, because position 0 is the header
		// the wrapper adds; its page gets id 4.
		list.performItemClick(null, 2, 2);
		Intent page = shadowOf(stars).getNextStartedActivity();
		assertEquals(IndividualHomePageActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("4", ((Person) page.getParcelableExtra("entity")).getUserid());
		// The home page receives the Person itself as a parcelable, with entity type "person".
		assertEquals("person", page.getStringExtra("entity_type"));
	}
}
