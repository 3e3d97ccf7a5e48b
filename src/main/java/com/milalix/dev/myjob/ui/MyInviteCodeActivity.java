/*
 * Shows the stored user's name, mail and avatar from the "myjob_common" preferences and fetches
 * that user's invite code from the server. A progress dialog covers the request, and a state-0
 * answer puts the code into its text view. The share button sends the name and the text currently
 * shown as plain text through a system chooser. onCreate binds the views first, then loads the
 * data, then attaches the listeners.
 */
package com.milalix.dev.myjob.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milalix.dev.myjob.BaseActivity;
import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.entity.result.BaseResult;
import com.milalix.dev.myjob.entity.result.CommonResult;
import com.milalix.dev.myjob.http.HttpUtil;
import com.milalix.dev.myjob.util.CommonUtils;
import com.milalix.dev.myjob.widget.RoundImageView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

public class MyInviteCodeActivity extends BaseActivity implements View.OnClickListener{

	private RelativeLayout common_head_layout_left_rl;
	private TextView mail_tv,my_invitecode_tv,common_head_layout_text;
	private Button send_mycode_btn;
	private TextView username_tv;
	private RoundImageView avatar_iv;
	private String username;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_invitecode_activity);
		findViewById();
		init();
		setListener();
	}

	@Override
	protected void findViewById() {
		common_head_layout_left_rl = (RelativeLayout)findViewById(R.id.common_head_layout_left_rl);
		common_head_layout_text = (TextView)findViewById(R.id.common_head_layout_text);
		username_tv = (TextView)findViewById(R.id.username_tv);
		mail_tv = (TextView)findViewById(R.id.user_mail_tv);
		my_invitecode_tv = (TextView)findViewById(R.id.my_invitecode_tv);
		send_mycode_btn = (Button)findViewById(R.id.send_mycode_btn);
		avatar_iv = (RoundImageView)findViewById(R.id.user_avatar_iv);
	}

	@Override
	protected void init() {
		common_head_layout_text.setText(getString(R.string.my_invitecode));

		SharedPreferences sp = getSharedPreferences("myjob_common", Context.MODE_PRIVATE);
		String userid = sp.getString("pref_key_user_userid", "0");
		username = sp.getString("pref_key_user_username", "");
		// With no stored path this parses an empty string; if setImageURI throws, the default
		// picture is shown instead.
		Uri local_avatar = Uri.parse(sp.getString("pref_key_user_headimg",""));
		try {
			avatar_iv.setImageURI(local_avatar);
		} catch (Exception e) {
			avatar_iv.setResourseId(R.drawable.pic_default);
		}
		String usermail = sp.getString("pref_key_user_mail", getResources().getString(R.string.mail));
		username_tv.setText(username);
		mail_tv.setText(usermail);
		// Shown before the connection check, so each branch below (no network, success, failure)
		// dismisses it.
		showProgressDialog("正在获取邀请码，请稍后");
		if(!CommonUtils.isConnect(this)) {
			dismissProgressDialog();
			showShortToast(R.string.network_exception);
		}else{
			RequestParams requestParams = new RequestParams();
			requestParams.put("userid", userid);
			HttpUtil.post("https://app.example/shixibao/mobileapi/do.php?function=invitecode", requestParams, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					dismissProgressDialog();
					String result = new String(responseBody);
					Log.i("sdfsdf",result);
					BaseResult  objResult = CommonResult.decodeJson(result);
					// A null result means the body could not be decoded into a result.
					if(objResult == null) {
						showShortToast(R.string.data_exception);
					}else{
						switch (objResult.getState()) {
						// Only state 0 sets the code; any other state leaves the view unchanged
						// and shows no message.
						case 0:
							CommonResult  invitecodeResult = (CommonResult)objResult;
							my_invitecode_tv.setText(invitecodeResult.getMsg());
							break;
						}
					}	 
				}
				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					dismissProgressDialog();
					showShortToast("获取邀请码失败");
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_head_layout_left_rl:
			finish();
			break;
		case R.id.send_mycode_btn:
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain"); // 纯文本
			intent.putExtra(Intent.EXTRA_SUBJECT, username+"的邀请码");
			// Uses whatever the code view holds at tap time, so tapping before the answer arrives
			// shares the layout's initial text.
			intent.putExtra(Intent.EXTRA_TEXT, username+"的邀请码:"+my_invitecode_tv.getText()+"(分享自翼实习)");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 设置启动模式
			startActivity(Intent.createChooser(intent, getTitle()));
			break;
		}
	}
	/**
	 * Both click targets send their events to onClick, which tells them apart by view id.
	 */
	protected void setListener() {
		common_head_layout_left_rl.setOnClickListener(this);
		send_mycode_btn.setOnClickListener(this);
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
}
