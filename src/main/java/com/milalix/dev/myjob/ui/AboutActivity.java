/*
 * Shows the about screen. onCreate sets the layout, then calls the BaseActivity hooks
 * findViewById, init and setListener in that order, because the last two use views found in the
 * first step. init sets the title and formats the app's version name into the version text.
 */
package com.milalix.dev.myjob.ui;

import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milalix.dev.myjob.BaseActivity;
import com.milalix.dev.myjob.R;

/**
 * 关于
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout common_head_layout_left_rl;
	private TextView common_head_layout_text;
	private TextView about_version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_activity);
		findViewById();
		init();
		setListener();
	}

	@Override
	protected void findViewById() {
		common_head_layout_left_rl = (RelativeLayout) findViewById(R.id.common_head_layout_left_rl);
		common_head_layout_text = (TextView) findViewById(R.id.common_head_layout_text);
		about_version = (TextView) findViewById(R.id.about_version);
	}

	@Override
	protected void init() {
		common_head_layout_text.setText(R.string.setting_about);
		// Looks up this app's own package. On failure the exception is only logged and the version
		// text stays as the layout defines it.
		try {
			String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			about_version.setText(getString(R.string.version_desc, versionName));
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void setListener() {
		common_head_layout_left_rl.setOnClickListener(this);
	}

	/**
	 * Only the back area has this listener, and clicking it closes the screen.
	 */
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
