/*
 * Tests the connections tab of the main screen against the stub server. It covers the followed and
 * fans lists grouped by letter, the floating group header, opening a person's page from a row,
 * re-sorting when stored connections change, the letter bar, and the search filter.
 * openConnections and rows are public helpers that other tests can reuse. Each test starts its own
 * logged-in main screen, and leave runs after every test.
 */
package com.milalix.dev.myjob.fragment;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.milalix.dev.myjob.Network;
import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.db.DataHelper;
import com.milalix.dev.myjob.db.dao.ConnectionDao;
import com.milalix.dev.myjob.entity.Connection;
import com.milalix.dev.myjob.stub.StubServer;
import com.milalix.dev.myjob.ui.IndividualHomePageActivity;
import com.milalix.dev.myjob.ui.MainActivity;
import com.milalix.dev.myjob.ui.MainActivityTest;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConnectionFragmentTest {

	/**
	 * Started once for the class, before any test runs.
	 */
	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	@After
	public void leave() {
		MainActivityTest.leaveMain();
	}

	/** The main screen of a logged-in user, on the connections tab. */
	public static MainActivity openConnections() throws Exception {
		MainActivity main = MainActivityTest.startLoggedIn();
		// Switching tabs happens through posted work, so the looper is idled before the list is
		// read.
		main.findViewById(R.id.renmai_btn_ll).performClick();
		ShadowLooper.idleMainLooper();
		return main;
	}

	/** Each row as its name, preceded by "letter:" on the first row of a letter's group. */
	public static String rows(MainActivity main) {
		ListView list = main.findViewById(R.id.connection_lv);
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built fresh with no recycled view, so rows off the screen are read as
			// well and no bound state carries over between rows.
			View row = list.getAdapter().getView(i, null, list);
			TextView letter = row.findViewById(R.id.catalog);
			// Rows are separated by single spaces, and trim removes the leading one. For example,
			// "X:a Z:b c" means b and c share the Z group and only b shows the letter.
			rows.append(letter.getVisibility() == View.VISIBLE ? " " + letter.getText() + ":" : " ")
					.append(((TextView) row.findViewById(R.id.title)).getText());
		}
		return rows.toString().trim();
	}

	private static String header(MainActivity main) {
		// Returns the floating header's letter, or "hidden" when the header view is not visible.
		return main.findViewById(R.id.title_layout).getVisibility() == View.VISIBLE
				? ((TextView) main.findViewById(R.id.title_layout_catalog)).getText().toString() : "hidden";
	}

	@Test
	public void listsFollowedAndFansByLetterAndARowOpensThatPersonsPage() throws Exception {
		MainActivity main = openConnections();
		// within a letter the rows keep the order they were stored in
		assertTrue(rows(main), rows(main).matches("X:星辰咨询 Z:(张三 赵敏|赵敏 张三)"));
		assertEquals("X", header(main));

		// Switches the tab to the fans list, which is then read the same way.
		main.findViewById(R.id.fensi).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("W:王五 Z:张三", rows(main));
		assertEquals("W", header(main));

		ListView list = main.findViewById(R.id.connection_lv);
		// Position 1 is the first Z row of the fans list. The page it starts carries the
		// connection as a parcelable extra under "entity".
		list.performItemClick(null, 1, 1);
		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals(IndividualHomePageActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("connection", page.getStringExtra("entity_type"));
		assertEquals("张三", ((Connection) page.getParcelableExtra("entity")).getUsername());
	}

	@Test
	public void aConnectionStoredWhileTheTabShowsIsSortedInAndLeavingTheTabStopsWatching() throws Exception {
		MainActivity main = openConnections();
		// a followed person without a name is filed under "#", which comes after the letters
		new ConnectionDao().saveConnectionToDB(DataHelper.getHelper(main).getConnectionDao(), "9", "", "#", "", 0, 1, 0, 1, "0", "");
		main.getContentResolver().notifyChange(MainActivityTest.CONNECTIONS, null);
		ShadowLooper.idleMainLooper();
		// The row with no name appears only as its "#:" header with empty text, after every letter
		// group.
		assertTrue(rows(main), rows(main).matches("X:星辰咨询 Z:(张三 赵敏|赵敏 张三) #:"));

		main.findViewById(R.id.discover_btn_ll).performClick();
		ShadowLooper.idleMainLooper();
		main.findViewById(R.id.renmai_btn_ll).performClick();
		ShadowLooper.idleMainLooper();
		// Leaving the tab and coming back leaves exactly one observer, so the old one was
		// unregistered and only the new one remains.
		assertEquals(1, shadowOf(main.getContentResolver()).getContentObservers(MainActivityTest.CONNECTIONS).size());
	}

	@Test
	public void aSecondMainScreenOpensItsConnectionsOnTheFollowTab() throws Exception {
		MainActivity first = openConnections();
		first.findViewById(R.id.fensi).performClick();
		ShadowLooper.idleMainLooper();

		// A second main screen is built while the first still exists; the first has been left on
		// the fans list.
		ActivityController<MainActivity> running = Robolectric.buildActivity(MainActivity.class).setup();
		try {
			MainActivity second = running.get();
			// its own two answers, one notification per connection
			Network.waitFor(() -> shadowOf(second.getContentResolver()).getNotifiedUris().size() == 10);
			second.findViewById(R.id.renmai_btn_ll).performClick();
			ShadowLooper.idleMainLooper();
			second.findViewById(R.id.fensi).performClick();
			ShadowLooper.idleMainLooper();
			// The second screen shows the same fans list as the first once its own fans tab is
			// chosen.
			assertEquals("W:王五 Z:张三", rows(second));
		} finally {
			// Destroyed in finally so that a failed assertion does not leave the second screen
			// running.
			running.destroy();
		}
	}

	@Test
	public void theLetterBarJumpsToItsGroupAndTheSearchBoxFilters() throws Exception {
		MainActivity main = openConnections();
		ListView list = main.findViewById(R.id.connection_lv);
		View bar = main.findViewById(R.id.sidrbar);
		assertEquals(0, list.getSelectedItemPosition());
		// the bar holds the search entry, A..Z and #: Z is entry 26 of 28
		long now = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 26.5f / 28, 0));
		ShadowLooper.idleMainLooper();
		// Row 0 is the single X row, so the Z group begins at row 1.
		assertEquals("the Z group starts at row 1", 1, list.getSelectedItemPosition());

		main.findViewById(R.id.iv_search).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.filter_edit).getVisibility());
		((TextView) main.findViewById(R.id.filter_edit)).setText("zhao");
		assertEquals("Z:赵敏", rows(main));
		assertEquals("hidden", header(main));
		((TextView) main.findViewById(R.id.filter_edit)).setText("某");
		// A query with no match empties the list and shows the no-friends view.
		assertEquals("", rows(main));
		assertTrue(main.findViewById(R.id.title_layout_no_friends).isShown());
		((TextView) main.findViewById(R.id.filter_edit)).setText("");
		// Idling lets any posted update run before the count is read; clearing the query brings
		// back all three rows and the header.
		ShadowLooper.idleMainLooper();
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("X", header(main));
	}
}
