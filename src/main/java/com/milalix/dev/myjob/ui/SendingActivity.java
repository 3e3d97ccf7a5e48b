/*
 * Shows the sending records as tabs, one per title in a string array, each backed by a
 * SendingFragment in a ViewPager. The back button in the header closes the screen.
 */
package com.milalix.dev.myjob.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.adapter.SendingPagerAdapter;
import com.milalix.dev.myjob.fragment.SendingFragment;
import com.milalix.dev.myjob.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_sending)
public class SendingActivity extends BaseActivity {

	@ViewInject(R.id.header_center_tv)
	private TextView titleText;
	@ViewInject(R.id.header_goback_ll)
	private LinearLayout backLayout;
	@ViewInject(R.id.tabs)
	private TabLayout tabLayout;
	@ViewInject(R.id.sending_tab_viewpager)
	private ViewPager viewPager;

	private String[] tabTitles;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleText.setText(getResources().getString(R.string.sending));
		backLayout.setVisibility(View.VISIBLE);

		tabTitles = getResources().getStringArray(R.array.sending_tab);
		setupTabs();
	}


	private void setupTabs() {
		List<SendingFragment> fragments = new ArrayList<>();
		for (int i = 0; i < tabTitles.length; i++) {
			tabLayout.addTab(tabLayout.newTab().setText(tabTitles[i]));

			// The fragment argument is the tab position plus 1; for example, three titles give
			// fragments 1, 2 and 3.
			fragments.add(SendingFragment.newInstance(i + 1));
		}

		SendingPagerAdapter adapter = new SendingPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
		viewPager.setAdapter(adapter);
		// The pager drives the tab strip, so swiping and tab taps stay in step.
		tabLayout.setupWithViewPager(viewPager);
		tabLayout.setTabsFromPagerAdapter(adapter);
	}

	@Event(value = R.id.header_goback_ll)
	private void onClickListener(View view) {
		switch (view.getId()) {
			case R.id.header_goback_ll:
				finish();
				break;
		}
	}
}
