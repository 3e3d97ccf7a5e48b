/*
 * GroupListAdapter for the discover page with a fixed icon table; ICONS is indexed by row
 * position, so it must be at least as long as the list of rows.
 */
package com.milalix.dev.myjob.adapter;

import android.content.Context;

import com.milalix.dev.myjob.R;

import java.util.ArrayList;

/**
 * 发现页的分组列表
 */
public class DiscoverGroupListAdapter extends GroupListAdapter {
	// 每行的图标，按 DiscoverFragment 里行的顺序（间隔行为 0）
	private static final int[] ICONS = { 0, R.drawable.dynamic, 0, R.drawable.star, R.drawable.seniors, 0, R.drawable.shipinketang };

	public DiscoverGroupListAdapter(Context context, ArrayList<String> list, ArrayList<String> listTag) {
		super(context, list, listTag, ICONS);
	}
}
