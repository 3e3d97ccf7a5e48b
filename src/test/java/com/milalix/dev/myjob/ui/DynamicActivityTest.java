/*
 * Robolectric tests of the dynamics feed, run against StubServer. Helpers call the server's
 * old-API functions through a blocking HTTP client to seed and check data. They open
 * DynamicActivity the way the discover tab does, then poll the rendered rows with Network.waitFor
 * until the screen catches up. The row lookups only see the list's attached child views, so a row
 * scrolled off screen counts as missing. Other test classes import call, publish, openFeed, row
 * and waitForRow statically, so changes here reach them too.
 */
package com.milalix.dev.myjob.ui;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.Network;
import com.milalix.dev.myjob.fragment.DiscoverFragment;
import com.milalix.dev.myjob.stub.StubServer;

import org.apache.http.Header;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static com.milalix.dev.myjob.ui.Screens.logIn;
import static com.milalix.dev.myjob.ui.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DynamicActivityTest {

	/**
	 * Runs once before this class's tests, so every helper below has a server to talk to.
	 */
	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	/** Calls an old-API function on the server as another client would; returns the decoded body. */
	static JSONObject call(String function, RequestParams params) {
		// A one-element array lets the anonymous handler hand the body back. SyncHttpClient runs
		// the handler before post returns, so body[0] is filled by the time it is parsed.
		final String[] body = new String[1];
		// The function name is appended to the query unencoded, so callers pass plain identifiers
		// such as "dynamic" or "comment".
		new SyncHttpClient().post("https://api.example/mobileapi/do.php?function=" + function, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int status, Header[] headers, String text) {
				body[0] = text;
			}

			@Override
			public void onFailure(int status, Header[] headers, String text, Throwable error) {
				// Any non-success response becomes an AssertionError naming the function and
				// carrying the response text, so a seeding call that fails stops the test there.
				throw new AssertionError(function + " failed: " + text, error);
			}
		});
		return JSON.parseObject(body[0]);
	}

	/** Posts a dynamic through the server; returns it as the user's feed lists it. */
	static JSONObject publish(String userid, String description, String images) {
		// The publish response is ignored. The dynamic is read back from the feed instead, so
		// callers get the fields as the feed serves them, for example the dynamicid.
		call("publishDynamic", new RequestParams("userid", userid, "description", description, "images", images));
		// Index 0 is taken as the new dynamic, so this relies on the user's feed listing the
		// newest first.
		return feedOnServer(userid).getJSONObject(0);
	}

	static JSONArray feedOnServer(String userid) {
		// Asks for the first page (lastid 0, date 0) of at most 20 entries and returns its "msg"
		// array, so anything past the twentieth dynamic is not seen.
		return call("dynamic", new RequestParams("userid", userid, "lastid", "0", "date", "0", "size", "20")).getJSONArray("msg");
	}

	/** Opens the feed the way the discover tab's "动态" row does. */
	static DynamicActivity openFeed() {
		// A bare FragmentActivity hosts DiscoverFragment, so the feed's Intent is built by the
		// same code the discover tab runs.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DiscoverFragment()).commit();
		// Runs the pending commit, so the fragment's views exist before discover_lv is looked up.
		ShadowLooper.idleMainLooper();
		((ListView) host.findViewById(R.id.discover_lv)).performItemClick(null, 1, 1);
		// The Intent the fragment started is taken from the host's shadow and used to build the
		// feed, since Robolectric records started activities instead of launching them.
		return Robolectric.buildActivity(DynamicActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
	}

	static ListView list(DynamicActivity feed) {
		// The pull-to-refresh wrapper holds the real ListView, and rows are children of that inner
		// list.
		return ((PullToRefreshListView) feed.findViewById(R.id.dynamic_list)).getRefreshableView();
	}

	/** The feed's row showing that description, or null. */
	static View row(DynamicActivity feed, String description) {
		ListView list = list(feed);
		// Walks only attached children, not adapter items. The null check skips children without
		// the description view, such as loading headers or footers.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView desc = list.getChildAt(i).findViewById(R.id.dynamic_item_tv_desc);
			if (desc != null && desc.getText().toString().equals(description))
				return list.getChildAt(i);
		}
		return null;
	}

	static View waitForRow(final DynamicActivity feed, final String description) throws Exception {
		// The poll only yields a boolean, so the row is looked up once more to return it.
		Network.waitFor(() -> row(feed, description) != null);
		return row(feed, description);
	}

	@Test
	public void feedShowsOwnDynamicsRefreshesOnPullAndHasNoMore() throws Exception {
		// The viewer is user 1 and so is the author, which is why the delete control is expected
		// to be visible.
		logIn("1");
		publish("1", "实习第一天", "");
		DynamicActivity feed = openFeed();
		View row = waitForRow(feed, "实习第一天");
		assertEquals("张三", text(row, R.id.dynamic_item_tv_name));
		assertEquals(View.VISIBLE, row.findViewById(R.id.delete_dynamic_tv).getVisibility());

		publish("1", "实习第二天", "");
		PullToRefreshListView ptr = feed.findViewById(R.id.dynamic_list);
		// A pull-down must reload the feed from the server: the second dynamic was published after
		// the screen opened.
		Screens.pullDown(ptr);
		waitForRow(feed, "实习第二天");
		assertFalse(ptr.isRefreshing());

		ListView list = list(feed);
		((AbsListView.OnScrollListener) feed.findViewById(R.id.dynamic_list)).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void likeAndUnlikeChangeTheCountHereAndOnTheServer() throws Exception {
		logIn("1");
		publish("1", "今天去面试了", "");
		final DynamicActivity feed = openFeed();
		waitForRow(feed, "今天去面试了").findViewById(R.id.dynamic_item_tv_like).performClick();
		// The like count on the row is polled until it reads "1", because the like goes through
		// the network before the row changes.
		Network.waitFor(() -> text(row(feed, "今天去面试了"), R.id.dynamic_item_tv_like).equals("1"));
		assertEquals("已点赞", ShadowToast.getTextOfLatestToast());
		// The server's own view of the newest dynamic must agree: islike is 1 for user 1.
		assertEquals(1, feedOnServer("1").getJSONObject(0).getIntValue("islike"));

		row(feed, "今天去面试了").findViewById(R.id.dynamic_item_tv_like).performClick();
		Network.waitFor(() -> text(row(feed, "今天去面试了"), R.id.dynamic_item_tv_like).equals("0"));
		assertEquals("已取消赞", ShadowToast.getTextOfLatestToast());
		// After unliking, the server's count_like is back to 0, not just the on-screen text.
		assertEquals(0, feedOnServer("1").getJSONObject(0).getIntValue("count_like"));
	}

	@Test
	public void deletingOwnDynamicAsksFirst() throws Exception {
		logIn("1");
		publish("1", "这条要删掉", "");
		final DynamicActivity feed = openFeed();
		waitForRow(feed, "这条要删掉").findViewById(R.id.delete_dynamic_tv).performClick();
		// Deleting asks in a dialog first; only its confirm_button sends the delete.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
		Network.waitFor(() -> row(feed, "这条要删掉") == null);
		// The whole first page of the server feed is searched, so the check fails if any dynamic
		// with that description is left.
		assertEquals(0, feedOnServer("1").stream().filter(d -> ((JSONObject) d).getString("description").equals("这条要删掉")).count());
	}

	@Test
	public void aPersonsPageShowsOnlyTheirDynamicsWithoutCameraOrDelete() throws Exception {
		logIn("1");
		publish("1", "张三的动态", "");
		publish("2", "李四的动态", "");
		// User 1's own feed is first shown to contain "张三的动态". Its absence from user 2's page at
		// the end therefore comes from filtering, not from an empty server.
		waitForRow(openFeed(), "张三的动态");
		// A "userid" extra opens one person's page directly, without going through the discover
		// tab.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicActivity.class).putExtra("userid", "2");
		DynamicActivity feed = Robolectric.buildActivity(DynamicActivity.class, intent).setup().get();
		View row = waitForRow(feed, "李四的动态");
		assertEquals(View.GONE, row.findViewById(R.id.delete_dynamic_tv).getVisibility());
		// On another person's page the header's right button is hidden as well as each row's
		// delete control.
		assertEquals(View.GONE, feed.findViewById(R.id.common_head_layout_right_btn).getVisibility());
		assertNull(row(feed, "张三的动态"));
	}
}
