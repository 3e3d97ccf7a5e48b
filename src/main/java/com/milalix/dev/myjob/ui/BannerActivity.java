/*
 * Displays the web page whose URL comes in the intent's "url" extra, in a WebView with JavaScript,
 * pinch zoom and a wide viewport enabled. Clicked links load in the same WebView, and the back key
 * walks through its history before leaving the screen.
 */
package com.milalix.dev.myjob.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.ui.base.BaseSwipeBackActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_banner)
public class BannerActivity extends BaseSwipeBackActivity {

    @ViewInject(R.id.banner_wv)
    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true); // 启用内置缩放
        webSettings.setSupportZoom(true); // 支持缩放
        webSettings.setDisplayZoomControls(false); // 隐藏缩放控件
        // Wide viewport together with overview mode lays the page out at its own width and then
        // zooms out so it fits the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setLoadWithOverviewMode(true);

        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new UrlOverrideClient());

        String url = getIntent().getStringExtra("url");
        webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the pages visited in this WebView; only when there is no history does
        // it fall through to the activity's default back handling.
        if(keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()){
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private class UrlOverrideClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps every clicked link inside this WebView
            // instead of handing it to another app.
            view.loadUrl(url);
            return true;
        }
    }
}
