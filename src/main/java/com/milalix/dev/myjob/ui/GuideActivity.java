package com.milalix.dev.myjob.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.milalix.dev.myjob.BaseActivity;
import com.milalix.dev.myjob.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 第一次启动时的引导页
 */
public class GuideActivity extends BaseActivity implements View.OnClickListener {
	private ViewPager guide_viewpager;
	private List<View> pages = new ArrayList<View>();
	private Button log_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_activity);
		findViewById();
		init();
		setListener();
	}

	@Override
	protected void findViewById() {
		guide_viewpager = (ViewPager) findViewById(R.id.guide_activity_viewpager);
		LayoutInflater inflater = LayoutInflater.from(this);
		pages.add(inflater.inflate(R.layout.guide_activity_page1, null));
		pages.add(inflater.inflate(R.layout.guide_activity_page2, null));
		View page3 = inflater.inflate(R.layout.guide_activity_page3, null);
		pages.add(page3);
		log_btn = (Button) page3.findViewById(R.id.log_btn);
	}

	@Override
	protected void init() {
		guide_viewpager.setAdapter(new GuidePagerAdapter());
	}

	@Override
	protected void setListener() {
		log_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.log_btn:
			// 看过引导页，以后启动进入登录界面
			SharedPreferences.Editor editor = getSharedPreferences("myjob_common", MODE_PRIVATE).edit();
			editor.putInt("appstate", 1);
			editor.commit();
			defaultStartActivity(LoginActivity.class);
			defaultFinish();
			break;
		default:
			break;
		}
	}

	private class GuidePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(pages.get(position));
			return pages.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
