/*
 * Checks that each section of a resume opens its own editor with the resume's id, and that edits
 * come back to the screen. Basic info and a first education are saved, the header count of empty
 * required sections drops, and a reloaded resume shows them. The remaining sections and the
 * preview button must each start their screen with "resumeid" 1.
 */
package com.milalix.dev.myjob.ui;

import android.content.Intent;
import android.view.View;

import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.stub.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.milalix.dev.myjob.ui.Screens.content;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResumeDetailActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	@Test
	public void showsTheSectionsEachOpensItsEditorAndWhatComesBackIsShown() throws Exception {
		LoginActivityTest.loggedIn("zhangsan@example.com", "123456");
		// Resume 1 starts with two required sections empty, which the header shows as a count
		// followed by the R.string.items_required_empty text.
		ResumeDetailActivity detail = Resumes.detail(1);
		assertEquals("张三|男|2000.01.01|北京|本科|13800000001|zhangsan@example.com|10001",
				content(detail.findViewById(R.id.basic_info_rl)));
		assertEquals("2" + detail.getString(R.string.items_required_empty), content(detail.findViewById(R.id.header_goback_title)));

		Screens.tap(detail, R.id.basic_info_rl);
		ResumeBasicInfoActivity basic = Screens.started(detail, ResumeBasicInfoActivity.class);
		Screens.type(basic, R.id.qq_tv, "12345");
		Resumes.saved(basic, R.id.header_forward_iv, detail);
		// The QQ view is updated from the result of the basic-info editor, without reloading the
		// resume.
		assertEquals("12345", content(detail.findViewById(R.id.qq_tv)));

		// the first education of a resume, added from the empty section
		Screens.tap(detail, R.id.education_empty_ll);
		ResumeEducationListActivity educations = Screens.started(detail, ResumeEducationListActivity.class);
		Screens.tap(educations, R.id.add_more_ll);
		ResumeEducationActivity education = Screens.started(educations, ResumeEducationActivity.class);
		Screens.type(education, R.id.major_et, "软件工程");
		// Saving the education returns to the education list, not to the resume.
		Resumes.saved(education, R.id.header_forward_iv, educations);
		// Going back from the list is what sends its result to the resume screen.
		educations.onBackPressed();
		Screens.returned(detail, educations);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.education_list_rl).getVisibility());
		// Adding the education leaves one required section empty.
		assertEquals("1" + detail.getString(R.string.items_required_empty), content(detail.findViewById(R.id.header_goback_title)));
		ResumeDetailActivity saved = Resumes.detail(1);
		assertEquals("12345", content(saved.findViewById(R.id.qq_tv)));
		// The education row ends with the level and the typed major, two spaces apart; the level
		// was not set in the editor.
		assertTrue(content(saved.findViewById(R.id.list_ll)).endsWith("高中  软件工程"));

		// The last entry is the header button, which opens the preview rather than an editor.
		int[] sections = { R.id.intern_empty_ll, R.id.skill_empty_ll, R.id.assessment_empty_ll, R.id.header_forward_iv };
		Class<?>[] opened = { ResumeInternListActivity.class, ResumeSkillListActivity.class, ResumeAssessmentActivity.class,
				ResumePreviewActivity.class };
		for (int i = 0; i < sections.length; i++) {
			Screens.tap(detail, sections[i]);
			Intent intent = shadowOf(detail).getNextStartedActivity();
			assertEquals(opened[i].getName(), intent.getComponent().getClassName());
			assertEquals(1, intent.getIntExtra("resumeid", 0));
		}
	}
}
