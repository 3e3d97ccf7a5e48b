/*
 * Lets tests move between activities as the system would under Robolectric, and read or fill in
 * screens. started() takes the Intent the caller last started, sends it through a Parcel and
 * builds the target screen from the copy. returned() hands a finished screen's result back the
 * same way, so extras go through the same hand-over as on a device. tap() and tapRow() share
 * lastTap and lastApplication so that successive taps wait out the app's click filters. The
 * remaining helpers read texts, fill fields, confirm dialogs and drive a SmoothListView.
 */
package com.milalix.dev.myjob.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.milalix.dev.myjob.Network;
import com.milalix.dev.myjob.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Going from screen to screen as the system would, and reading and filling in a screen. */
public class Screens {

	/**
	 * Time in ms of the last tap by this class; 0 before the first one.
	 */
	private static long lastTap;
	/**
	 * Application of the last tapped view; a different application means a new test has started.
	 */
	private static Context lastApplication;

	/** Opens the screen the caller started last, with the caller's Intent as the new screen receives it. */
	public static <T extends Activity> T started(Activity caller, Class<T> type) {
		Intent intent = shadowOf(caller).getNextStartedActivity();
		// Fails unless the caller's last started screen is the expected type.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// setup() runs create, start and resume, so the returned screen is ready to use.
		return Robolectric.buildActivity(type, marshalled(intent)).setup().get();
	}

