/*
 * Wraps a list adapter so that, when the list has a menu creator, each row view from the wrapped
 * adapter is placed inside a SwipeMenuLayout that carries its own swipe menu. Without a creator,
 * rows pass through unchanged. Every other adapter call is forwarded as is, so counts, ids, view
 * types and data observers stay those of the wrapped adapter. getView asks the list for its
 * creator on every call, so the creator can be set or changed after the adapter is in place.
 */
package com.milalix.dev.myjob.widget.SmoothListView;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import com.milalix.dev.myjob.widget.SmoothListView.swipemenu.SwipeMenu;
import com.milalix.dev.myjob.widget.SmoothListView.swipemenu.SwipeMenuCreator;

/**
 * 包装列表的适配器：列表设了菜单创建者时，每个数据行都放进带侧滑菜单的行里。
 * 创建者在建行时才取，所以可以在 setAdapter 之后再设。
 */
class SwipeMenuAdapter implements WrapperListAdapter {

	private ListAdapter adapter;
	private SmoothListView listView;

	SwipeMenuAdapter(ListAdapter adapter, SmoothListView listView) {
		this.adapter = adapter;
		this.listView = listView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The creator is read here rather than kept from the constructor, so rows built after
		// setMenuCreator get menus and a null creator gives plain rows.
		SwipeMenuCreator creator = listView.getMenuCreator();
		if (creator == null) {
			return adapter.getView(position, convertView, parent);
		}
		// A recycled view that is not a SwipeMenuLayout, such as a plain row bound before a
		// creator existed, counts as absent, so the wrapped adapter gets a null convertView and
		// inflates a new view.
		SwipeMenuLayout row = convertView instanceof SwipeMenuLayout ? (SwipeMenuLayout) convertView : null;
		View content = adapter.getView(position, row == null ? null : row.getContentView(), parent);
		// If the wrapped adapter reused the old content view, the existing row and its menu are
		// kept. If it returned a different view, a new row with a freshly created menu is built
		// around that view.
		if (row == null || content != row.getContentView()) {
			SwipeMenu menu = new SwipeMenu();
			creator.create(menu);
			row = new SwipeMenuLayout(content, menu, listView);
		}
		// A recycled row may still be swiped open from the item it showed before, so every bind
		// closes it and records the new position for getPosition.
		row.close();
		row.setPosition(position);
		return row;
	}

	@Override
	public ListAdapter getWrappedAdapter() {
		return adapter;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return adapter.areAllItemsEnabled();
	}

	@Override
	public boolean isEnabled(int position) {
		return adapter.isEnabled(position);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		adapter.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		adapter.unregisterDataSetObserver(observer);
	}

	@Override
	public int getCount() {
		return adapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return adapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return adapter.getItemId(position);
	}

	@Override
	public boolean hasStableIds() {
		return adapter.hasStableIds();
	}

	@Override
	public int getItemViewType(int position) {
		return adapter.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		return adapter.getViewTypeCount();
	}

	@Override
	public boolean isEmpty() {
		return adapter.isEmpty();
	}

}
