package com.milalix.dev.myjob.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milalix.dev.myjob.BaseActivity;
import com.milalix.dev.myjob.R;

/**
 * 打开站外链接
 */
public class WebPageJumpActivity extends BaseActivity implements View.OnClickListener {
	public static final String INTENT_JUMPKEY = "intent_jumpkey";
	private RelativeLayout common_head_layout_left_rl;
	private TextView common_head_layout_text;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webpagejump_activity);
		findViewById();
		init();
		setListener();
	}

	@Override
	protected void findViewById() {
		common_head_layout_left_rl = (RelativeLayout) findViewById(R.id.common_head_layout_left_rl);
		common_head_layout_text = (TextView) findViewById(R.id.common_head_layout_text);
		webView = (WebView) findViewById(R.id.WebView);
	}

	@Override
	protected void init() {
		common_head_layout_text.setText(R.string.LOADING);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				common_head_layout_text.setText(view.getTitle());
			}
		});
		webView.loadUrl(getIntent().getStringExtra(INTENT_JUMPKEY));
	}

	@Override
	protected void setListener() {
		common_head_layout_left_rl.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_head_layout_left_rl:
			finish();
			break;
		default:
			break;
		}
	}
}
