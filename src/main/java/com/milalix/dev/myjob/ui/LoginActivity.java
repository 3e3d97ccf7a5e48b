/*
 * Signs a user in by email and password. doLogin trims and checks both fields, then sends the
 * email with an MD5 digest of the password. On a state-0 reply, it stores the account in the
 * myjob_common preferences and in the local database before opening MainActivity. The static mail
 * and password fields carry the entered values from doLogin into the response callback, and the
 * static dataHelper set in init supplies the user DAO there. A registration that succeeds also
 * closes this screen through onActivityResult, and the forgot-password link passes on any typed
 * email.
 */
package com.milalix.dev.myjob.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.milalix.dev.myjob.BaseActivity;
import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.config.Constants;
import com.milalix.dev.myjob.db.DataHelper;
import com.milalix.dev.myjob.db.dao.UserDao;
import com.milalix.dev.myjob.entity.User;
import com.milalix.dev.myjob.entity.result.BaseResult;
import com.milalix.dev.myjob.entity.result.CommonResult;
import com.milalix.dev.myjob.entity.result.LoginResult;
import com.milalix.dev.myjob.http.HttpUtil;
import com.milalix.dev.myjob.util.AsyncImageTask;
import com.milalix.dev.myjob.util.CommonUtils;
import com.milalix.dev.myjob.util.SecurityUtil;
import com.j256.ormlite.dao.Dao;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;

