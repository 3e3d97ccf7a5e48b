/*
 * Tests StarInternActivity against StubServer and the local InternEntity table. open() builds the
 * screen and waits for data rows. The first test checks the two names and that both are stored,
 * then that a row tap opens InternDetailActivity and marks that person read, so a reopened list
 * shows the name in light grey. The second test checks that onRefresh empties the list before it
 * fills again.
 */
package com.milalix.dev.myjob.ui;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.milalix.dev.myjob.BaseApplication;
import com.milalix.dev.myjob.Network;
import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.entity.InternEntity;
import com.milalix.dev.myjob.stub.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.xutils.DbManager;
import org.xutils.x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StarInternActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	private static StarInternActivity open() throws Exception {
		StarInternActivity stars = Robolectric.buildActivity(StarInternActivity.class).setup().get();
		ListView list = stars.findViewById(R.id.smooth_lv);
		// The count includes the refresh header and load-more footer, as the refresh test shows
		// with a count of 2, so more than 2 means at least one data row.
		Network.waitFor(() -> list.getAdapter().getCount() > 2);
		return stars;
	}

	@Test
	public void listsTheStarsKeepsThemAndARowOpensThatPersonGreyed() throws Exception {
		StarInternActivity stars = open();
		ListView list = stars.findViewById(R.id.smooth_lv);
		assertEquals("王五 赵敏", FollowingActivityTest.names(list));
		DbManager db = x.getDb(BaseApplication.getDaoConfig());
		assertEquals(2, db.selector(InternEntity.class).count());

		// Position 2 is the second person, 赵敏 with uid 4, after the header at 0 and 王五 at 1.
		list.performItemClick(list.getChildAt(2), 2, 0);
		Intent detail = shadowOf(stars).getNextStartedActivity();
		assertEquals(InternDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(4, detail.getIntExtra("uid", 0));
		assertEquals("赵敏", detail.getStringExtra("username"));
		// The tap stores the read flag, and the reopened list below shows it as the light_grey
		// text colour.
		assertTrue(db.selector(InternEntity.class).where("uid", "=", 4).findFirst().isRead());

		StarInternActivity again = open();
		TextView name = (TextView) ((ListView) again.findViewById(R.id.smooth_lv)).getChildAt(2).findViewById(R.id.username_tv);
		// Comparing against the resource colour keeps the check independent of light_grey's actual
		// value.
		assertEquals(again.getResources().getColor(R.color.light_grey), name.getCurrentTextColor());
	}

	@Test
	public void aRefreshEmptiesTheListAtOnceAndFillsItAgain() throws Exception {
		StarInternActivity stars = open();
		ListView list = stars.findViewById(R.id.smooth_lv);
		stars.onRefresh();
		assertEquals(2, list.getCount()); // the list holds only its refresh header and load-more footer
		Network.waitFor(() -> list.getAdapter().getCount() > 2);
		assertEquals("王五 赵敏", FollowingActivityTest.names(list));
	}
}
