/*
 * Hosts a WebView that loads the app's mobile site and bridges it to native code. onCreateView
 * builds the view once, configures the WebView, registers JSInterface under the name "wst",
 * attaches a WebViewClient and loads the start URL with the stored user id. The client keeps links
 * outside the site prefix out of the WebView and shows a progress dialog for each page. It also
 * records a failed URL in lastFailUrl, so the reload button and loadViewWithURL can retry it. Page
 * scripts call JSInterface to store or remove login data in the shared "myjob_common" preferences,
 * share text and read a stored location.
 */
package com.milalix.dev.myjob.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.ui.MainActivity;
import com.milalix.dev.myjob.ui.WebPageJumpActivity;
import com.milalix.dev.myjob.util.CommonUtils;

/**
 * WebView
 */
public class WebViewFragment extends Fragment implements MainActivity.LoadViewInterface {
    private static final String TAG = "WebViewFragment";
    private View mFrameView;
    private WebView mWebView;
    /**
     * Error overlay shown by onReceivedError and hidden again by the next page that finishes
     * without an error.
     */
    private View mAlertView;
    /**
     * Set on error and cleared at each page start; it is the URL the reload button loads.
     */
    private String lastFailUrl = null;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Everything, including the first page load, happens only when the view is first inflated;
        // later calls reuse the existing view and page.
        if (mFrameView == null) {
            mFrameView = inflater.inflate(R.layout.fragment_webview, container, false);
            mWebView = (WebView) mFrameView.findViewById(R.id.fragment_webview_webview);
            mAlertView = mFrameView.findViewById(R.id.fragment_webview_rl_alert);

            Button reload = (Button) mFrameView.findViewById(R.id.fragment_webview_btn_reload);
            reload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadViewWithURL(lastFailUrl);
                }
            });

            WebSettings settings = mWebView.getSettings();
            // Pages are always fetched from the network rather than the WebView cache.
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            settings.setJavaScriptEnabled(true); // 支持js
            settings.setSavePassword(false);
            settings.setSaveFormData(false);// 不保存表单数据
            settings.setDomStorageEnabled(true); // 开启DOM storage API 功能

            String initUrl = "https://app.example/mobile/index.php/Home/Loginapi/preindex.html?inclient=true&clientname=android";
            if (getActivity() != null) {
                SharedPreferences sp = getActivity().getSharedPreferences("myjob_common", Activity.MODE_PRIVATE);
                // A missing user id reads as "0". logoutAndroid removes the key, which gives
                // "&userid=0", while an empty stored id skips the parameter.
                String userid = sp.getString("pref_key_user_userid", "0");
                if (!TextUtils.isEmpty(userid)) {
                    initUrl += "&userid=" + userid;
                }
            }

            // 添加特定的JSInterface，在javascript中调用
            mWebView.addJavascriptInterface(new JSInterface(), "wst");

            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Log.d(TAG, "shouldOverrideUrlLoading " + url);
                    // Returning true stops the WebView from loading the URL after handing it to
                    // WebPageJumpActivity; returning false lets pages under the site prefix load
                    // in place.
                    boolean stay = url.startsWith("https://app.example/mobile/");
                    // 不在原站点内，交给WebPageJumpActivity打开
                    if (!stay) {
                        Intent intent = new Intent();
                        intent.putExtra(WebPageJumpActivity.INTENT_JUMPKEY, url);
                        intent.setClass(getActivity(), WebPageJumpActivity.class);
                        startActivity(intent);
                        return true;
                    }
                    return false;
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // A new load starts with no recorded failure. The previous dialog is dismissed
                    // first because showProgressDialog overwrites progress and would otherwise
                    // lose track of it.
                    lastFailUrl = null;
                    dismissProgressDialog();
                    showProgressDialog("页面加载中...");
                    Log.d(TAG, "onPageStarted " + url);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    dismissProgressDialog();
                    Log.d(TAG, "onPageFinished " + url);
                    // If an error was reported during this load, lastFailUrl is still set, so the
                    // alert view stays visible.
                    if (lastFailUrl == null)
                        mAlertView.setVisibility(View.GONE);
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    // For example, if a page fails while offline, the alert appears and tapping
                    // reload calls loadViewWithURL with that URL, which checks the connection
                    // first.
                    lastFailUrl = failingUrl;
                    mAlertView.setVisibility(View.VISIBLE);
                    Log.d(TAG, "onReceivedError " + failingUrl);
                }
            });

            mWebView.loadUrl(initUrl);
        } else {
            ViewGroup parent = (ViewGroup) mFrameView.getParent();
            if (parent != null)
                parent.removeAllViewsInLayout();
        }
        return mFrameView;
    }

    /**
     * Holds only the most recently shown dialog.
     */
    protected SweetAlertDialog progress;

    protected void showProgressDialog(String message) {
        // Skips the dialog when the fragment is detached, since getActivity returns null then.
        if (getActivity() != null) {
            progress = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
            progress.getProgressHelper().setBarColor(getResources().getColor(R.color.waitbar));

            progress.setTitleText(message);
            progress.setCanceledOnTouchOutside(false);
            progress.show();
        }
    }

    protected void dismissProgressDialog() {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Closes a still-open loading dialog before the fragment goes away.
        dismissProgressDialog();
        super.onDestroy();
    }

    @Override
    public void loadViewWithURL(String url) {
        Log.d(TAG, "myWebView is " + mWebView);
        if (mWebView == null || getActivity() == null) {
            return;
        }

        if (!CommonUtils.isConnect(getActivity())) {
            Toast.makeText(getActivity(), R.string.network_exception, Toast.LENGTH_LONG).show();
            return;
        }

        Log.d(TAG, "myWebView load url  " + url);
        mWebView.loadUrl(url);
    }

    /* 服务器端（JS）调用Android的接口，采用@JavascriptInterface annotation */
    private final class JSInterface {
        /**
         * js注入后,js 调用这个方法
         */
        @JavascriptInterface
        public void startFunction(String username, String password, String userid, String isCompany) {
            Log.d(TAG, username + "-" + userid + "-" + isCompany);

            // Stores the login data supplied by the page under the keys SettingFragment reads for
            // the header and onCreateView reads for the user id.
            SharedPreferences sp = getActivity().getSharedPreferences("myjob_common", Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("pref_key_user_username", username);
            editor.putString("pref_key_user_password", password);
            editor.putString("pref_key_user_userid", userid);
            editor.putString("pref_key_user_is_company", isCompany);
            editor.commit();
        }

        /** android端登出通知 **/
        @JavascriptInterface
        public void logoutAndroid() {
            Log.d(TAG, "logoutAndroid");

            SharedPreferences sp = getActivity().getSharedPreferences("myjob_common", Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            // Putting null removes these keys, so later reads get their defaults instead of the
            // old values.
            editor.putString("pref_key_user_username", null);
            editor.putString("pref_key_user_password", null);
            editor.putString("pref_key_user_userid", null);
            editor.commit();
        }

        @JavascriptInterface
        public void sharePosition(String title, String company, String place, String timespan, String degree,
                String description) {
            Log.d(TAG, "sharePosition----" + title);
            // Builds a plain-text share intent whose body is share_job_body_format filled with the
            // six arguments in order, and lets the user pick the target app.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            String text = getActivity().getString(R.string.share_job_body_format, title, company, place, timespan,
                    degree, description);
            intent.putExtra(Intent.EXTRA_TEXT, text);
            startActivity(Intent.createChooser(intent, "分享"));
        }

        @JavascriptInterface
        public void shareFriend(String name, String content, String str_share, String str_self) {
            Log.d(TAG, "shareFriend----" + str_share);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // Same chooser flow as sharePosition, but with the four invite arguments.
            intent.putExtra(Intent.EXTRA_SUBJECT, "邀请好友");
            String text = getActivity().getString(R.string.share_friend_body_format, name, content, str_share, str_self);
            intent.putExtra(Intent.EXTRA_TEXT, text);
            startActivity(Intent.createChooser(intent, "分享"));
        }

        @JavascriptInterface
        public String getLocation() {
            Log.d(TAG, "invoke getLocation");
            String location = null;
            if (getActivity() != null) {
                SharedPreferences sp = getActivity().getSharedPreferences("myjob_common", Activity.MODE_PRIVATE);
                String longitude = sp.getString("pref_key_longitude", null);
                String latitude = sp.getString("pref_key_latitude", null);
                // Both coordinates must be non-empty. For example, longitude "116.40" and latitude
                // "39.90" return "116.40-39.90"; otherwise the page gets null.
                if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
                    location = longitude + "-" + latitude;
                }
            }
            Log.d(TAG, "return location " + location);
            return location;
        }
    }
}