import org.apache.http.Header;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private Button headLeftBtn;
	private TextView headTitleText;
	private AutoCompleteTextView mail_act; // 邮箱
	private EditText password_et; // 密码
	private Button login_btn; // 登录
	private TextView register_tv, forget_password_tv;

	private static DataHelper dataHelper;

	private static String mail;
	private static String password;

	/**
	 * Request code matched in onActivityResult to recognise the result of the registration screen.
	 */
	private static final int REQUEST_CODE_REGISTER = 9001;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		findViewById();
		init();
		setListener();
	}

	@Override
	protected void findViewById() {
		mail_act = (AutoCompleteTextView) findViewById(R.id.login_account_act);
		password_et = (EditText) findViewById(R.id.login_password_edt);
		login_btn = (Button) findViewById(R.id.login_login_btn);
		register_tv = (TextView) findViewById(R.id.login_register_tv);
		forget_password_tv = (TextView) findViewById(R.id.forget_password_tv);
		headLeftBtn = (Button) findViewById(R.id.common_head_layout_left_btn);
		headLeftBtn.setVisibility(View.GONE);
		headTitleText = (TextView) findViewById(R.id.common_head_layout_text);
		headTitleText.setText(R.string.login_title);
	}

	@Override
	protected void init() {
		dataHelper = DataHelper.getHelper(LoginActivity.this);
	}

	@Override
	protected void setListener() {
		login_btn.setOnClickListener(this);
		register_tv.setOnClickListener(this);
		forget_password_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_login_btn:
			doLogin();
			break;
		case R.id.forget_password_tv:
			Bundle bundle = new Bundle();
			// A blank email field is simply not passed, so the next screen gets no extra.
			String m = mail_act.getEditableText().toString();
			if (!TextUtils.isEmpty(m)) {
				bundle.putString("intent_key_forget_mail", m);
			}
			startActivity(ForgetPasswordActivity.class, bundle);
			break;
		case R.id.login_register_tv:
			startActivityForResult(RegisterActivity.class, null,
					REQUEST_CODE_REGISTER);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a registration that returns RESULT_OK closes login; cancelling leaves it open.
		if (REQUEST_CODE_REGISTER == requestCode && RESULT_OK == resultCode) {
			defaultFinish();
		}
	}

	/**
	 * 检查邮箱是是否为空。
	 */
	private boolean checkMail(String m) {
		// Returns false and shows a toast when the email is empty; no format check is made.
		boolean b = true;
		if (TextUtils.isEmpty(m)) {
			showShortToast(R.string.login_mail_empty);
			b = false;
		}
		return b;
	}

	/**
	 * 检查密码是否为空及长度是否在6到20位之间。
	 */
	private boolean checkPassword(String p) {
		boolean b = true;
		if (TextUtils.isEmpty(p)) {
			showShortToast(R.string.login_password_empty);
			b = false;
		} else {
			// The limits apply to the trimmed text from doLogin; for example " abc12 " becomes
			// "abc12", five characters, and is rejected.
			if (p.length() < 6 || p.length() > 20) {
				showShortToast(R.string.login_password_format);
				b = false;
			}
		}
		return b;
	}

	/**
	 * 登录。
	 */
	private void doLogin() {
		mail = mail_act.getEditableText().toString().trim();
		password = password_et.getEditableText().toString().trim();

		// Because of short-circuit order, an empty email stops before the password is checked, so
		// only one toast appears.
		if (!checkMail(mail) || !checkPassword(password))
			return;
		if (!CommonUtils.isConnect(LoginActivity.this)) {
			showShortToast(R.string.network_exception);
		} else {
			showProgressDialog(getString(R.string.login_login_now));
			// 密码以MD5摘要提交。
			String md5Password = SecurityUtil.md5(password);
			RequestParams params = new RequestParams();
			params.put("mail", mail);
			params.put("password", md5Password);
			HttpUtil.post("https://shixi.example/shixibao/mobileapi/do.php?function=login2_0", params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							dismissProgressDialog();
							String result = new String(responseBody);
							BaseResult objResult = LoginResult
									.decodeJson(result);
							// A null result from decodeJson is treated as a malformed reply.
							if (objResult == null) {
								showShortToast(R.string.data_exception);
								return;
							}
							switch (objResult.getState()) {
							case -1:
								// State -1 replies carry a message text that is shown to the user
								// as is.
								CommonResult commonResult = (CommonResult) objResult;
								showShortToast(commonResult.getMsg());
								break;
							case 0:
								LoginResult loginResult = (LoginResult) objResult;
								if (loginResult.getMsg() != null) {
									User userEntity = loginResult.getMsg()
											.getBasic();
									if (userEntity != null) {
										// The returned user gets the entered email and the digest,
										// so the stored credentials match what was sent.
										userEntity.setMail(mail);
										userEntity.setPassword(md5Password);
										/* 配置公共数据至SharedPreferences */
										SharedPreferences.Editor editor = getSharedPreferences(
												"myjob_common",
												Context.MODE_PRIVATE).edit();
										editor.putString(
												"pref_key_user_mail",
												userEntity.getMail());
										editor.putString(
												"pref_key_user_password",
												userEntity.getPassword());
										editor.putString(
												"pref_key_user_userid",
												userEntity.getUserid());
										editor.putString(
												"pref_key_user_username",
												userEntity.getName());
										editor.putInt("appstate", 2);
										editor.putString("pref_key_user_hidenumber", userEntity.getHidenumber());
										String avatarUrl = userEntity.getHeadimgurl();
										if (avatarUrl != null) {
											// The saved avatar path joins IMAGE_PATH_ROOT, a file
											// separator and CommonUtils.lastName of the URL; the
											// AsyncImageTask below is given the same root.
											String url = Constants.IMAGE_PATH_ROOT + File.separator
													+ CommonUtils.lastName(userEntity
															.getHeadimgurl());
											editor.putString(
													"pref_key_user_headimg",
													url);
										}

										// commit writes synchronously, so the userid is stored
										// before MainActivity starts.
										editor.commit();

										AsyncImageTask task = new AsyncImageTask(Constants.IMAGE_PATH_ROOT);
										task.execute(userEntity.getHeadimgurl());
									}
									/* 配置用户信息至数据库. */
									UserDao userDao = new UserDao();
									// Database errors are printed and ignored; login still goes on
									// to MainActivity.
									try {
										Dao<User, Integer> userDaoOpe = dataHelper
												.getUserDao();
										userDao.saveUserBaseInfoToDB(
												userDaoOpe,
												userEntity.getUserid(),
												userEntity.getName(),
												userEntity.getMobile(),
												userEntity.getHidenumber(),
												userEntity.getCity(),
												userEntity.getSchool(),
												userEntity.getDesc(),
												userEntity.getMail(),
												userEntity.getPassword(),
												userEntity.getGender(),
												userEntity.getAge(),
												userEntity.getHeadimgurl());
									} catch (Exception e) {
										e.printStackTrace();
									}

									// 进入主界面
									startActivity(MainActivity.class);
									// Closes login after MainActivity has been started.
									finish();
								}
								break;
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							// A network or HTTP failure closes the dialog and shows a generic
							// toast; the entered values stay in the fields.
							dismissProgressDialog();
							showShortToast("登录失败");
						}
					});
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that reach the activity itself hide the soft keyboard attached to the email
		// field.
		CommonUtils.hideSoftInput(mail_act);
		return super.onTouchEvent(event);
	}

	/**
	 * 折叠自身界面
	 */
	@Override
	public void onBackPressed() {
		// Back closes this screen directly.
		finish();
	}

}
