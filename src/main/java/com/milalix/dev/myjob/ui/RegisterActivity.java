/*
 * Collects an email and password, checks them locally, then posts the email and an MD5 digest of
 * the password to the registration endpoint. A response with state 0 stores the returned user,
 * with the local mail and digest, in the "myjob_common" preferences and in the local database
 * through UserDao. It then opens MainActivity, returns RESULT_OK and finishes; state -1 shows the
 * server's message. onCreate must run findViewById before setListener and init, because both use
 * the views it looks up. The soft keyboard is hidden after every click, on touches the activity
 * receives, and on back.
 */
package com.milalix.dev.myjob.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milalix.dev.myjob.BaseActivity;
import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.config.Constants;
import com.milalix.dev.myjob.db.DataHelper;
import com.milalix.dev.myjob.db.dao.UserDao;
import com.milalix.dev.myjob.entity.User;
import com.milalix.dev.myjob.entity.result.BaseResult;
import com.milalix.dev.myjob.entity.result.CommonResult;
import com.milalix.dev.myjob.entity.result.RegisterResult;
import com.milalix.dev.myjob.http.HttpUtil;
import com.milalix.dev.myjob.util.CommonUtils;
import com.milalix.dev.myjob.util.SecurityUtil;
import com.j256.ormlite.dao.Dao;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import org.apache.http.Header;

