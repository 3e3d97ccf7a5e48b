package com.milalix.dev.myjob.ui;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Going from screen to screen as the system would, and reading and filling in a screen. */
public class Screens {

	private static long lastTap;
	private static Application lastApplication;

	/** Opens the screen the caller started last, with the caller's Intent as the new screen receives it. */
	public static <T extends Activity> T started(Activity caller, Class<T> type) {
		Intent intent = shadowOf(caller).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, marshalled(intent)).setup().get();
	}

	/** Hands the result of a screen that has finished to the screen that started it. */
	public static void returned(Activity caller, Activity finished) {
		assertTrue(finished.isFinishing());
		Intent result = shadowOf(finished).getResultIntent();
		shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
				result == null ? null : marshalled(result));
	}

	/** Between screens an Intent always goes through a Parcel. */
	private static Intent marshalled(Intent intent) {
		Parcel parcel = Parcel.obtain();
		intent.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Intent copy = Intent.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		copy.setExtrasClassLoader(Screens.class.getClassLoader());
		return copy;
	}

	/**
	 * Taps the view. xUtils drops a click that comes less than 300 ms after the one before, wherever that was, so
	 * this waits: after this class's last tap, or in a new test (which may follow another's clicks) in any case.
	 */
	public static void tap(Activity activity, int viewId) throws InterruptedException {
		boolean newTest = activity.getApplication() != lastApplication;
		Thread.sleep(newTest ? 310 : Math.max(0, lastTap + 310 - System.currentTimeMillis()));
		activity.findViewById(viewId).performClick();
		lastTap = System.currentTimeMillis();
		lastApplication = activity.getApplication();
	}

	/** Taps the view and sets the date (month from 1) in the date picker it opens. */
	public static void pickDate(Activity activity, int viewId, int year, int month, int day) throws InterruptedException {
		tap(activity, viewId);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month - 1, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper(); // the dialog hands the click on through the main looper
	}

	public static void type(Activity activity, int viewId, String text) {
		((TextView) activity.findViewById(viewId)).setText(text);
	}

	/** The texts of the TextViews in the view and below it, in order, joined by "|". */
	public static String content(View view) {
		if (view instanceof TextView)
			return ((TextView) view).getText().toString();
		StringBuilder texts = new StringBuilder();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			String text = content(((ViewGroup) view).getChildAt(i));
			texts.append(texts.length() > 0 && text.length() > 0 ? "|" : "").append(text);
		}
		return texts.toString();
	}
}
