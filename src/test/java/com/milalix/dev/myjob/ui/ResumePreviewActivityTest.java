/*
 * Checks that the preview shows a whole resume as saved. The test logs in and adds one item to
 * resume 2 through each of the education, internship, skill and self-assessment editors, then
 * opens the preview and reads its sections. opened() starts any of these screens with resumeid 2,
 * as the resume and its lists do. added() fills one field, taps save and waits for the editor to
 * finish, so every item is saved before the preview loads.
 */
package com.milalix.dev.myjob.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.milalix.dev.myjob.Network;
import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.stub.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.milalix.dev.myjob.ui.Screens.content;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ResumePreviewActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	/** Opens the screen as the resume or its lists do for resume 2. */
	private static <T extends Activity> T opened(Class<T> screen) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("resumeid", 2);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Adds an item to resume 2 through its editor. */
	private static void added(Class<? extends Activity> editor, int field, String text, int save) throws Exception {
		Activity screen = opened(editor);
		Screens.type(screen, field, text);
		Screens.tap(screen, save);
		Network.waitFor(screen::isFinishing);
	}

	@Test
	public void showsTheWholeResumeAsSaved() throws Exception {
		LoginActivityTest.loggedIn("zhangsan@example.com", "123456");
		added(ResumeEducationActivity.class, R.id.major_et, "金融学", R.id.header_forward_iv);
		added(ResumeInternActivity.class, R.id.companyname_et, "青禾教育", R.id.header_forward_iv);
		// The skill editor saves with header_forward_tv, the others with header_forward_iv.
		added(ResumeSkillActivity.class, R.id.name_et, "Excel", R.id.header_forward_tv);
		added(ResumeAssessmentActivity.class, R.id.assessment_et, "踏实肯干", R.id.header_forward_iv);

		ResumePreviewActivity preview = opened(ResumePreviewActivity.class);
		// The test waits until the self-assessment section becomes visible, taking that as the
		// sign the preview has its data.
		Network.waitFor(() -> preview.findViewById(R.id.assessment_container).getVisibility() == View.VISIBLE);
		// Fields this user never filled in show R.string.unknown.
		String unknown = preview.getString(R.string.unknown);
		assertEquals("男|" + unknown + "|高中|" + unknown + "|" + unknown + "|" + unknown, content(preview.findViewById(R.id.gender_tv))
				+ "|" + content(preview.findViewById(R.id.city_tv)) + "|" + content(preview.findViewById(R.id.degree_tv))
				+ "|" + content(preview.findViewById(R.id.phone_tv)) + "|" + content(preview.findViewById(R.id.email_tv))
				+ "|" + content(preview.findViewById(R.id.qq_tv)));
		// Resume 2 holds other items as well; the education just added is the last one in the
		// timeline.
		assertTrue(content(preview.findViewById(R.id.education_timeline)).endsWith("高中  金融学"));
		assertTrue(content(preview.findViewById(R.id.intern_list_ll)).endsWith("青禾教育"));
		// No rating was set, so the skill shows its default level label after the name.
		assertEquals("Excel    熟悉", content(preview.findViewById(R.id.skill_list_ll)));
		assertEquals("踏实肯干", content(preview.findViewById(R.id.assessment_content_tv)));
		// Asserts that StubServer's overCleartext is false for the resume path.
		assertFalse(StubServer.overCleartext("/Rest/Home/resume/"));
	}
}
