/*
 * Sends a password-reset request for a registered mail address. findViewById sets the title and
 * fills in the address passed in the intent extra, but only if it matches the mail pattern. The
 * submit button runs doForgetPassword: checkMail validates the address, a warning dialog asks for
 * confirmation, and only a confirm while online posts the address to the reset function. A state 0
 * reply shows a toast and closes the screen; state -1 reports an unknown user.
 */
package com.milalix.dev.myjob.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.milalix.dev.myjob.BaseActivity;
import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.entity.result.BaseResult;
import com.milalix.dev.myjob.entity.result.CommonResult;
import com.milalix.dev.myjob.http.HttpUtil;
import com.milalix.dev.myjob.util.CommonUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class ForgetPasswordActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Extra key under which callers pass a mail address to fill in.
	 */
	public final static String INTENT_KEY_FORGET_MAIL = "intent_key_forget_mail";
	private AutoCompleteTextView mail_act;// 注册邮箱
	private Button forget_btn;// 提交找回密码
	private RelativeLayout headLeft_rl;// 返回按钮
	private TextView headTitleText;// 标题文字

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_password_activity);
		findViewById();
		init();
		setListener();
	}

	@Override
	protected void findViewById() {
		mail_act = (AutoCompleteTextView) findViewById(R.id.forget_account_act);
		forget_btn = (Button) findViewById(R.id.forget_forget_btn);
		headLeft_rl = (RelativeLayout) findViewById(R.id.common_head_layout_left_rl);
		headTitleText = (TextView) findViewById(R.id.common_head_layout_text);
		headTitleText.setText(R.string.login_forget_title);
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null && bundle.containsKey(INTENT_KEY_FORGET_MAIL)) {
				String mail = bundle.getString(INTENT_KEY_FORGET_MAIL);
				if (mail
						.matches("^\\w+([_]?\\w+)*@\\w+([\\.-]?\\w+){1,}(\\.\\w{2,3})+$")) {
					mail_act.setText(mail);
				}
			}
		}
	}

	@Override
	protected void setListener() {
		forget_btn.setOnClickListener(this);
		headLeft_rl.setOnClickListener(this);
	}

	@Override
	protected void init() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_head_layout_left_rl:
			defaultFinish();
			break;
		case R.id.forget_forget_btn:
			doForgetPassword();
			break;

		default:
			break;
		}
	}

	/**
	 * Returns true only for a non-empty address that matches the pattern. Each failure shows its
	 * own toast, so the caller only needs to test the result.
	 */
	private boolean checkMail(String mail) {
		boolean result = false;
		if (TextUtils.isEmpty(mail)) {
			showShortToast(R.string.login_registermail_empty);
		} else if (!mail
				.matches("^\\w+([_]?\\w+)*@\\w+([\\.-]?\\w+){1,}(\\.\\w{2,3})+$")) {
			showShortToast(R.string.login_mail_format);
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * 执行忘记密码操作
	 */
	private void doForgetPassword() {
		// Final so that the confirm listener can read it after the dialog closes.
		final String mail = mail_act.getEditableText().toString().trim();
		if (checkMail(mail)) {
			SweetAlertDialog alertDialog = new SweetAlertDialog(this,
					SweetAlertDialog.WARNING_TYPE);
			alertDialog.setTitleText("点击确定将密码发送到您的邮箱");
			alertDialog.setConfirmText("确定");
			alertDialog.setCancelText("取消");
			// Tapping outside the dialog closes it like cancel, and nothing is sent.
			alertDialog.setCanceledOnTouchOutside(true);
			alertDialog
					.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sDialog) {
							sDialog.dismissWithAnimation();
						}
					});
			alertDialog
					.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sDialog) {
							// 检测网络是否可用
							if (!CommonUtils.isConnect(ForgetPasswordActivity.this)) {
								showShortToast(R.string.network_exception);
							} else {
								sDialog.dismissWithAnimation();
								RequestParams params = new RequestParams();
								params.put("mail", mail);
								// The progress dialog opens only after the confirm dialog closes.
								// Both response callbacks dismiss it.
								showProgressDialog("正在请求服务器，请稍候");
								HttpUtil.post(
										"https://app.example/mobileapi/do.php?function=resetUserPwd2_0",
										params, new AsyncHttpResponseHandler() {

											@Override
											public void onSuccess(
													int statusCode,
													Header[] headers,
													byte[] responseBody) {
												dismissProgressDialog();
												String result = new String(
														responseBody);
												Log.i("test", result);
												BaseResult objResult = CommonResult
														.decodeJson(result);
												if (objResult == null) {
													showLongToast(R.string.data_exception);
												} else {
													switch (objResult
															.getState()) {
													case -1:// 用户名不存在
														showShortToast("该用户名不存在！");
														break;
													case 0:// 成功
														showShortToast("我们已将密码发送到您的邮箱！");
														finish();
														break;
													// Other states close the progress dialog without a
													// message and leave the screen open.
													default:
														break;
													}
												}
											}

											@Override
											public void onFailure(
													int statusCode,
													Header[] headers,
													byte[] responseBody,
													Throwable error) {
												dismissProgressDialog();
												showShortToast("执行忘记密码失败");
											}
										});
							}
						}
					});
			alertDialog.show();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch that reaches the activity hides the keyboard opened for the mail field.
		CommonUtils.hideSoftInput(mail_act);
		return super.onTouchEvent(event);
	}

	/**
	 * 点击手机的返回键时关闭页面
	 */
	@Override
	public void onBackPressed() {
		// The back key closes the screen with finish(), not with the defaultFinish() that the
		// header button uses.
		finish();
	}

}
