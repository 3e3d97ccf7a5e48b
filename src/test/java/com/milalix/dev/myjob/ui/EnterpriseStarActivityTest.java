/*
 * Tests of the star-company list: it loads from StubServer, a row opens the company's home page,
 * and a pull-down recovers after starting offline. goOffline changes the ConnectivityManager's
 * active network through its Robolectric shadow and returns a Runnable that restores it. List and
 * adapter helpers come from InternStarActivityTest.
 */
package com.milalix.dev.myjob.ui;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.milalix.dev.myjob.Network;
import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.entity.EnterpriseStar;
import com.milalix.dev.myjob.stub.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EnterpriseStarActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	/** Takes the device off the network; running the result puts it back on. */
	static Runnable goOffline() {
		// The current NetworkInfo is kept before being replaced with null (no active network), so
		// the returned Runnable can put back exactly that object.
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = network.getActiveNetworkInfo();
		shadowOf(network).setActiveNetworkInfo(null);
		return () -> shadowOf(network).setActiveNetworkInfo(online);
	}

	/** Nothing in the program starts this screen: it is opened with a plain Intent, as its caller would. */
	static EnterpriseStarActivity open() {
		// User 1 is logged in first, and the screen is built from a plain Intent carrying no
		// extras.
		Screens.logIn("1");
		return Robolectric.buildActivity(EnterpriseStarActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), EnterpriseStarActivity.class)).setup().get();
	}

	@Test
	public void listsTheStarCompaniesAndOpensOnesPage() throws Exception {
		EnterpriseStarActivity stars = open();
		ListView list = InternStarActivityTest.list(stars, R.id.enterprisestar_list);
		Adapter rows = InternStarActivityTest.rows(list);
		Network.waitFor(() -> rows.getCount() == 2 && list.getChildCount() == 4); // with the loading header and footer
		// Child 0 is the loading header, so child 2 is the second company.
		View second = list.getChildAt(2);
		assertEquals("星辰咨询", ((TextView) second.findViewById(R.id.enterprisestar_title_tv)).getText().toString());
		assertEquals("上海", ((TextView) second.findViewById(R.id.enterprisestar_city_tv)).getText().toString());
		assertEquals("浏览 80", ((TextView) second.findViewById(R.id.enterprisestar_views_tv)).getText().toString());

		// The click position also counts the header: position 2 is the second company, whose
		// EnterpriseStar is passed on as the "entity" extra.
		list.performItemClick(second, 2, 2);
		Intent page = shadowOf(stars).getNextStartedActivity();
		assertEquals(EnterpriseHomePageActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("2", ((EnterpriseStar) page.getParcelableExtra("entity")).getCompanyid());
	}

	@Test
	public void pullingDownAfterAnOfflineStartLoadsTheList() throws Exception {
		// The network is gone before the screen opens, so the first load fails and no_data_ll is
		// shown.
		Runnable goOnline = goOffline();
		EnterpriseStarActivity stars = open();
		Network.waitFor(() -> stars.findViewById(R.id.no_data_ll).getVisibility() == View.VISIBLE);

		goOnline.run();
		PullToRefreshListView ptr = stars.findViewById(R.id.enterprisestar_list);
		Adapter rows = InternStarActivityTest.rows(InternStarActivityTest.list(stars, R.id.enterprisestar_list));
		// Written from the listener; -1 means the refresh never reached RESET.
		int[] rowsWhenTheRefreshEnds = { -1 };
		// RESET is the state the pull-to-refresh view returns to when a refresh ends. Recording
		// the row count there shows whether the data arrived before the spinner closed.
		ptr.setOnPullEventListener((view, state, direction) -> {
			if (state == PullToRefreshBase.State.RESET)
				rowsWhenTheRefreshEnds[0] = rows.getCount();
		});
		Screens.pullDown(ptr);
		Network.waitFor(() -> rows.getCount() == 2 && stars.findViewById(R.id.no_data_ll).getVisibility() == View.GONE);
		Network.waitFor(() -> !ptr.isRefreshing());
		// Two rows at RESET means the list was filled before the refresh ended, not after it.
		assertEquals("the refresh ends with the list shown", 2, rowsWhenTheRefreshEnds[0]);
	}
}
