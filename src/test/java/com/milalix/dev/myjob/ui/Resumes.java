/*
 * Shared steps of the resume tests, built on Screens. Each step waits with Network.waitFor for the
 * server's answer before returning, so the caller can read the screen at once. saved() and
 * firstRow() together let a test edit the row it has just added without reloading the list.
 */
package com.milalix.dev.myjob.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.milalix.dev.myjob.Network;
import com.milalix.dev.myjob.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.milalix.dev.myjob.ui.Screens.content;

/** Steps on the resume screens: a resume, saving an editor, the rows of a list of items. */
public class Resumes {

	/** Opens the resume as the resume list does; returns it once it shows the server's answer. */
	public static ResumeDetailActivity detail(int resumeId) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResumeDetailActivity.class).putExtra("resumeid", resumeId);
		ResumeDetailActivity detail = Robolectric.buildActivity(ResumeDetailActivity.class, intent).setup().get();
		// A non-empty username_tv is taken as the sign that the resume has loaded.
		Network.waitFor(() -> content(detail.findViewById(R.id.username_tv)).length() > 0);
		return detail;
	}

	/** Taps the editor's save and, once it has saved, hands what it returns to the screen that opened it. */
	public static void saved(Activity editor, int saveId, Activity caller) throws Exception {
		Screens.tap(editor, saveId);
		// The editor finishes once its save is done, and Screens.returned asserts that it is
		// finishing.
		Network.waitFor(editor::isFinishing);
		Screens.returned(caller, editor);
	}

	/** Taps the list's first row and opens the editor it starts. */
	public static <T extends Activity> T firstRow(Activity list, Class<T> editor) {
		((ViewGroup) list.findViewById(R.id.list_ll)).getChildAt(0).performClick();
		return Screens.started(list, editor);
	}

	/** Deletes the list's only row; returns once it is gone. */
	public static void deleteOnlyRow(Activity list) throws Exception {
		ViewGroup rows = list.findViewById(R.id.list_ll);
		// Delete, then the confirm button of the dialog it opens; the row goes once the server has
		// answered.
		rows.getChildAt(0).findViewById(R.id.delete_tv).performClick();
		Screens.confirm();
		Network.waitFor(() -> rows.getChildCount() == 0);
	}
}
