/*
 * Checks the following/followers list screen against the stub server. open() builds the screen
 * from an intent with a list type and a user id, then waits until person rows appear. names()
 * reads the rows between the adapter's first and last positions. The tests use type 0 for whom
 * user 2 follows and type 1 for who follows user 2, then tap a row and pull to reload.
 */
package com.milalix.dev.myjob.ui;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.milalix.dev.myjob.Network;
import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.bean.FollowUserBean;
import com.milalix.dev.myjob.stub.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FollowingActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	/** The screen as a caller opens it, once its first page is shown. */
	static FollowingActivity open(int type, int uid) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowingActivity.class)
				.putExtra("type", type).putExtra("uid", uid);
		FollowingActivity following = Robolectric.buildActivity(FollowingActivity.class, intent).setup().get();
		ListView list = following.findViewById(R.id.smooth_lv);
		// The adapter counts one non-person row at each end, which names() skips, so a count above
		// 2 means at least one person row has loaded.
		Network.waitFor(() -> list.getAdapter().getCount() > 2);
		return following;
	}

	static String names(ListView list) {
		StringBuilder names = new StringBuilder();
		// Starts at 1 and stops before count - 1 to skip the two end rows; with a count of 4 it
		// reads positions 1 and 2.
		for (int i = 1; i < list.getAdapter().getCount() - 1; i++)
			names.append(((FollowUserBean) list.getAdapter().getItem(i)).getTruename()).append(' ');
		return names.toString().trim();
	}

	@Test
	public void listsWhomAUserFollowsOrIsFollowedByAndARowOpensThatPerson() throws Exception {
		FollowingActivity following = open(0, 2);
		ListView list = following.findViewById(R.id.smooth_lv);
		assertEquals("他的关注", ((TextView) following.findViewById(R.id.header_center_tv)).getText().toString());
		assertEquals("张三 赵敏", names(list));

		// Position 2 is the second person, since position 0 is not a person row; the started
		// intent carries that person's int id 4 and name.
		list.performItemClick(null, 2, 0);
		Intent detail = shadowOf(following).getNextStartedActivity();
		assertEquals(InternDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(4, detail.getIntExtra("uid", 0));
		assertEquals("赵敏", detail.getStringExtra("username"));

		// Type 1 turns the same screen into the followers list, with its own title and rows.
		FollowingActivity followers = open(1, 2);
		assertEquals("他的粉丝", ((TextView) followers.findViewById(R.id.header_center_tv)).getText().toString());
		assertEquals("张三 王五", names((ListView) followers.findViewById(R.id.smooth_lv)));
	}

	@Test
	public void onePullDownEmptiesTheListAndLoadsTheFirstPageOnce() throws Exception {
		FollowingActivity following = open(0, 2);
		ListView list = following.findViewById(R.id.smooth_lv);
		// pullToReload returns once the emptied list again has more than two rows.
		Screens.pullToReload(following, () -> list.getAdapter().getCount() > 2);
		// The sleep leaves time for a duplicate first-page request to answer, and idling the main
		// looper delivers it; the unchanged names then show the first page was added only once.
		Thread.sleep(500); // a second request for the same page would answer by now
		ShadowLooper.idleMainLooper();
		assertEquals("张三 赵敏", names(list));
	}
}
