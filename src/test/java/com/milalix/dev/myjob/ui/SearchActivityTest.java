/*
 * Checks the search screen: searching a keyword, opening a result, the history of keywords, and
 * the filters by home channel, city and salary. open() builds the screen from the given Intent.
 * results() waits until the loading view is no longer shown, then reads the job titles between the
 * list's header and footer. history() reads the kept keywords. Every assertion on results follows
 * a change that starts a new search, and results() is what waits for that search's answer.
 */
package com.milalix.dev.myjob.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.milalix.dev.myjob.Network;
import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.bean.JobBean;
import com.milalix.dev.myjob.stub.StubServer;
import com.milalix.dev.myjob.widget.SmoothListView.SmoothListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static com.milalix.dev.myjob.ui.Screens.tap;
import static com.milalix.dev.myjob.ui.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	static SearchActivity open(Intent intent) {
		// The category extra selects a home channel; an empty Intent gives no channel.
		return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
	}

	/** The titles of the results, once the search has answered. */
	static List<String> results(SearchActivity activity) throws Exception {
		SmoothListView list = activity.findViewById(R.id.smoothListView);
		// isShown() is false once the loading view or any of its parents is hidden.
		Network.waitFor(() -> !activity.findViewById(R.id.empty_loading_ll).isShown());
		List<String> titles = new ArrayList<>();
		// Skips the header at position 0 and the footer at the end.
		for (int i = 1; i < list.getAdapter().getCount() - 1; i++)
			titles.add(((JobBean) list.getAdapter().getItem(i)).getTitle());
		return titles;
	}

	static List<String> history(SearchActivity activity) {
		ListView records = activity.findViewById(R.id.record_lv);
		List<String> keywords = new ArrayList<>();
		// Each history entry is a keyword String, newest first.
		for (int i = 0; i < records.getAdapter().getCount(); i++)
			keywords.add((String) records.getAdapter().getItem(i));
		return keywords;
	}

	@Test
	public void searchesAKeywordKeepsItInTheHistoryAndOpensAPost() throws Exception {
		LoginActivityTest.loggedIn("wangwu@example.com", "123456");
		SearchActivity activity = open(new Intent());
		((EditText) activity.findViewById(R.id.search_edt)).setText("Android");
		// The static Screens.tap waits out the click filter before clicking.
		tap(activity.findViewById(R.id.review_search_ib));
		assertEquals(List.of("Android开发实习生"), results(activity));

		((SmoothListView) activity.findViewById(R.id.smoothListView)).performItemClick(null, 1, 1);
		assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("postid", 0));

		// Clearing the box shows the history, newest first; a keyword there searches again.
		((EditText) activity.findViewById(R.id.search_edt)).setText("");
		assertEquals(View.VISIBLE, activity.findViewById(R.id.record_ll).getVisibility());
		assertEquals("Android", history(activity).get(0));
		((ListView) activity.findViewById(R.id.record_lv)).performItemClick(null, 0, 0);
		assertEquals(List.of("Android开发实习生"), results(activity));

		((EditText) activity.findViewById(R.id.search_edt)).setText("");
		tap(activity.findViewById(R.id.clear_record_tv));
		// Confirms the dialog that clearing the history opens.
		Screens.confirm();
		// A newly opened screen also shows no history, so the clearing was kept beyond this
		// screen.
		assertEquals(0, history(open(new Intent())).size());
	}

	@Test
	public void filtersByTheHomeChannelTheCityAndTheSalary() throws Exception {
		// The part-time channel of the home page.
		SearchActivity activity = open(new Intent().putExtra("category", 2));
		assertEquals("兼职", text(activity, R.id.tv_category));
		assertEquals(List.of("产品运营实习生", "课程助教"), results(activity));

		// The city picker answers as CityActivity does.
		tap(activity.findViewById(R.id.city_tv));
		Intent picker = shadowOf(activity).getNextStartedActivity();
		assertEquals(CityActivity.class.getName(), picker.getComponent().getClassName());
		// Answers with result code 1 and the id and city_name extras, as CityActivity does; the
		// screen shows the name and searches again.
		shadowOf(activity).receiveResult(picker, 1, new Intent().putExtra("id", 5).putExtra("city_name", "杭州"));
		assertEquals("杭州", text(activity, R.id.city_tv));
		assertEquals(List.of("课程助教"), results(activity));

		activity.findViewById(R.id.tv_salary).performClick();
		((ListView) activity.findViewById(R.id.filter_lv)).performItemClick(null, 2, 2);
		assertEquals("100-150元/天", text(activity, R.id.tv_salary));
		assertEquals(List.of("课程助教"), results(activity));
		activity.findViewById(R.id.tv_salary).performClick();
		((ListView) activity.findViewById(R.id.filter_lv)).performItemClick(null, 1, 1);
		assertEquals(List.of(), results(activity));

		// A new search screen starts from no filter again: the home's premium channel finds posts of any city.
		SearchActivity again = open(new Intent().putExtra("category", 0));
		// The new screen shows the default city label rather than the one picked on the earlier
		// screen.
		assertEquals("全国", text(again, R.id.city_tv));
		assertEquals(List.of("Android开发实习生", "咨询助理实习生"), results(again));
	}
}
