/*
 * Drives SendingActivity under Robolectric against StubServer, which is started once for the class
 * before any test. The first test logs a user in and checks that the tab strip and the view pager
 * follow each other in both directions, reading each page's job titles through titles(). The
 * second test starts the screen with no session and expects LoginActivity to be launched.
 */
package com.milalix.dev.myjob.ui;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.milalix.dev.myjob.Network;
import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.adapter.SendingPagerAdapter;
import com.milalix.dev.myjob.bean.JobBean;
import com.milalix.dev.myjob.stub.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SendingActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	/** The job titles page i lists, once its reply is in. */
	private static String titles(ViewPager pager, int i) throws Exception {
		// Goes through the pager's adapter to the fragment for page i and finds that fragment's
		// sending_lv list.
		ListView list = (ListView) ((SendingPagerAdapter) pager.getAdapter()).getItem(i).getView().findViewById(R.id.sending_lv);
		// The rows arrive from a request, so this waits until the list has rows or its empty
		// view's text is shown. An empty page then yields an empty string, which is what page 3
		// expects.
		Network.waitFor(() -> list.getCount() > 0 || list.getEmptyView().findViewById(R.id.empty_empty_tv).isShown());
		StringBuilder titles = new StringBuilder();
		for (int row = 0; row < list.getCount(); row++)
			titles.append(((JobBean) list.getItemAtPosition(row)).getTitle()).append(' ');
		// Titles are joined with spaces and the last space is trimmed, so two rows give "A B" and
		// no rows give "".
		return titles.toString().trim();
	}

	@Test
	public void oneTabPerKindListsTheUsersApplicationsAndTabsAndPagesFollowEachOther() throws Exception {
		LoginActivityTest.loggedIn("zhangsan@example.com", "123456");
		SendingActivity sending = Robolectric.buildActivity(SendingActivity.class).setup().get();
		TabLayout tabs = sending.findViewById(R.id.tabs);
		ViewPager pager = sending.findViewById(R.id.sending_tab_viewpager);
		assertEquals(4, tabs.getTabCount());
		assertEquals("面试邀请", tabs.getTabAt(2).getText().toString());
		assertEquals("咨询助理实习生 Android开发实习生", titles(pager, 0));

		tabs.getTabAt(2).select();
		// Selecting a tab only moves the pager once the main looper runs, so the current item is
		// checked after idling.
		ShadowLooper.idleMainLooper();
		assertEquals(2, pager.getCurrentItem());
		assertEquals("Android开发实习生", titles(pager, 2));

		// This is the reverse direction: moving the pager must change the selected tab.
		pager.setCurrentItem(3);
		ShadowLooper.idleMainLooper();
		assertEquals(3, tabs.getSelectedTabPosition());
		assertEquals("", titles(pager, 3));
	}

	@Test
	public void withoutASessionTheLoginOpens() throws Exception {
		SendingActivity sending = Robolectric.buildActivity(SendingActivity.class).setup().get();
		// The redirect can come after setup, so the test waits for a started activity. Peeking
		// leaves that intent queued for the next line to take.
		Network.waitFor(() -> shadowOf(sending).peekNextStartedActivity() != null);
		assertEquals(LoginActivity.class.getName(), shadowOf(sending).getNextStartedActivity().getComponent().getClassName());
	}
}
