/*
 * Shows SortModel rows, each with a name and a letter header that is visible only on the first row
 * of its letter's group. A row counts as first when the first index with a matching letter equals
 * its own index. Sections are identified by the char value of a sort letter, so the list must
 * already be sorted by letter for the groups to be contiguous. updateListView swaps in a new list
 * and redraws the rows.
 */
package com.milalix.dev.myjob.widget.SortListView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.milalix.dev.myjob.R;

import java.util.List;

/**
 * 按字母分组的列表：每组第一项上方显示该组字母
 */
public class SortAdapter extends BaseAdapter implements SectionIndexer {

	private Context context;
	private List<SortModel> list;

	public SortAdapter(Context context, List<SortModel> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Replaces the reference rather than copying, so the adapter reads the caller's list directly
	 * from now on.
	 */
	public void updateListView(List<SortModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are the positions, so the same item gets a different id when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.sort_list_item, parent, false);
		}
		SortModel model = list.get(position);
		TextView catalog = (TextView) convertView.findViewById(R.id.catalog);
		// Example: for letters X, Z, Z, the section of row 2 is 'Z' (char 90), and that section's
		// first row is 1. So row 2 hides its header, while rows 0 and 1 show theirs.
		if (position == getPositionForSection(getSectionForPosition(position))) {
			catalog.setText(model.getSortLetters());
			catalog.setVisibility(View.VISIBLE);
		} else {
			catalog.setVisibility(View.GONE);
		}
		((TextView) convertView.findViewById(R.id.title)).setText(model.getName());
		return convertView;
	}

	/**
	 * @return 该项分组字母的 char 值
	 */
	@Override
	public int getSectionForPosition(int position) {
		// Only the first char counts, so every sort letter string must be non-empty.
		return list.get(position).getSortLetters().charAt(0);
	}

	/**
	 * @param section 分组字母的 char 值
	 * @return 该组第一项的位置，没有这一组时为 -1
	 */
	@Override
	public int getPositionForSection(int section) {
		// A linear scan from the top, so the first match wins; each call costs O(n), and getView
		// makes one for every row it binds.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getSortLetters().charAt(0) == section) {
				return i;
			}
		}
		// getView never receives this, because a row's own letter always matches at its own index
		// or earlier.
		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

}
