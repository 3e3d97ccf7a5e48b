/*
 * ArrayAdapter for grouped lists with two kinds of row. Strings contained in listTag become
 * divider rows from group_list_item_tag, and all other strings become function rows with an icon
 * taken from icons and the string as text. isEnabled and getItemViewType both test membership in
 * listTag, so divider rows cannot be clicked and each recycled view is only handed back to a row
 * of its own kind.
 */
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
 * 分组列表（发现页、设置页）：listTag 里的项是分组的间隔行（不可点击），其余是带图标和箭头的功能行。
 */
public class GroupListAdapter extends ArrayAdapter<String> {
	// 每行的图标，按行的顺序（间隔行为 0）
	private final int[] icons;
	/**
	 * Membership is tested with String.equals, so a function row with the same text as a divider
	 * is treated as a divider.
	 */
	private ArrayList<String> listTag = null;

	public GroupListAdapter(Context context, ArrayList<String> list, ArrayList<String> listTag, int[] icons) {
		// Resource id 0 is passed because getView is overridden and inflates its own layouts.
		super(context, 0, list);
		this.listTag = listTag;
		this.icons = icons;
	}

	@Override
	public boolean isEnabled(int position) {
		return !listTag.contains(getItem(position));
	}

	@Override
	public int getViewTypeCount() {
		// Two view types let the ListView recycle divider rows and function rows separately.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Dividers are type 0 and function rows are type 1; both values must stay below
		// getViewTypeCount.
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
			// icons is indexed by absolute position, dividers included; for example, with
			// DiscoverGroupListAdapter's table row 1 gets the dynamic icon and row 3 the star
			// icon.
			icon.setImageResource(icons[position]);
			textView.setText(item);
		}
		return view;
	}
}
