/*
 * Lists recommended apps from two parallel string-array resources, one of names and one of
 * descriptions. It uses the same hook order as the other BaseActivity screens, and its back area
 * finishes the activity.
 */
package com.milalix.dev.myjob.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milalix.dev.myjob.BaseActivity;
import com.milalix.dev.myjob.R;

/**
 * 应用推荐
 */
public class AppRecommandActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout common_head_layout_left_rl;
	private TextView common_head_layout_text;
	private ListView app_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_recommand_list);
		findViewById();
		init();
		setListener();
	}

	@Override
	protected void findViewById() {
		common_head_layout_left_rl = (RelativeLayout) findViewById(R.id.common_head_layout_left_rl);
		common_head_layout_text = (TextView) findViewById(R.id.common_head_layout_text);
		app_list = (ListView) findViewById(R.id.app_list);
	}

	@Override
	protected void init() {
		common_head_layout_text.setText(R.string.setting_application_recommand);
		// Descriptions are matched to names by index, so both arrays need the same length and
		// order. A shorter description array throws at the first position it lacks.
		final String[] descs = getResources().getStringArray(R.array.app_recommend_desc);
		app_list.setAdapter(new ArrayAdapter<String>(this, R.layout.app_recommond_list_item,
				R.id.application_middle_title_tv, getResources().getStringArray(R.array.app_recommend_name)) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The superclass inflates or reuses the row and puts the name in the title view.
				// This override only adds the matching description, and it rebinds it on recycled
				// rows too.
				View view = super.getView(position, convertView, parent);
				((TextView) view.findViewById(R.id.application_middle_desc_tv)).setText(descs[position]);
				return view;
			}
		});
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
