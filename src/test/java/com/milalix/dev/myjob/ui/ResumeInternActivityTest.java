/*
 * Drives a resume's internship screens along the same detail → list → editor path as the education
 * tests. Screens carries Intents and results between screens, and StubServer answers the calls.
 * The first test adds an internship with dates and a description, reopens and renames it, checks
 * the returned and a freshly loaded resume, then deletes it. It also checks that overCleartext is
 * false for the internships path. The second test adds two internships and deletes both before
 * either reply arrives.
 */
package com.milalix.dev.myjob.ui;

import android.view.View;
import android.view.ViewGroup;

import com.milalix.dev.myjob.Network;
import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.stub.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.milalix.dev.myjob.ui.Resumes.detail;
import static com.milalix.dev.myjob.ui.Screens.content;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ResumeInternActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	@Test
	public void addsEditsTheNewItemAndDeletesIt() throws Exception {
		// Both tests use lisi's resume 3 and start from its empty-state view; each ends by
		// deleting what it added, so the other can start empty again.
		LoginActivityTest.loggedIn("lisi@example.com", "123456");
		ResumeDetailActivity detail = detail(3);
		Screens.tap(detail, R.id.intern_empty_ll);
		ResumeInternListActivity list = Screens.started(detail, ResumeInternListActivity.class);
		Screens.tap(list, R.id.add_more_ll);
		ResumeInternActivity editor = Screens.started(list, ResumeInternActivity.class);
		Screens.type(editor, R.id.companyname_et, "某某科技");
		Screens.pickDate(editor, R.id.starttime_tv, 2016, 7, 1);
		Screens.pickDate(editor, R.id.endtime_tv, 2016, 9, 30);
		Screens.type(editor, R.id.description_et, "参与Android客户端开发");
		Resumes.saved(editor, R.id.header_forward_iv, list);
		// The list row shows only the dates, the company and the delete label, not the
		// description.
		assertEquals("2016.07.01-2016.09.30|某某科技|删除", content(list.findViewById(R.id.list_ll)));

		editor = Resumes.firstRow(list, ResumeInternActivity.class);
		// The description is absent from the row, so reopening the editor is how the test checks
		// it was kept.
		assertEquals("参与Android客户端开发", content(editor.findViewById(R.id.description_et)));
		Screens.type(editor, R.id.companyname_et, "星辰咨询");
		Resumes.saved(editor, R.id.header_forward_iv, list);
		list.onBackPressed();
		Screens.returned(detail, list);
		String shown = "2016.07.01-2016.09.30|星辰咨询";
		// In the resume, the internship block reads dates and company, with no delete label.
		assertEquals(shown, content(detail.findViewById(R.id.intern_list_ll)));
		assertEquals(shown, content(detail(3).findViewById(R.id.intern_list_ll)));

		Screens.tap(detail, R.id.intern_list_rl);
		list = Screens.started(detail, ResumeInternListActivity.class);
		Resumes.deleteOnlyRow(list);
		list.onBackPressed();
		Screens.returned(detail, list);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.intern_empty_ll).getVisibility());
		assertEquals(View.VISIBLE, detail(3).findViewById(R.id.intern_empty_ll).getVisibility());
		// Asserts that StubServer's overCleartext is false for the internships path.
		assertFalse(StubServer.overCleartext("/Rest/Home/internships"));
	}

	@Test
	public void twoDeletesConfirmedBeforeTheRepliesDeleteThoseTwoRows() throws Exception {
		LoginActivityTest.loggedIn("lisi@example.com", "123456");
		ResumeDetailActivity detail = detail(3);
		Screens.tap(detail, R.id.intern_empty_ll);
		ResumeInternListActivity list = Screens.started(detail, ResumeInternListActivity.class);
		// Each round goes list → editor → back to the same list, so both new rows end up in it.
		for (String company : new String[] { "某某科技", "星辰咨询" }) {
			Screens.tap(list, R.id.add_more_ll);
			ResumeInternActivity editor = Screens.started(list, ResumeInternActivity.class);
			Screens.type(editor, R.id.companyname_et, company);
			Screens.pickDate(editor, R.id.starttime_tv, 2016, 7, 1);
			Screens.pickDate(editor, R.id.endtime_tv, 2016, 9, 30);
			Resumes.saved(editor, R.id.header_forward_iv, list);
		}
		ViewGroup rows = list.findViewById(R.id.list_ll);
		// Row 1 is tapped while row 0's delete is still pending, so it still names the second
		// internship.
		for (int row = 0; row < 2; row++) {
			rows.getChildAt(row).findViewById(R.id.delete_tv).performClick();
			Screens.confirm();
		}
		Network.waitFor(() -> rows.getChildCount() == 0);
		list.onBackPressed();
		Screens.returned(detail, list);
		assertEquals(View.VISIBLE, detail(3).findViewById(R.id.intern_empty_ll).getVisibility());
	}
}
