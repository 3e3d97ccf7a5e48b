package com.milalix.dev.myjob.widget.SmoothListView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.milalix.dev.myjob.R;

/**
 * 下拉刷新的头部：可见高度随下拉变化，内容贴底显示
 */
public class SmoothListViewHeader extends LinearLayout {

	public static final int STATE_NORMAL = 0;
	public static final int STATE_READY = 1;
	public static final int STATE_REFRESHING = 2;

	private View container;
	private TextView hintView;
	private TextView timeView;
	private ProgressBar progressBar;

	public SmoothListViewHeader(Context context) {
		super(context);
		container = LayoutInflater.from(context).inflate(R.layout.smoothlistview_header, this, false);
		addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		hintView = (TextView) findViewById(R.id.smoothlistview_header_hint_tv);
		timeView = (TextView) findViewById(R.id.smoothlistview_header_time_tv);
		progressBar = (ProgressBar) findViewById(R.id.smoothlistview_header_pb);
	}

	public void setState(int state) {
		progressBar.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.GONE);
		if (state == STATE_NORMAL) {
			hintView.setText(R.string.smoothlistview_header_hint_normal);
		} else if (state == STATE_READY) {
			hintView.setText(R.string.smoothlistview_header_hint_ready);
		} else {
			hintView.setText(R.string.smoothlistview_header_hint_loading);
		}
	}

	public void setVisibleHeight(int height) {
		LayoutParams params = (LayoutParams) container.getLayoutParams();
		params.height = Math.max(0, height);
		container.setLayoutParams(params);
	}

	public int getVisibleHeight() {
		return container.getLayoutParams().height;
	}

	/**
	 * @return 内容完全露出时的高度；下拉超过它松手即刷新
	 */
	public int getContentHeight() {
		return getResources().getDimensionPixelSize(R.dimen.smoothlistview_header_height);
	}

	public void setRefreshTime(String time) {
		timeView.setText(getResources().getString(R.string.smoothlistview_header_last_time) + time);
		timeView.setVisibility(View.VISIBLE);
	}

}
