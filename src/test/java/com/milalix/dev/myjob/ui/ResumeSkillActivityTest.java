/*
 * Walks a skill of resume 3 from the resume's empty state through add, edit and delete. The value
 * of the level RatingBar shows as a word after the skill's name in both the list and the resume. A
 * fresh detail(3) confirms each change reached StubServer.
 */
package com.milalix.dev.myjob.ui;

import android.view.View;
import android.widget.RatingBar;

import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.stub.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.milalix.dev.myjob.ui.Resumes.detail;
import static com.milalix.dev.myjob.ui.Screens.content;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ResumeSkillActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	@Test
	public void addsEditsTheNewItemAndDeletesIt() throws Exception {
		LoginActivityTest.loggedIn("lisi@example.com", "123456");
		ResumeDetailActivity detail = detail(3);
		Screens.tap(detail, R.id.skill_empty_ll);
		ResumeSkillListActivity list = Screens.started(detail, ResumeSkillListActivity.class);
		Screens.tap(list, R.id.add_more_ll);
		ResumeSkillActivity editor = Screens.started(list, ResumeSkillActivity.class);
		Screens.type(editor, R.id.name_et, "Java");
		((RatingBar) editor.findViewById(R.id.level_rb)).setRating(2);
		Resumes.saved(editor, R.id.header_forward_tv, list);
		// Name and level share one text, four spaces apart; the delete label is a separate cell.
		assertEquals("Java    了解|删除", content(list.findViewById(R.id.list_ll)));

		// the new skill edited straight away, and deleted
		editor = Resumes.firstRow(list, ResumeSkillActivity.class);
		((RatingBar) editor.findViewById(R.id.level_rb)).setRating(6);
		Resumes.saved(editor, R.id.header_forward_tv, list);
		assertEquals("Java    精通|删除", content(list.findViewById(R.id.list_ll)));
		list.onBackPressed();
		Screens.returned(detail, list);
		assertEquals("Java    精通", content(detail.findViewById(R.id.skill_list_ll)));
		assertEquals("Java    精通", content(detail(3).findViewById(R.id.skill_list_ll)));

		Screens.tap(detail, R.id.skill_list_rl);
		list = Screens.started(detail, ResumeSkillListActivity.class);
		Resumes.deleteOnlyRow(list);
		list.onBackPressed();
		Screens.returned(detail, list);
		// With the only skill deleted, a fresh resume shows the skill empty-state view again.
		assertEquals(View.VISIBLE, detail(3).findViewById(R.id.skill_empty_ll).getVisibility());
	}
}
