/*
 * Abstract BaseAdapter that keeps its rows in the items list and answers getCount, getItem and
 * getItemId from it, leaving getView to subclasses. None of the mutators call
 * notifyDataSetChanged, so callers do that after changing data.
 */
package com.milalix.dev.myjob.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<E> extends BaseAdapter {
	protected List<E> items = new ArrayList<E>();
	protected Context context;
	protected LayoutInflater inflater;

	public BaseListAdapter(Context c) {
		this.context = c;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {

		return items.size();
	}

	public BaseListAdapter(Context context, List<E> items) {
		this(context);
		// Stores the caller's list itself, so getData and outside edits share that one list.
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	public void clearAll() {
		items.clear();
	}

	public List<E> getData() {
		return items;
	}

	public void addAll(List<E> res) {
		if ((res == null) || (res.size() == 0))
			return;
		items.addAll(res);
	}

	public void add(E e) {
		items.add(e);
	}

	@Override
	public E getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so an item's id shifts when earlier items are added or
		// removed.
		return position;
	}

	public void removeEntity(E e) {
		items.remove(e);
	}

}
