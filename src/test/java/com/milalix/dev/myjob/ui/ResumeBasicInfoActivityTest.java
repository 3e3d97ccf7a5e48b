/*
 * Checks the basic-info editor of a resume. One test types a name, picks a gender, a date and a
 * city from CityActivity, saves, and checks both the open resume and a freshly loaded one, and
 * that the request was not sent over cleartext. The other taps save again and again while filling
 * the fields one at a time, and checks each refusal toast.
 */
package com.milalix.dev.myjob.ui;

import android.view.View;
import android.widget.GridView;
import android.widget.RadioGroup;

import com.milalix.dev.myjob.Network;
import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.stub.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.milalix.dev.myjob.ui.Resumes.detail;
import static com.milalix.dev.myjob.ui.Screens.content;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ResumeBasicInfoActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	/**
	 * The basic-info row of the resume screen opens this editor.
	 */
	private static ResumeBasicInfoActivity opened(ResumeDetailActivity detail) throws Exception {
		Screens.tap(detail, R.id.basic_info_rl);
		return Screens.started(detail, ResumeBasicInfoActivity.class);
	}

	@Test
	public void savesWhatIsTypedAndPickedAndTheResumeShowsIt() throws Exception {
		LoginActivityTest.loggedIn("lisi@example.com", "123456");
		ResumeDetailActivity detail = detail(3);
		ResumeBasicInfoActivity basic = opened(detail);
		Screens.type(basic, R.id.username_tv, "李思思");
		((RadioGroup) basic.findViewById(R.id.gender_rg)).check(R.id.male_rb);
		// The picked month 6 must show as 06 in the saved text below.
		Screens.pickDate(basic, R.id.birth_tv, 1999, 6, 1);

		Screens.tap(basic, R.id.city_tv);
		CityActivity cities = Screens.started(basic, CityActivity.class);
		GridView grid = cities.findViewById(R.id.sticky_grid);
		// The city list is fetched, so its grid is empty until the reply arrives.
		Network.waitFor(() -> grid.getCount() > 0);
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < grid.getCount(); i++) {
			// Builds each cell straight from the adapter, so cells that would be scrolled off
			// screen are read too.
			View cell = grid.getAdapter().getView(i, null, grid);
			View section = cell.findViewById(R.id.section_tv);
			// The section label is visible only on the first cell of each group, so it is written
			// once before the group's cities.
			shown.append(section.getVisibility() == View.VISIBLE ? content(section) + ":" : "").append(content(cell.findViewById(R.id.name_tv))).append(' ');
		}
		assertEquals("热门城市:北京 上海 广州 深圳 C:成都 H:杭州 合肥 W:武汉 ", shown.toString());
		// Position 5 counts from 0 across the cities shown above: four popular cities, then one
		// city under C, so position 5 is the first city under H.
		grid.performItemClick(null, 5, 5);
		// The picked city comes back to the editor through the activity result.
		Screens.returned(basic, cities);

		Resumes.saved(basic, R.id.header_forward_iv, detail);
		// The fields in order are name, gender, birth date, city, degree, phone, mail and QQ; the
		// last four were already stored for this user.
		String saved = "李思思|男|1999.06.01|杭州|本科|13800000002|lisi@example.com|10002";
		assertEquals(saved, content(detail.findViewById(R.id.basic_info_rl)));
		assertEquals(saved, content(detail(3).findViewById(R.id.basic_info_rl)));
		assertFalse(StubServer.overCleartext("resumeBasicInfo"));
	}

	@Test
	public void emptyAndMalformedFieldsAreToldAndNothingIsSaved() throws Exception {
		LoginActivityTest.loggedIn("zhangsan@example.com", "123456");
		ResumeBasicInfoActivity basic = opened(detail(2));
		// what is typed into which field before each tap on save, and what the screen tells then
		String[] typed = { null, "王小明", "北京", "1380000", "wxm@", "20001", "13800000009" };
		// Index 0 types nothing. Each later entry fills one field before the next save tap.
		int[] into = { 0, R.id.username_tv, R.id.city_tv, R.id.phone_tv, R.id.email_tv, R.id.qq_tv, R.id.phone_tv };
		// One field is filled per tap, so the error moves down the form. After the QQ is filled,
		// the short phone number is refused. Once the phone is fixed, the mail without a domain is
		// refused.
		int[] told = { R.string.username_empty_error, R.string.city_empty_error, R.string.mobile_empty_error,
				R.string.email_empty_error, R.string.qq_empty_error, R.string.mobile_pattern_error, R.string.email_pattern_error };
		for (int i = 0; i < told.length; i++) {
			if (typed[i] != null)
				Screens.type(basic, into[i], typed[i]);
			Screens.tap(basic, R.id.header_forward_iv);
			assertEquals(basic.getString(told[i]), ShadowToast.getTextOfLatestToast());
		}
		// Every save was refused, so the editor is still open.
		assertFalse(basic.isFinishing());
	}
}
