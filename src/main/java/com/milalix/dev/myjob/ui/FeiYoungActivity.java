/*
 * Shows a static screen on the swipe-back base activity, with the feiyoung title in the header and
 * a back button that closes it.
 */
package com.milalix.dev.myjob.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.ui.base.BaseSwipeBackActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_feiyoung)
public class FeiYoungActivity extends BaseSwipeBackActivity{

	@ViewInject(R.id.header_center_tv)
	private TextView headerCenterText;
	@ViewInject(R.id.header_goback_ll)
	private LinearLayout headerGoBackLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		headerCenterText.setText(getResources().getString(R.string.feiyoung));
		headerGoBackLayout.setVisibility(View.VISIBLE);
	}

	@Event({R.id.header_goback_ll})
	private void onClickListener(View view) {
		switch (view.getId()) {
			case R.id.header_goback_ll: {
				// Back only finishes the activity; no result is returned to the caller.
				finish();
			}
			break;
		}
	}
}
