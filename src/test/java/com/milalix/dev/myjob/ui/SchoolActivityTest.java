/*
 * Checks the school picker opened from an education editor. Its list loads from StubServer grouped
 * by first letter, a touch on the side bar scrolls to a letter's section, and typing in the filter
 * box narrows the rows by Chinese name or pinyin. The picked school goes back to the editor's
 * school field. rows() renders each adapter row afresh and joins their texts, so a section letter
 * appears as an extra cell in the first row of its letter.
 */
package com.milalix.dev.myjob.ui;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.milalix.dev.myjob.Network;
import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.stub.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static com.milalix.dev.myjob.ui.Screens.content;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SchoolActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	/** The rows the list shows, each with its letter when it is the first of its letter. */
	private static String rows(ListView list) {
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++)
			rows.append(i > 0 ? "|" : "").append(content(list.getAdapter().getView(i, null, list)));
		return rows.toString();
	}

	@Test
	@Config(qualifiers = "w320dp-h300dp")
	public void findsASchoolByItsLetterOrByNameOrPinyinAndHandsItBack() throws Exception {
		Intent add = new Intent(RuntimeEnvironment.getApplication(), ResumeEducationActivity.class).putExtra("resumeid", 1);
		ResumeEducationActivity editor = Robolectric.buildActivity(ResumeEducationActivity.class, add).setup().get();
		Screens.tap(editor, R.id.school_tv);
		SchoolActivity schools = Screens.started(editor, SchoolActivity.class);
		ListView list = schools.findViewById(R.id.schools_lv);
		Network.waitFor(() -> list.getCount() > 0);
		// Row 0 reads "B|北京大学", row 1 "北京师范大学", row 2 "F|复旦大学" and row 3 "Q|清华大学".
		assertEquals("B|北京大学|北京师范大学|F|复旦大学|Q|清华大学|W|武汉大学|Z|浙江大学", rows(list));

		View sideBar = schools.findViewById(R.id.sidebar);
		// the letters are A to Z and #, evenly spaced: touch the Q
		sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, sideBar.getHeight() * 16.5f / 27, 0));
		// Runs the queued scroll on the main looper before the position is read.
		ShadowLooper.idleMainLooper();
		// The Q section starts at row 3.
		assertEquals(3, list.getFirstVisiblePosition());

		Screens.type(schools, R.id.filter_edit, "北京");
		assertEquals("B|北京大学|北京师范大学", rows(list));
		// Pinyin matches too; the only match keeps its letter cell.
		Screens.type(schools, R.id.filter_edit, "qing");
		assertEquals("Q|清华大学", rows(list));
		// Position 0 is the only row left after the filter.
		list.performItemClick(null, 0, 0);
		Screens.returned(editor, schools);
		assertEquals("清华大学", content(editor.findViewById(R.id.school_tv)));
	}
}
