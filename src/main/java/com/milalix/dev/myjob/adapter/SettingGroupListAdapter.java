/*
 * Configures GroupListAdapter for the settings screen by passing it a fixed per-row icon table.
 * The row texts and the row tag list go through to the parent unchanged.
 */
package com.milalix.dev.myjob.adapter;

import android.content.Context;

import com.milalix.dev.myjob.R;

import java.util.ArrayList;

/**
 * 设置页的分组列表
 */
public class SettingGroupListAdapter extends GroupListAdapter {
	// 每行的图标，按 SettingFragment 里行的顺序（间隔行为 0）
	private static final int[] ICONS = { 0, R.drawable.invite_code, 0, R.drawable.about, R.drawable.feedback,
			R.drawable.check_for_update, R.drawable.recommend };

	public SettingGroupListAdapter(Context context, ArrayList<String> list, ArrayList<String> listTag) {
		super(context, list, listTag, ICONS);
	}
}
