/*
 * Lets a pager host zoomable images by turning an exception thrown during touch interception into
 * a plain refusal to intercept.
 */
package com.milalix.dev.myjob.photoview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

/**
 * 缩放图片时多点触摸会让 ViewPager 抛出 IllegalArgumentException（pointerIndex out of range），
 * 这里吞掉这个异常，不拦截该事件。
 */
public class HackyViewPager extends ViewPager {

	/**
	 * Only the context constructor exists; inflating from XML layouts calls the two-argument
	 * constructor.
	 */
	public HackyViewPager(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return false;
		}
	}
}
