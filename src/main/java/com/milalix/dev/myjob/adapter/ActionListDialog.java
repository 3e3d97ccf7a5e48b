/*
 * Adapter for the rows of an action list in a dialog. Each row inflates action_list_dialog_item,
 * takes its text from the map's "title" entry and, when withIcon is set, shows the drawable id
 * stored under "icon". The list is held by reference, so changes to it appear after
 * notifyDataSetChanged.
 */
package com.milalix.dev.myjob.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.milalix.dev.myjob.R;

import java.util.List;
import java.util.Map;

/**
 * 对话框里的操作列表：每项一个 Map，"title" 为文字，withIcon 时 "icon" 为图标资源 id（分享网格）
 */
public class ActionListDialog extends BaseAdapter {

	private Context context;
	private List<Map<String, Object>> items;
	private boolean withIcon;

	public ActionListDialog(Context context, List<Map<String, Object>> items, boolean withIcon) {
		this.context = context;
		this.items = items;
		this.withIcon = withIcon;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row is reused as it is; only the title and the icon are written again.
			convertView = LayoutInflater.from(context).inflate(R.layout.action_list_dialog_item, parent, false);
		}
		Map<String, Object> item = items.get(position);
		((TextView) convertView.findViewById(R.id.action_title_tv)).setText((String) item.get("title"));
		ImageView icon = (ImageView) convertView.findViewById(R.id.action_icon_iv);
		if (withIcon) {
			// The "icon" value must be an Integer resource id; any other type fails the cast, and
			// a missing entry fails on unboxing.
			icon.setImageResource((Integer) item.get("icon"));
			icon.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

}
