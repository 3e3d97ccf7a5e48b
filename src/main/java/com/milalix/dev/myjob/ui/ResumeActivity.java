/*
 * Shows the resume center (type 0) or an enterprise introduction (type 1) in a WebView, taking the
 * title and page from the intent extras "userid" and "type". Links under the app's own site prefix
 * load in place, and any other link is handed to WebPageJumpActivity. Page scripts reach Java
 * through the "wst" interface to store or clear login fields in the shared "myjob_common"
 * preferences and to open the system share chooser. init must follow findViewById because it sets
 * the title and configures the WebView.
 */
package com.milalix.dev.myjob.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milalix.dev.myjob.BaseActivity;
import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.util.CommonUtils;

/**
 * 简历中心
 * 
 */
@SuppressLint("SetJavaScriptEnabled")
public class ResumeActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "ResumeActivity";

	/** 标题左侧区域 */
	private RelativeLayout head_left_rl;
	/** 标题文本 */
	private TextView head_text_tv;

	/** H5页面 */
	private WebView resume_wv;

	/**
	 * Set in init and used by JSInterface to format share text.
	 */
	private Context mContext;

	/** 用户ID */
	private String userid;
	/** 类型：0-简历中心；1-企业介绍 */
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resume_activity);

		findViewById();
		// init runs before setListener; it only needs the views already looked up.
		init();
		setListener();
	}

	protected void findViewById() {
		head_left_rl = (RelativeLayout) this.findViewById(R.id.common_head_layout_left_rl);
		head_text_tv = (TextView) this.findViewById(R.id.common_head_layout_text);

		resume_wv = (WebView) this.findViewById(R.id.resume_wv);
	}

	@Override
	protected void init() {
		mContext = ResumeActivity.this;

		Bundle bundle = getIntent().getExtras();
		// When type is 1 this value is used as a company id in the page path.
		userid = bundle.getString("userid");
		type = bundle.getInt("type");
		// Any other type leaves the default title and loads no page.
		if (type == 0) {
			head_text_tv.setText(R.string.resume_center);
		} else if (type == 1) {
			head_text_tv.setText(R.string.enterprise_intro);
		}

		// No cache, so every visit fetches fresh content; JavaScript must be on for the "wst"
		// bridge to be callable.
		resume_wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		resume_wv.getSettings().setJavaScriptEnabled(true);
		resume_wv.getSettings().setSavePassword(false);
		resume_wv.getSettings().setSaveFormData(false);

		// Page scripts call methods as wst.name(...); only @JavascriptInterface methods are
		// exposed on newer Android versions.
		resume_wv.addJavascriptInterface(new JSInterface(), "wst");
		resume_wv.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.d(TAG, url);

				boolean b = false;

				String prefix = "https://jobs.example/shixibao_wap/";
				// Returning false lets the WebView load the URL itself, and true means it was
				// handled. A link under the prefix stays here, while any other URL opens
				// WebPageJumpActivity.
				b = url.startsWith(prefix);

				if (!b) {
					Intent intent = new Intent();
					intent.putExtra(WebPageJumpActivity.INTENT_JUMPKEY, url);
					intent.setClass(ResumeActivity.this, WebPageJumpActivity.class);
					startActivity(intent);
					b = true;
				} else {
					b = false;
				}
				return b;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Closes the dialog loadUrl opened; it also fires after in-place navigations.
				dismissProgressDialog();
			}
		});

		if (type == 0) {
			// The id is inserted as a path segment; "hidetitle/true" asks the page to hide its own
			// header, since this screen has one.
			loadUrl("https://jobs.example/shixibao_wap/index.php/Home/Found/resume" + "/userid/" + userid + "/hidetitle/true");
		} else if (type == 1) {
			loadUrl("https://jobs.example/shixibao_wap/index.php/Home/Found/enterprisecon" + "/companyid/" + userid + "/hidetitle/true");
		}

	}

	protected void setListener() {
		head_left_rl.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_head_layout_left_rl:// 返回
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 加载页面
	 * 
	 * @param url
	 */
	public void loadUrl(String url) {
		// When offline only a toast is shown; the current page stays and no dialog opens.
		if (resume_wv != null) {

			if (!CommonUtils.isConnect(ResumeActivity.this)) {// 网络异常
				showShortToast(R.string.network_exception);
			} else {
				resume_wv.loadUrl(url);
				// Shown after the load starts and dismissed in onPageFinished.
				showProgressDialog("页面加载中，请稍候...");
			}
		}
	}

	/**
	 * JS访问Java方法接口
	 */
	private final class JSInterface {
		/**
		 * 执行登录
		 * 
		 * @param username
		 */
		@JavascriptInterface
		public void startFunction(String username, String password, String userid, String isCompany) {
			// Bridge methods run on a WebView background thread, not the UI thread.
			Log.d(TAG, username + "-" + userid + "-" + isCompany);
			// Uses the same preference file and keys as registration, so a web login replaces the
			// stored user; the password is stored exactly as the page passes it.
			SharedPreferences sp = getSharedPreferences("myjob_common", MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("pref_key_user_username", username);
			editor.putString("pref_key_user_password", password);
			editor.putString("pref_key_user_userid", userid);
			editor.putString("pref_key_user_is_company", isCompany);
			editor.commit();
		}

		/**
		 * 退出登录
		 */
		@JavascriptInterface
		public void logoutAndroid() {
			Log.d(TAG, "logoutAndroid");

			SharedPreferences sp = getSharedPreferences("myjob_common", MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			// Putting null removes these three keys, and the other stored user keys are left as
			// they are.
			editor.putString("pref_key_user_username", null);
			editor.putString("pref_key_user_password", null);
			editor.putString("pref_key_user_userid", null);
			editor.commit();
		}

		/**
		 * 分享职位
		 * 
		 * @param title
		 * @param company
		 * @param place
		 * @param timespan
		 * @param degree
		 * @param description
		 */
		@JavascriptInterface
		public void sharePosition(String title, String company, String place, String timespan, String degree, String description) {
			Log.d(TAG, "sharePosition----" + title);

			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, title);
			// The format string takes the six job fields in this order.
			intent.putExtra(Intent.EXTRA_TEXT, mContext.getString(R.string.share_job_body_format, title, company, place, timespan, degree, description));
			startActivity(Intent.createChooser(intent, "分享"));
		}

		/**
		 * 邀请好友
		 * 
		 * @param name
		 * @param content
		 * @param str_share
		 * @param str_self
		 */
		@JavascriptInterface
		public void shareFriend(String name, String content, String str_share, String str_self) {
			Log.d(TAG, "shareFriend----" + str_share);

			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, "邀请好友");
			// The friend-invite format takes the name, content, share and self strings in that
			// order.
			intent.putExtra(Intent.EXTRA_TEXT, mContext.getString(R.string.share_friend_body_format, name, content, str_share, str_self));
			startActivity(Intent.createChooser(intent, "分享"));
		}

	}

}
