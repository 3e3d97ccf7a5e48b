package com.milalix.dev.myjob.ui;

import com.milalix.dev.myjob.Network;
import android.content.Intent;
import android.widget.Adapter;
import android.widget.ListView;

import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.entity.Person;
import com.milalix.dev.myjob.stub.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SeniorsActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	@Test
	public void listsTheOlderSchoolmatesFiltersByGenderAndOpensOnesPage() throws Exception {
		SeniorsActivity seniors = InternStarActivityTest.openFromDiscover(4, SeniorsActivity.class);
		ListView list = InternStarActivityTest.list(seniors, R.id.seniors_list);
		Adapter rows = InternStarActivityTest.rows(list);
		Network.waitFor(() -> rows.getCount() == 2);
		assertEquals("王五", ((Person) rows.getItem(0)).getUsername());
		assertEquals("赵敏", ((Person) rows.getItem(1)).getUsername());

		seniors.findViewById(R.id.common_head_layout_right_btn).performClick();
		seniors.findViewById(R.id.female_only_btn).performClick();
		Network.waitFor(() -> rows.getCount() == 1);
		assertEquals("赵敏", ((Person) rows.getItem(0)).getUsername());

		list.performItemClick(null, 1, 1);
		Intent page = shadowOf(seniors).getNextStartedActivity();
		assertEquals(IndividualHomePageActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("4", ((Person) page.getParcelableExtra("entity")).getUserid());
	}
}
