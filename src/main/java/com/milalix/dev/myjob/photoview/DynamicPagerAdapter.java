/*
 * Backs a ViewPager of zoomable photos. The constructor counts the pages once, instantiateItem
 * creates a PhotoView per page and loads its address through the shared ImageLoader, and
 * destroyItem removes that view when the pager drops it.
 */
package com.milalix.dev.myjob.photoview;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

import com.nostra13.universalimageloader.core.ImageLoader;

import uk.co.senab.photoview.PhotoView;

/**
 * 动态大图的翻页适配器：每页一张可缩放的图片。页数为数组开头连续的非空地址数，最多 6 张。
 */
public class DynamicPagerAdapter extends PagerAdapter {
	private String[] imgs;
	private int count = 0;

	public DynamicPagerAdapter(String[] imgs) {
		this.imgs = imgs;
		// Stops at the first null, at the array end, or at 6. For example, {a, b, null, c} gives 2
		// pages, so c is never shown.
		while (count < imgs.length && count < 6 && imgs[count] != null) {
			count++;
		}
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public View instantiateItem(ViewGroup container, int position) {
		PhotoView photoView = new PhotoView(container.getContext());
		ImageLoader.getInstance().displayImage(imgs[position], photoView);
		container.addView(photoView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		return photoView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page key, so an identity comparison is
		// enough.
		return view == object;
	}
}
