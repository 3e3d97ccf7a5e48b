/*
 * Shows the image addresses from the "imgs" extra in a swipeable pager that opens at
 * "currentPosition". A row of small dots below the pager marks the selected page. init adds a
 * HackyViewPager to the layout and builds at most six dots for the leading non-null entries. The
 * page-change listener then keeps exactly one dot in the focused drawable.
 */
package com.milalix.dev.myjob.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.milalix.dev.myjob.BaseActivity;
import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.photoview.DynamicPagerAdapter;
import com.milalix.dev.myjob.photoview.HackyViewPager;

/**
 * 查看大图
 * 
 */
public class DynamicPhotoViewActivity extends BaseActivity {
	private ImageView imageView;
	private ImageView[] imageViews;
	private ViewGroup group;
	private ViewPager mViewPager;
	private RelativeLayout photoview_rl;
	private String[] imgs;
	private int currentPosition = 0;
	/**
	 * Counts only the leading non-null entries and sets the size of the dot array.
	 */
	int imgsLength = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dynamic_photo_view);
		findViewById();
		init();
		setListener();
	}

	@Override
	protected void findViewById() {
		photoview_rl = (RelativeLayout) findViewById(R.id.photoview_rl);
		group = (ViewGroup) findViewById(R.id.viewGroup);
	}

	@Override
	protected void init() {
		mViewPager =  new HackyViewPager(this);
		photoview_rl.addView(mViewPager);

		Log.i("getIntent().getStringArrayExtra imgs ",
				getIntent().getStringArrayExtra("imgs") + "");

		imgs = getIntent().getStringArrayExtra("imgs");
		currentPosition = getIntent().getIntExtra("currentPosition", 0);
		
		// 统计数组开头连续的非空图片数
		for (int i = 0; i < imgs.length; i++) {
			if (imgs[i] != null) {
				imgsLength ++;
			}else{
				break;
			}
		}
		// Caps the dots at six. For example, eight images give six dots, and {a, b, null, c} gives
		// imgsLength 2 and two dots.
		imageViews = new ImageView[Math.min(imgsLength, 6)];
		for (int i = 0; i < imgs.length; i++) {
			// Stops at the first null or at index 6, the same bounds used to size imageViews, so
			// imageViews[i] stays in range.
			if (i < 6 && imgs[i] != null) {
				imageView = new ImageView(this);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						20, 20);
				lp.setMargins(15, 15, 15, 15);
				imageView.setLayoutParams(lp);
				imageView.setPadding(20, 20, 20, 20);
				imageViews[i] = imageView;
				if (i == 0) {
					imageViews[i]
							.setBackgroundResource(R.drawable.page_indicator_focused);
				} else {
					imageViews[i]
							.setBackgroundResource(R.drawable.page_indicator);
				}
				group.addView(imageViews[i]);
			} else {
				break;
			}
		}

		// The adapter receives the whole imgs array, while the dots cover only the leading
		// non-null entries.
		mViewPager.setAdapter(new DynamicPagerAdapter(imgs));
		mViewPager.setCurrentItem(currentPosition);

		// Gives the dot for currentPosition the focused drawable and resets every other dot to the
		// plain one.
		for (int i = 0; i < imageViews.length; i++) {
			imageViews[currentPosition]
					.setBackgroundResource(R.drawable.page_indicator_focused);
			if (currentPosition != i) {
				imageViews[i]
						.setBackgroundResource(R.drawable.page_indicator);
			}
		}
	}

	@Override
	protected void setListener() {
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageSelected(int position) {
				for (int j = 0; j < imageViews.length; j++) {
					// Same marking as in init, applied to the newly selected page.
					imageViews[position].setBackgroundResource(R.drawable.page_indicator_focused);
					if (position !=j) {
						imageViews[j].setBackgroundResource(R.drawable.page_indicator);
					}
				}
			}
		});
	}
}
