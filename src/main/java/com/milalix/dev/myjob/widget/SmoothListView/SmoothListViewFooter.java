package com.milalix.dev.myjob.widget.SmoothListView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.milalix.dev.myjob.R;

/**
 * 加载更多的底部：“点击加载更多”或加载中；隐藏时高度为 0
 */
public class SmoothListViewFooter extends LinearLayout {

	private View content;
	private TextView hintView;
	private ProgressBar progressBar;

	public SmoothListViewFooter(Context context) {
		super(context);
		content = LayoutInflater.from(context).inflate(R.layout.smoothlistview_footer, this, false);
		addView(content);
		hintView = (TextView) findViewById(R.id.smoothlistview_footer_hint_tv);
		progressBar = (ProgressBar) findViewById(R.id.smoothlistview_footer_pb);
	}

	public void setLoading(boolean loading) {
		progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
		hintView.setText(loading ? R.string.loading : R.string.smoothlistview_footer_hint_normal);
	}

	public void hide() {
		content.setVisibility(View.GONE);
	}

	public void show() {
		content.setVisibility(View.VISIBLE);
	}

	public boolean isHidden() {
		return content.getVisibility() != View.VISIBLE;
	}

}
