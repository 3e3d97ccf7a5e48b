/*
 * Writes a resume's self-assessment, then edits it once more, checking the resume screen after
 * each save and again on a freshly loaded resume.
 */
package com.milalix.dev.myjob.ui;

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
public class ResumeAssessmentActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	@Test
	public void writesTheSelfAssessmentAndTheNextEditChangesIt() throws Exception {
		LoginActivityTest.loggedIn("lisi@example.com", "123456");
		// Resume 3 starts with no assessment, so its empty section is what gets tapped.
		ResumeDetailActivity detail = detail(3);
		Screens.tap(detail, R.id.assessment_empty_ll);
		ResumeAssessmentActivity editor = Screens.started(detail, ResumeAssessmentActivity.class);
		Screens.type(editor, R.id.assessment_et, "认真负责，善于沟通");
		// Resumes.saved taps save and returns to the detail screen, which then shows the new text.
		Resumes.saved(editor, R.id.header_forward_iv, detail);
		assertEquals("认真负责，善于沟通", content(detail.findViewById(R.id.assessment_content_ll)));

		// Once text exists, the filled row opens the editor instead of the empty one.
		Screens.tap(detail, R.id.assessment_content_rl);
		editor = Screens.started(detail, ResumeAssessmentActivity.class);
		// The editor opens holding the saved text.
		assertEquals("认真负责，善于沟通", content(editor.findViewById(R.id.assessment_et)));
		Screens.type(editor, R.id.assessment_et, "认真负责，学习能力强");
		Resumes.saved(editor, R.id.header_forward_iv, detail);
		assertEquals("认真负责，学习能力强", content(detail.findViewById(R.id.assessment_content_ll)));
		// A new detail screen loads from the server, so the second edit must have replaced the
		// first on the server too.
		assertEquals("认真负责，学习能力强", content(detail(3).findViewById(R.id.assessment_content_ll)));
	}
}
