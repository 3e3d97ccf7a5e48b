/*
 * Collects feedback text and posts it, together with the stored user id, to the server's feedback
 * function. onClick checks the trimmed text and the connection before sending. The reply is
 * decoded as a CommonResult: state 0 clears the field and closes the screen, and other states show
 * a toast. Touching outside the field hides the keyboard, and onResume/onPause report this screen
 * to the analytics agent.
 */
package com.milalix.dev.myjob.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milalix.dev.myjob.BaseActivity;
import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.entity.result.BaseResult;
import com.milalix.dev.myjob.entity.result.CommonResult;
import com.milalix.dev.myjob.http.HttpUtil;
import com.milalix.dev.myjob.util.CommonUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout common_head_layout_left_rl;// 左侧返回按钮
	private TextView common_head_layout_text;// header title
	private EditText feedback_et;// 反馈内容
	private Button feedback_send_btn;// 发送反馈

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_activity);
		findViewById();
		init();
		setListener();
	}

	@Override
	protected void findViewById() {
		common_head_layout_left_rl = (RelativeLayout) findViewById(R.id.common_head_layout_left_rl);
		common_head_layout_text = (TextView) findViewById(R.id.common_head_layout_text);
		feedback_et = (EditText) findViewById(R.id.feedback_et);
		feedback_send_btn = (Button) findViewById(R.id.feedback_send_btn);
	}

	@Override
	protected void init() {
		common_head_layout_text.setText(getString(R.string.feedback));
	}

	@Override
	protected void setListener() {
		common_head_layout_left_rl.setOnClickListener(this);
		feedback_send_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_head_layout_left_rl:
			finish();
			break;
		case R.id.feedback_send_btn:
			// The text is trimmed, so input made only of whitespace counts as empty and nothing is
			// sent.
			String content = feedback_et.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				showShortToast("反馈内容不能为空！");
				return;
			}
			SharedPreferences setting = this.getSharedPreferences(
					"myjob_common", MODE_PRIVATE);
			// "0" is sent as userid when no user id has been stored.
			final String userid = setting.getString("pref_key_user_userid", "0");
			// The dialog is shown before the connection check, so the offline branch has to
			// dismiss it itself.
			showProgressDialog("正在发送反馈内容，请稍后");
			if (!CommonUtils.isConnect(this)) {
				dismissProgressDialog();
				showShortToast(R.string.network_exception);
				return;
			}
			RequestParams params = new RequestParams();
			params.put("userid", userid);
			params.put("content", content);
			HttpUtil.post(
					"https://app.example/mobileapi/do.php?function=feedbackFromPhone",
					params, new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							// Dismissed first, so no reply path below leaves the dialog open.
							dismissProgressDialog();
							String result = new String(responseBody);
							BaseResult objResult = CommonResult
									.decodeJson(result);
							// A reply that does not decode shows a long data-error toast and keeps
							// the screen open.
							if (objResult == null) {
								showLongToast(R.string.data_exception);
							} else {
								CommonResult common;
								switch (objResult.getState()) {
								case -1:// 数据异常
									showShortToast(R.string.data_exception);
									break;
								case 0:// 执行成功
									feedback_et.setText("");
									showShortToast("反馈成功，我们会尽快处理您的意见");
									finish();
									break;
								default:
									// Any state other than -1 and 0 shows the server's own msg
									// text.
									common = (CommonResult) objResult;
									showShortToast(common.getMsg());
									break;
								}
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							// A transport failure keeps the typed text in the field, so the user
							// can send it again.
							dismissProgressDialog();
							showShortToast("反馈失败，请重试");
						}
					});
			break;
		}
	}

	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that reaches the activity, rather than being consumed by a view, hides the
		// keyboard opened for the feedback field.
		CommonUtils.hideSoftInput(feedback_et);
		return super.onTouchEvent(event);
	}

	/**
	 * 页面跳转时统计
	 */
	public void onResume() {
		super.onResume();
		// Called together with MobclickAgent.onPause below, so the analytics agent sees both the
		// start and the end of each visit to this screen.
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
