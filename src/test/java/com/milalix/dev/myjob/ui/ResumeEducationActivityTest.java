/*
 * Drives a resume's education screens end to end under Robolectric, with StubServer answering the
 * app's calls. Each test logs a seeded user in and opens a resume with Resumes.detail. It then
 * walks detail → list → editor, using Screens.started to open the next screen and Screens.returned
 * to hand results back. Every change is checked both on the screen it returns to and on a freshly
 * loaded resume, so the server's copy is covered too. The tests cover adding and editing with the
 * school, degree and date pickers, two deletes confirmed before either reply, and saving by the
 * Enter key.
 */
package com.milalix.dev.myjob.ui;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;

import com.milalix.dev.myjob.Network;
import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.bean.ResumeEducationBean;
import com.milalix.dev.myjob.stub.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.milalix.dev.myjob.ui.Resumes.detail;
import static com.milalix.dev.myjob.ui.Screens.content;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResumeEducationActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		// Started once for the class; every test here reaches it through the app's own network
		// calls.
		StubServer.start();
	}

	@Test
	public void addsWithThePickersEditsTheNewItemAndDeletesIt() throws Exception {
		// This user's resume 3 starts with no education: the test opens the list from the
		// empty-state view and later expects a single row.
		LoginActivityTest.loggedIn("lisi@example.com", "123456");
		ResumeDetailActivity detail = detail(3);
		Screens.tap(detail, R.id.education_empty_ll);
		ResumeEducationListActivity list = Screens.started(detail, ResumeEducationListActivity.class);
		Screens.tap(list, R.id.add_more_ll);
		ResumeEducationActivity editor = Screens.started(list, ResumeEducationActivity.class);
		Screens.tap(editor, R.id.school_tv);
		SchoolActivity schools = Screens.started(editor, SchoolActivity.class);
		ListView schoolList = schools.findViewById(R.id.schools_lv);
		// The school list is filled from the server, so the test waits for rows before clicking
		// one.
		Network.waitFor(() -> schoolList.getCount() > 0);
		// Position 3 is the row the later assertions expect to read 清华大学.
		schoolList.performItemClick(null, 3, 3);
		Screens.returned(editor, schools);
		Screens.type(editor, R.id.major_et, "计算机科学");
		((Spinner) editor.findViewById(R.id.degree_sp)).setSelection(3);
		Screens.pickDate(editor, R.id.starttime_tv, 2014, 9, 1);
		Screens.pickDate(editor, R.id.endtime_tv, 2018, 7, 1);
		Resumes.saved(editor, R.id.header_forward_iv, list);
		// content() joins the row's texts with "|": dates, school, degree, major, then the delete
		// label.
		assertEquals("2014.09.01-2018.07.01|清华大学|本科|计算机科学|删除", content(list.findViewById(R.id.list_ll)));

		// Edits the item just added, straight from the list the save returned to, without
		// reloading it from the server.
		editor = Resumes.firstRow(list, ResumeEducationActivity.class);
		Screens.type(editor, R.id.major_et, "软件工程");
		Resumes.saved(editor, R.id.header_forward_iv, list);
		list.onBackPressed();
		Screens.returned(detail, list);
		// The resume shows degree and major together in one text, two spaces apart, where the list
		// shows them as separate cells.
		String shown = "2014.09.01-2018.07.01|清华大学|本科  软件工程";
		assertEquals(shown, content(detail.findViewById(R.id.list_ll)));
		// A newly built detail(3) loads the resume again, so the same text shows the edit reached
		// the server and not only the returned screen.
		assertEquals(shown, content(detail(3).findViewById(R.id.list_ll)));

		// once more from the resume: the school stays the one picked
		Screens.tap(detail, R.id.education_list_rl);
		// Opening the list from education_list_rl, shown once the resume has items, loads its
		// items afresh.
		list = Screens.started(detail, ResumeEducationListActivity.class);
		editor = Resumes.firstRow(list, ResumeEducationActivity.class);
		Resumes.saved(editor, R.id.header_forward_iv, list);
		// Saving without touching the picker must hand back the school picked in the first run;
		// the education extra of the result carries schoolid 2.
		assertEquals(2, ((ResumeEducationBean) shadowOf(editor).getResultIntent().getSerializableExtra("education")).getSchoolid());

		Resumes.deleteOnlyRow(list);
		list.onBackPressed();
		Screens.returned(detail, list);
		// After the only row is deleted, both the returned resume and a fresh load show the
		// empty-state view again.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.education_empty_ll).getVisibility());
		assertEquals(View.VISIBLE, detail(3).findViewById(R.id.education_empty_ll).getVisibility());
	}

	@Test
	public void twoDeletesConfirmedBeforeTheRepliesDeleteThoseTwoRows() throws Exception {
		LoginActivityTest.loggedIn("zhangsan@example.com", "123456");
		// Snapshot of resume 2's education text, compared once the two rows added below are
		// deleted.
		String before = content(detail(2).findViewById(R.id.list_ll));
		for (String major : new String[] { "数学", "物理" }) {
			// The editor is opened straight with resumeid 2, as the list would open it; it
			// finishes once its save is done, which is what the wait below relies on.
			Intent add = new Intent(RuntimeEnvironment.getApplication(), ResumeEducationActivity.class).putExtra("resumeid", 2);
			ResumeEducationActivity editor = Robolectric.buildActivity(ResumeEducationActivity.class, add).setup().get();
			Screens.type(editor, R.id.major_et, major);
			Screens.tap(editor, R.id.header_forward_iv);
			Network.waitFor(editor::isFinishing);
		}
		ResumeDetailActivity detail = detail(2);
		Screens.tap(detail, R.id.education_list_rl);
		ResumeEducationListActivity list = Screens.started(detail, ResumeEducationListActivity.class);
		ViewGroup rows = list.findViewById(R.id.list_ll);
		int count = rows.getChildCount();
		// the two added last, both confirmed before either reply
		for (int row = count - 2; row < count; row++) {
			rows.getChildAt(row).findViewById(R.id.delete_tv).performClick();
			Screens.confirm();
		}
		// The list must shrink by exactly two, no more and no fewer.
		Network.waitFor(() -> rows.getChildCount() == count - 2);
		list.onBackPressed();
		Screens.returned(detail, list);
		assertEquals(before, content(detail.findViewById(R.id.list_ll)));
		assertEquals(before, content(detail(2).findViewById(R.id.list_ll)));
	}

	@Test
	public void theEnterKeySavesOnce() throws Exception {
		LoginActivityTest.loggedIn("wangwu@example.com", "123456");
		// Number of child views in the resume's education block before the add.
		int before = ((ViewGroup) detail(5).findViewById(R.id.list_ll)).getChildCount();
		Intent add = new Intent(RuntimeEnvironment.getApplication(), ResumeEducationActivity.class).putExtra("resumeid", 5);
		ResumeEducationActivity editor = Robolectric.buildActivity(ResumeEducationActivity.class, add).setup().get();
		Screens.type(editor, R.id.major_et, "市场营销");
		// A full key press, down then up, is expected to save exactly once.
		editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		// Had both the down and the up event saved, the block would grow by 6 instead of 3.
		Network.waitFor(editor::isFinishing);
		// each education is three lines in the resume
		assertEquals(before + 3, ((ViewGroup) detail(5).findViewById(R.id.list_ll)).getChildCount());
	}
}
