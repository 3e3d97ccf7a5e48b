package com.milalix.dev.myjob.widget.SmoothListView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.milalix.dev.myjob.R;

/**
 * 列表的加载中 / 无数据 / 加载失败提示。提示层加在列表的父布局中紧跟列表之后，铺满父布局余下的地方
 * （父布局宜为只放列表的 FrameLayout，或竖直的 LinearLayout），并作为列表的 emptyView：
 * 适配器没有数据行时显示提示层、隐藏列表，有数据时反之。
 */
public class EmptyLayout {

	public static final int TYPE_EMPTY = 1;
	public static final int TYPE_LOADING = 2;
	public static final int TYPE_ERROR = 3;

	private View loadingView;
	private View emptyView;
	private View errorView;
	private int emptyType = TYPE_LOADING;

	public EmptyLayout(Context context, ListView listView) {
		View layout = LayoutInflater.from(context).inflate(R.layout.empty_layout, null);
		loadingView = layout.findViewById(R.id.empty_loading_ll);
		emptyView = layout.findViewById(R.id.empty_empty_tv);
		errorView = layout.findViewById(R.id.empty_error_tv);
		ViewGroup parent = (ViewGroup) listView.getParent();
		parent.addView(layout, parent.indexOfChild(listView) + 1,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		listView.setEmptyView(layout);
	}

	public void setEmptyViewClickListener(View.OnClickListener listener) {
		emptyView.setOnClickListener(listener);
	}

	public void setErrorViewClickListener(View.OnClickListener listener) {
		errorView.setOnClickListener(listener);
	}

	public void showLoading() {
		show(TYPE_LOADING);
	}

	public void showEmpty() {
		show(TYPE_EMPTY);
	}

	public void showError() {
		show(TYPE_ERROR);
	}

	/**
	 * 三种提示都不显示（类型不变）
	 */
	public void hideAll() {
		loadingView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);
	}

	public int getEmptyType() {
		return emptyType;
	}

	private void show(int type) {
		emptyType = type;
		loadingView.setVisibility(type == TYPE_LOADING ? View.VISIBLE : View.GONE);
		emptyView.setVisibility(type == TYPE_EMPTY ? View.VISIBLE : View.GONE);
		errorView.setVisibility(type == TYPE_ERROR ? View.VISIBLE : View.GONE);
	}

}
