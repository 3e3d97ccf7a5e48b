/*
 * Checks the company list, its search, a refresh and the star-company list against the local
 * server. names() reads the company names between the list's header and footer entries. It lets
 * assertions compare the visible companies without the extra rows. Opening a company must start
 * CompanyDetailActivity with its id and store it as read in the local xUtils database. The opened
 * row is greyed at once. Holding the StubServer class lock stalls replies, so the loading state
 * during a refresh can be seen.
 */
package com.milalix.dev.myjob.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.milalix.dev.myjob.BaseApplication;
import com.milalix.dev.myjob.Network;
import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.bean.CompanyListBean;
import com.milalix.dev.myjob.entity.CompanyEntity;
import com.milalix.dev.myjob.stub.StubServer;
import com.milalix.dev.myjob.widget.SmoothListView.SmoothListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.milalix.dev.myjob.ui.Screens.tap;
import static com.milalix.dev.myjob.ui.Screens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CompanyListActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	static List<String> names(SmoothListView list) {
		List<String> names = new ArrayList<>();
		// Index 0 and the last index are the header and footer, so only 1 to count-2 are read; a
		// count of 3 yields one name at index 1.
		for (int i = 1; i < list.getAdapter().getCount() - 1; i++)
			names.add(((CompanyListBean) list.getAdapter().getItem(i)).getCompanyname());
		return names;
	}

	@Test
	public void searchesCompaniesByNameAndOpensOne() throws Exception {
		CompanyListActivity activity = Robolectric.buildActivity(CompanyListActivity.class).setup().get();
		SmoothListView list = activity.findViewById(R.id.smooth_lv);
		// Five entries mean three companies on the first page.
		Network.waitFor(() -> list.getAdapter().getCount() == 5);

		((EditText) activity.findViewById(R.id.search_edt)).setText("星辰");
		tap(activity.findViewById(R.id.search_ib));
		// The search is sent to the server, and a count of 3 means exactly one company matches.
		Network.waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals("[星辰咨询]", names(list).toString());

		// tapRow returns the tapped row's view, so its colour can be read after the click.
		View row = tapRow(list, 1);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(CompanyDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(2, detail.getIntExtra("companyid", 0));
		// Seen companies are kept, and marked read once opened.
		assertEquals(activity.getResources().getColor(R.color.light_grey),
				((TextView) row.findViewById(R.id.company_name_tv)).getCurrentTextColor());
		// The companies seen in the list are stored locally, and the opened one now has its read
		// flag set.
		assertTrue(x.getDb(BaseApplication.getDaoConfig()).selector(CompanyEntity.class).where("companyid", "=", 2).findFirst().isRead());
	}

	@Test
	public void whileARefreshIsOnItsWayTheListShowsItIsLoading() throws Exception {
		CompanyListActivity activity = Robolectric.buildActivity(CompanyListActivity.class).setup().get();
		SmoothListView list = activity.findViewById(R.id.smooth_lv);
		Network.waitFor(() -> list.getAdapter().getCount() == 5);

		synchronized (StubServer.class) {
			// With the lock held, the refresh request cannot be answered. Idling the main looper
			// for 100 ms runs the UI work it posted, so the loading state is shown.
			activity.onRefresh();
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			assertEquals(View.GONE, list.getVisibility());
			assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_loading_ll).getVisibility());
		}
		// Once the lock is released, the reply arrives, the same five entries return and the list
		// is visible again.
		Network.waitFor(() -> list.getAdapter().getCount() == 5);
		assertEquals(View.VISIBLE, list.getVisibility());
	}

	@Test
	public void listsTheStarCompaniesAndOpensOne() throws Exception {
		StarCompanyActivity activity = Robolectric.buildActivity(StarCompanyActivity.class).setup().get();
		SmoothListView list = activity.findViewById(R.id.smooth_lv);
		// More than two entries means at least one company between the header and footer.
		Network.waitFor(() -> list.getAdapter().getCount() > 2);
		assertTrue(names(list).containsAll(List.of("某某科技", "星辰咨询")));

		tapRow(list, 1);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		// The id handed on must be that of the tapped row, whatever order the server sends.
		assertEquals(((CompanyListBean) list.getAdapter().getItem(1)).getCompanyid(), detail.getIntExtra("companyid", 0));
	}
}
