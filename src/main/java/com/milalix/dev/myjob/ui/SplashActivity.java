/*
 * Shows a splash layout for 2000 ms and then opens the guide, login or main screen, chosen by the
 * "appstate" int saved in shared preferences; after that it finishes itself. It also starts the
 * push agent and reports resume and pause to the analytics agent.
 */
package com.milalix.dev.myjob.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.milalix.dev.myjob.BaseActivity;
import com.milalix.dev.myjob.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class SplashActivity extends BaseActivity {

	private int state;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_layout);

		PushAgent.getInstance(this).onAppStart();

		SharedPreferences preferences = this.getSharedPreferences("myjob_common", Context.MODE_PRIVATE);
		// 0代表第一次启动 1代表登录界面 2代表主界面
		state = preferences.getInt("appstate", 0);

		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 0, which is also the value when the key is unset, opens GuideActivity; 1 opens
				// LoginActivity and 2 opens MainActivity. Any other value opens nothing, but the
				// splash still finishes.
				switch (state) {
				case 0:
					defaultStartActivity(GuideActivity.class);
					break;
				case 1:
					defaultStartActivity(LoginActivity.class);
					break;
				case 2:
					defaultStartActivity(MainActivity.class);
					break;
				default:
					break;
				}
				defaultFinish();
			}
		}, 2000);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void findViewById() {

	}

	@Override
	protected void init() {

	}

	@Override
	protected void setListener() {

	}

}