/**
 * 注册界面
 * 
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	/** 邮箱输入框 */
	private AutoCompleteTextView mail_act;
	/** 密码输入框 */
	private EditText password_et;
	/** 注册按钮 */
	private Button register_btn;

	/** 标题左侧区域 */
	private RelativeLayout headLeft_rl;
	/** 标题文本 */
	private TextView headTitleText;

	/** 邮箱 */
	private String mail;
	/** 密码 */
	private String password;

	/**
	 * Set in init and used after a successful registration to get the user Dao, so it must exist
	 * before the first register click.
	 */
	private DataHelper dataHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_activity);

		// Views are looked up first because the listeners and the title text below need them.
		findViewById();
		setListener();
		init();
	}

	protected void findViewById() {
		mail_act = (AutoCompleteTextView) this.findViewById(R.id.edt_register_account_act);
		password_et = (EditText) this.findViewById(R.id.edt_register_password_edt);
		register_btn = (Button) this.findViewById(R.id.register_register_btn);

		headLeft_rl = (RelativeLayout) this.findViewById(R.id.common_head_layout_left_rl);
		headTitleText = (TextView) this.findViewById(R.id.common_head_layout_text);
		headTitleText.setText(R.string.register_title);
	}

	protected void setListener() {
		register_btn.setOnClickListener(this);
		headLeft_rl.setOnClickListener(this);
	}

	protected void init() {
		dataHelper = DataHelper.getHelper(RegisterActivity.this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_head_layout_left_rl:// 返回
			defaultFinish();
			break;

		case R.id.register_register_btn:// 注册
			doRegister();
			break;

		default:
			break;
		}
		// Runs after every click, including the back area; it returns early when no view has
		// focus.
		hideInput();
	}

	/**
	 * 邮箱验证
	 * 
	 * @param mail
	 * @return true:验证通过，false:验证未通过
	 */
	private boolean checkMail(String mail) {
		boolean valid = false;

		// The empty check comes first, so the regex never sees a null string and only one toast is
		// shown.
		if (TextUtils.isEmpty(mail)) {// 1. 非空判断
			showShortToast(R.string.login_mail_empty);
		} else if (!mail.matches("^\\w+([_]?\\w+)*@\\w+([\\.-]?\\w+){1,}(\\.\\w{2,3})+$")) {// 2. 格式是否正确
			showShortToast(R.string.login_mail_format);
		} else {
			valid = true;
		}

		return valid;
	}

	/**
	 * 密码验证
	 * 
	 * @param password
	 * @return true:验证通过，false:验证未通过
	 */
	private boolean checkPassword(String password) {
		boolean valid = false;

		if (TextUtils.isEmpty(password)) {// 1. 非空判断
			showShortToast(R.string.login_password_empty);
		} else if (password.length() >= 6 && password.length() <= 20) {// 2.长度判断
			valid = true;
		} else {
			showShortToast(R.string.login_password_format);
		}

		return valid;
	}

	private void doRegister() {
		// Both values are trimmed before checking and hashing, so surrounding spaces never become
		// part of the credentials.
		mail = mail_act.getEditableText().toString().trim();
		password = password_et.getEditableText().toString().trim();

		// The && short-circuits, so a bad mail skips the password check and its toast.
		if (checkMail(mail) && checkPassword(password)) {
			if (!CommonUtils.isConnect(RegisterActivity.this)) {// 网络异常
				showShortToast(R.string.network_exception);
			} else {// 网络连接正常，进行注册操作
				showProgressDialog(getString(R.string.login_register_now));

				// Only this digest is sent, and it is the same value later written to preferences
				// and the database.
				String password_md5 = SecurityUtil.md5(password);// 密码MD5加密

				RequestParams params = new RequestParams();
				params.put("mail", mail);
				params.put("password", password_md5);

				HttpUtil.post("https://jobs.example/shixibao/mobileapi/do.php?function=regisAndLogin2_0", params, new AsyncHttpResponseHandler() {
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						// Decoded with the platform default charset.
						String result = new String(responseBody);

						// Dismissed before parsing so the dialog closes on every success path,
						// including bad data.
						dismissProgressDialog();

						BaseResult objResult = RegisterResult.decodeJson(result);
						if (objResult == null) {
							showLongToast(R.string.data_exception);// 数据异常
						} else {
							switch (objResult.getState()) {
							case 0:
								// The cast relies on decodeJson returning a RegisterResult for
								// state 0 and a CommonResult for state -1.
								RegisterResult registerResult = (RegisterResult) objResult;
								if (registerResult.getMsg() != null) {
									// 获取注册返回的用户基本信息
									User userEntity = registerResult.getMsg();

									if (userEntity != null) {
										// Overwrites the server copy with the mail and digest that
										// were submitted, so stored credentials match what was
										// sent.
										userEntity.setMail(mail);
										userEntity.setPassword(password_md5);

										// 数据保存至配置文件中
										SharedPreferences sp = getSharedPreferences("myjob_common", MODE_PRIVATE);
										SharedPreferences.Editor editor = sp.edit();
										editor.putString("pref_key_user_mail", userEntity.getMail());
										editor.putString("pref_key_user_password", userEntity.getPassword());
										editor.putString("pref_key_user_userid", userEntity.getUserid());
										editor.putString("pref_key_user_username", userEntity.getName());
										editor.putInt("appstate", 2);
										editor.putString("pref_key_user_hidenumber", userEntity.getHidenumber());

										if (userEntity.getHeadimgurl() != null) {
											// Builds a local path under Constants.IMAGE_PATH_ROOT
											// from the last segment of the avatar URL; no image is
											// fetched here.
											String local_avatar_url = new StringBuilder(Constants.IMAGE_PATH_ROOT).append(File.separator).append(
													CommonUtils.lastName(userEntity.getHeadimgurl())).toString();
											editor.putString("pref_key_user_headimg", local_avatar_url);
										}
										// commit writes synchronously, so the values are on disk
										// before MainActivity starts.
										editor.commit();
									}

									// DB operation
									UserDao userDao = new UserDao();
									// A database failure is only printed; navigation to the main
									// screen still happens.
									try {
										Dao<User, Integer> dao = dataHelper.getUserDao();

										userDao.saveUserBaseInfoToDB(dao, userEntity.getUserid(), userEntity.getName(), userEntity.getMobile(),
												userEntity.getHidenumber(), userEntity.getCity(), userEntity.getSchool(), userEntity.getDesc(),
												userEntity.getMail(), userEntity.getPassword(), userEntity.getGender(), userEntity.getAge(),
												userEntity.getHeadimgurl());
									} catch (Exception e) {
										e.printStackTrace();
									}
									startActivity(MainActivity.class);// 进入应用主堂
									// RESULT_OK tells the calling screen to close as well, before
									// this one finishes.
									setResult(RESULT_OK);// 登录界面随之关闭
									finish();// 关闭注册界面
								}
								break;
							case -1:
								CommonResult commonResult = (CommonResult) objResult;
								showShortToast(commonResult.getMsg());
								break;

							// Any other state shows nothing; the dialog is already dismissed.
							default:
								break;
							}
						}
					}

					// HTTP errors and network failures share one generic toast.
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						dismissProgressDialog();
						showShortToast("注册失败");
					}
				});
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		hideInput();
		return super.onTouchEvent(event);
	}

	private void hideInput() {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = getCurrentFocus();
		// 无焦点控件时无需隐藏键盘
		if (focus == null) {
			return;
		}
		inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPause so the analytics agent can track this screen's session.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onBackPressed() {
		// Calls finish directly instead of super.onBackPressed.
		hideInput();
		finish();
	}
}
