/*
 * Shows each settings string as one text row using the platform simple_list_item_1 layout, and
 * reuses recycled row views instead of inflating new ones.
 */
package com.milalix.dev.myjob.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * 设置页的菜单：每行一个名称
 */
public class SettingListAdapter extends BaseListAdapter<String> {

	public SettingListAdapter(Context context, List<String> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The root of simple_list_item_1 is a TextView, so the cast below holds for both fresh
			// and recycled rows.
			convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(items.get(position));
		return convertView;
	}

}
