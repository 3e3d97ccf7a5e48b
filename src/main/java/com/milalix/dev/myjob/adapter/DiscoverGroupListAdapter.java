package com.milalix.dev.myjob.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.milalix.dev.myjob.R;

import java.util.ArrayList;

/**
 * 发现页的分组列表：listTag 里的项是分组的间隔行（不可点击），其余是带图标和箭头的功能行。
 */
public class DiscoverGroupListAdapter extends ArrayAdapter<String> {
	// 每行的图标，按 DiscoverFragment 里行的顺序（间隔行为 0）
	private static final int[] ICONS = { 0, R.drawable.dynamic, 0, R.drawable.star, R.drawable.seniors, 0, R.drawable.shipinketang };
	private ArrayList<String> listTag = null;

	public DiscoverGroupListAdapter(Context context, ArrayList<String> list, ArrayList<String> listTag) {
		super(context, 0, list);
		this.listTag = listTag;
	}

	@Override
	public boolean isEnabled(int position) {
		return !listTag.contains(getItem(position));
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return listTag.contains(getItem(position)) ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String item = getItem(position);
		View view = convertView;
		if (listTag.contains(item)) {
			if (view == null) {
				view = LayoutInflater.from(getContext()).inflate(R.layout.group_list_item_tag, parent, false);
			}
		} else {
			if (view == null) {
				view = LayoutInflater.from(getContext()).inflate(R.layout.group_list_item, parent, false);
			}
			ImageView icon = (ImageView) view.findViewById(R.id.group_list_item_text_iv);
			TextView textView = (TextView) view.findViewById(R.id.group_list_item_text);
			icon.setImageResource(ICONS[position]);
			textView.setText(item);
		}
		return view;
	}
}
