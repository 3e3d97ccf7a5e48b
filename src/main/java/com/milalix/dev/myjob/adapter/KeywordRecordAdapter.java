/*
 * Adapter for the search history, built on BaseListAdapter. The root of the keyword_record_item
 * layout is cast straight to TextView, so that layout must stay a single TextView with one keyword
 * per row.
 */
package com.milalix.dev.myjob.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milalix.dev.myjob.R;

import java.util.List;

/**
 * 搜索记录：每行一个关键字
 */
public class KeywordRecordAdapter extends BaseListAdapter<String> {

	public KeywordRecordAdapter(Context context, List<String> keywords) {
		super(context, keywords);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.keyword_record_item, parent, false);
		}
		((TextView) convertView).setText(getItem(position));
		return convertView;
	}

}