	/** Hands the result of a screen that has finished to the screen that started it. */
	public static void returned(Activity caller, Activity finished) {
		// A result is only handed back once finish has been called.
		assertTrue(finished.isFinishing());
		Intent result = shadowOf(finished).getResultIntent();
		// The finished screen's own starting Intent is passed as the request; a missing result
		// stays null.
		shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
				result == null ? null : marshalled(result));
	}

	/** Between screens an Intent always goes through a Parcel. */
	private static Intent marshalled(Intent intent) {
		Parcel parcel = Parcel.obtain();
		intent.writeToParcel(parcel, 0);
		// Rewinds the parcel so the copy is read from its start.
		parcel.setDataPosition(0);
		Intent copy = Intent.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		// Serializable extras such as the beans are resolved with the test's class loader.
		copy.setExtrasClassLoader(Screens.class.getClassLoader());
		return copy;
	}

	/** The program's own prefs, where the login keeps the user. */
	public static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("myjob_common", Context.MODE_PRIVATE);
	}

	/** Writes what the login writes for that seeded user: its id, then as many as given of its name, mail and hidenumber. */
	public static void logIn(String userid, String... user) {
		String[] keys = { "pref_key_user_username", "pref_key_user_mail", "pref_key_user_hidenumber" };
		// Sets appstate 2 and the user id, then the given values in key order: logIn("3", "a")
		// writes only the username. More than three values throw ArrayIndexOutOfBoundsException.
		SharedPreferences.Editor editor = prefs().edit().putInt("appstate", 2).putString("pref_key_user_userid", userid);
		for (int i = 0; i < user.length; i++)
			editor.putString(keys[i], user[i]);
		// commit() writes synchronously, so a screen built right after reads the user.
		editor.commit();
	}

	/**
	 * Waits out a click filter (xUtils' @Event drops a click less than 300 ms after the one before, ClickUtils one
	 * less than 500 ms), counted from this class's last tap, or in a new test (which may follow another's clicks) in any case.
	 */
	private static void waitOut(View view, long filter) throws InterruptedException {
		// Robolectric gives each test a fresh application, so a changed application context marks
		// a new test, whose earlier taps were not timed here.
		boolean newTest = view.getContext().getApplicationContext() != lastApplication;
		// With the last tap at 1000 ms, filter 310 and now 1200, it sleeps 110 ms; at 1400 the max
		// gives 0.
		Thread.sleep(newTest ? filter : Math.max(0, lastTap + filter - System.currentTimeMillis()));
		lastApplication = view.getContext().getApplicationContext();
	}

	public static void tap(Activity activity, int viewId) throws InterruptedException {
		tap(activity.findViewById(viewId));
	}

	public static void tap(View view) throws InterruptedException {
		// 310 ms is just over the 300 ms filter.
		waitOut(view, 310);
		view.performClick();
		// Counted from the end of the click, so the next wait starts from here.
		lastTap = System.currentTimeMillis();
	}

	/** Taps a row of a list (its header is position 0) with the row's view, which the screens grey; returns the row's view. */
	public static View tapRow(ListView list, int position) throws InterruptedException {
		// 510 ms is just over the 500 ms filter.
		waitOut(list, 510);
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, position);
		lastTap = System.currentTimeMillis();
		return row;
	}

	/** Taps the item of the dialog shown last. */
	public static void choose(int position) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog's content frame holds its item list as first child.
		AbsListView items = (AbsListView) ((ViewGroup) dialog.findViewById(R.id.dialogplus_content_fl)).getChildAt(0);
		items.performItemClick(null, position, position);
	}

	/** Taps the confirm button of the dialog shown last. */
	public static void confirm() {
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogplus_footer_confirm_btn).performClick();
	}

	/** A finger drags the view down from its top and lets go. */
	public static void pullDown(View view) {
		// Down at (100, 10), then 39 moves from y 20 to 400 in steps of 10, then up at 400; each
		// event's time equals its y.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 20; y <= 400; y += 10)
			view.dispatchTouchEvent(MotionEvent.obtain(0, y, MotionEvent.ACTION_MOVE, 100, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 400, MotionEvent.ACTION_UP, 100, 400, 0));
	}

	/** Pulls the activity's SmoothListView down: it holds only its refresh header and load-more footer at once,
	 * until the reload is back. */
	public static void pullToReload(Activity activity, Callable<Boolean> reloaded) throws Exception {
		ListView list = activity.findViewById(R.id.smooth_lv);
		pullDown(list);
		// A count of 2 means only the header and footer remain while the reload runs.
		assertEquals(2, list.getCount());
		Network.waitFor(reloaded);
	}

	/** The data rows of a SmoothListView (row 0 is its refresh header). */
	@SuppressWarnings("unchecked")
	public static <T> List<T> rows(Activity activity) {
		ListView list = activity.findViewById(R.id.smooth_lv);
		List<T> rows = new ArrayList<T>();
		// Skips the header at 0 and the footer at the end: a count of 5 gives rows 1 to 3.
		for (int i = 1; i < list.getAdapter().getCount() - 1; i++)
			rows.add((T) list.getItemAtPosition(i));
		return rows;
	}

	/** Taps the view and sets the date (month from 1) in the date picker it opens. */
	public static void pickDate(Activity activity, int viewId, int year, int month, int day) throws InterruptedException {
		tap(activity, viewId);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so (2014, 9, 1) becomes updateDate(2014, 8, 1).
		picker.updateDate(year, month - 1, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper(); // the dialog hands the click on through the main looper
	}

	public static String text(Activity activity, int viewId) {
		return ((TextView) activity.findViewById(viewId)).getText().toString();
	}

	public static String text(View view, int viewId) {
		return ((TextView) view.findViewById(viewId)).getText().toString();
	}

	/**
	 * Sets the text directly, with no key events and no click-filter wait; the view's text
	 * listeners still run.
	 */
	public static void type(Activity activity, int viewId, String text) {
		((TextView) activity.findViewById(viewId)).setText(text);
	}

	/** The texts of the TextViews in the view and below it, in order, joined by "|". */
	public static String content(View view) {
		// A TextView, or any subclass such as an EditText, yields its own text and its children
		// are not read.
		if (view instanceof TextView)
			return ((TextView) view).getText().toString();
		StringBuilder texts = new StringBuilder();
		// A view that is neither a TextView nor a ViewGroup yields "".
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			String text = content(((ViewGroup) view).getChildAt(i));
			// "|" goes only between two non-empty texts: children "a", "" and "b" give "a|b".
			texts.append(texts.length() > 0 && text.length() > 0 ? "|" : "").append(text);
		}
		return texts.toString();
	}
}
