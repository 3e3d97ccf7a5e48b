package com.milalix.dev.myjob.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.utils.ClickUtils;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/** Taps and texts on the newer screens. */
class Screens {

	/**
	 * Taps a view whose click the screen takes through xUtils. xUtils drops a click that comes within 300 ms
	 * of its last one, by a clock that Robolectric stands still and sets back for each test.
	 */
	static void tap(Activity activity, int id) throws Exception {
		forgetLastClick(Class.forName("org.xutils.view.EventListenerManager$DynamicHandler"));
		activity.findViewById(id).performClick();
	}

	/** Taps a row of a list (its header counts as position 0), with the row's view; returns the view. */
	static View tapRow(ListView list, int position) throws Exception {
		forgetLastClick(ClickUtils.class);
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, position);
		return row;
	}

	/** xUtils and ClickUtils drop a tap too soon after the last one: their record of the last one is cleared. */
	private static void forgetLastClick(Class<?> owner) throws Exception {
		Field lastClick = owner.getDeclaredField("lastClickTime");
		lastClick.setAccessible(true);
		lastClick.setLong(null, Long.MIN_VALUE / 2);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Taps a row of the list or grid in the dialog on screen. */
	static void tapDialogRow(int position) {
		ViewGroup content = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.dialogplus_content_fl);
		((AbsListView) content.getChildAt(0)).performItemClick(null, position, position);
	}
}
