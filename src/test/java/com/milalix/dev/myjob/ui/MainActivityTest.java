/*
 * Checks what MainActivity does at start and while it runs, with Robolectric and the StubServer
 * started once per class. startLoggedIn writes the login prefs, builds the activity and waits for
 * it to store the user's connections. stored then reads those rows back from the DataHelper
 * database. The @After hook destroys the activity, so static state held by the connections tab
 * does not carry into the next test. Further tests switch the four tabs and drive
 * ShadowLocationManager to check which fix ends up in the longitude and latitude prefs.
 */
package com.milalix.dev.myjob.ui;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.widget.TextView;

import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.Network;
import com.milalix.dev.myjob.db.DataHelper;
import com.milalix.dev.myjob.entity.Connection;
import com.milalix.dev.myjob.fragment.ConnectionFragment;
import com.milalix.dev.myjob.fragment.DiscoverFragment;
import com.milalix.dev.myjob.fragment.SettingFragment;
import com.milalix.dev.myjob.fragment.WebViewFragment;
import com.milalix.dev.myjob.stub.StubServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Content URI that the connections table is announced on; the first notification after start
	 * must use it.
	 */
	public static final Uri CONNECTIONS = Uri.parse("content://com.milalix.dev.myjob.myjobh/connection");
	/**
	 * The one activity started by startLoggedIn. It is static so leaveMain, which other test
	 * classes also call, can destroy it. It is null when nothing is running.
	 */
	static ActivityController<MainActivity> running;

	@BeforeClass
	public static void startServer() throws Exception {
		// StubServer.start runs before every test class here, so it must cope with being called
		// more than once in one JVM.
		StubServer.start();
	}

	/** Starts the main screen logged in, once the user's connections are stored. */
	public static MainActivity startLoggedIn() throws Exception {
		Screens.logIn("2", "李四", "lisi@example.com", "1"); // the prefs the login writes for 李四
		// setup() runs create, start and resume, and onStart begins the two requests that fill the
		// connections table.
		running = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = running.get();
		// one notification per connection of each of the two answers: 3 followed, 2 fans (unless a failed
		// test left the server stand-in's follows changed)
		Network.waitFor(() -> shadowOf(main.getContentResolver()).getNotifiedUris().size() == 5);
		return main;
	}

	/**
	 * Destroys the main screen of startLoggedIn, as leaving the program does: the connections tab keeps
	 * its tab and list in static fields, which would live on into the next test.
	 */
	public static void leaveMain() {
		// The null check lets leaveMain run after tests that never called startLoggedIn. Clearing
		// the field afterwards stops a second call from destroying the activity twice.
		if (running != null)
			running.destroy();
		running = null;
	}

	@After
	public void leave() {
		leaveMain();
	}

	/** The stored connections by name. */
	public static Map<String, Connection> stored() throws Exception {
		Map<String, Connection> rows = new HashMap<>();
		// Rows are keyed by username, and the assertNull fails when a name is already in the map.
		// So a connection present in both answers must be merged into one row, not stored twice.
		for (Connection c : DataHelper.getHelper(RuntimeEnvironment.getApplication()).getConnectionDao().queryForAll())
			assertNull("one row per connection", rows.put(c.getUsername(), c));
		return rows;
	}

	@Test
	public void onStartStoresTheUsersConnections() throws Exception {
		MainActivity main = startLoggedIn();
		// Checks only the first of the five notifications; all five were already counted in
		// startLoggedIn.
		assertEquals(CONNECTIONS, shadowOf(main.getContentResolver()).getNotifiedUris().get(0).uri);
		Map<String, Connection> rows = stored();
		// Three followed plus two fans gives five notifications but only four rows. One user is in
		// both answers, and their row must carry both flags, as in the first entry below.
		assertEquals(4, rows.size());
		// Each entry is username, first letter, followed flag, follower flag and type, joined by
		// spaces, and is compared against the same fields of the stored row. The name is split off
		// to look the row up.
		String[] flags = { "张三 Z 1 1 0", "赵敏 Z 1 0 0", "星辰咨询 X 1 0 1", "王五 W 0 1 0" };
		for (String f : flags) {
			Connection c = rows.get(f.split(" ")[0]);
			assertEquals(f, c.getUsername() + " " + c.getFirstLetter() + " " + c.getFollowed() + " " + c.getFollower() + " " + c.getType());
		}
		// Gender is checked for this one connection, whose type is 1.
		assertEquals(2, rows.get("星辰咨询").getGender());
		// the two threads that asked end with their answers
		Network.waitFor(() -> Thread.getAllStackTraces().values().stream().noneMatch(trace -> Arrays.stream(trace)
				.anyMatch(frame -> frame.getClassName().startsWith(MainActivity.class.getName() + "$"))));
	}

	@Test
	public void theFourTabsSwitch() {
		// No login is written here, so tab switching must work without a logged-in user.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		int[] tabs = { R.id.home_btn_ll, R.id.renmai_btn_ll, R.id.discover_btn_ll, R.id.setting_btn_ll };
		int[] texts = { R.id.home_btn_tv, R.id.renmai_btn_tv, R.id.discover_btn_tv, R.id.setting_btn_tv };
		Class<?>[] fragments = { WebViewFragment.class, ConnectionFragment.class, DiscoverFragment.class, SettingFragment.class };
		// Tab 0 comes last, so the test sees the first tab being selected again after another tab
		// replaced it.
		for (int tab : new int[] { 1, 2, 3, 0 }) {
			main.findViewById(tabs[tab]).performClick();
			// Fragment transactions committed by the click run on the main looper. Without idling,
			// findFragmentById would still return the previous tab's fragment.
			ShadowLooper.idleMainLooper();
			assertEquals(fragments[tab], main.getSupportFragmentManager().findFragmentById(R.id.id_content).getClass());
			// Exactly one label has the selected colour; the other three must have been reset to
			// normal.
			for (int i = 0; i < 4; i++)
				assertEquals(main.getResources().getColor(i == tab ? R.color.tab_text_selected : R.color.tab_text_normal),
						((TextView) main.findViewById(texts[i])).getCurrentTextColor());
		}
	}

	private static Location fix(String provider, double longitude, double latitude) {
		Location location = new Location(provider);
		location.setLongitude(longitude);
		location.setLatitude(latitude);
		// Stamps the fix with the current time rather than leaving it at zero.
		location.setTime(System.currentTimeMillis());
		return location;
	}

	private static ShadowLocationManager locationManager() {
		// Every call fetches the same application-wide LocationManager, so state set through one
		// call is seen by the next.
		return shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
	}

	@Test
	public void theLastGpsFixIsSaved() {
		// With GPS enabled and a last known GPS fix present, setup alone must save that fix; no
		// update is simulated.
		locationManager().setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		locationManager().setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 116.31, 39.98));
		Robolectric.buildActivity(MainActivity.class).setup();
		// Coordinates are stored as strings, so 116.31 must come out as "116.31".
		assertEquals("116.31", Screens.prefs().getString("pref_key_longitude", null));
		assertEquals("39.98", Screens.prefs().getString("pref_key_latitude", null));
	}

	@Test
	public void withoutGpsTheFirstNetworkFixIsSavedUnlessItIsNearZero() {
		// With GPS off, the activity has to listen for network fixes instead.
		locationManager().setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		Robolectric.buildActivity(MainActivity.class).setup();
		// A longitude of -0.12 counts as near zero, so this fix must not be saved.
		locationManager().simulateLocation(fix(LocationManager.NETWORK_PROVIDER, -0.12, 51.5));
		ShadowLooper.idleMainLooper();
		assertNull(Screens.prefs().getString("pref_key_longitude", null));
		// Even though the near-zero fix was not saved, the listener has already unregistered, so
		// one fix is all a single start ever handles.
		assertTrue(locationManager().getLocationUpdateListeners().isEmpty());

		// A second activity registers a fresh listener, and this fix is far from zero, so it is
		// saved.
		Robolectric.buildActivity(MainActivity.class).setup();
		locationManager().simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 121.51, 31.23));
		ShadowLooper.idleMainLooper();
		assertEquals("121.51", Screens.prefs().getString("pref_key_longitude", null));
		assertEquals("31.23", Screens.prefs().getString("pref_key_latitude", null));
	}
}
