package com.milalix.dev.myjob.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.loopj.android.http.PersistentCookieStore;
import com.milalix.dev.myjob.ui.LoginActivity;
import com.milalix.dev.myjob.util.CommonUtils;

import org.apache.http.cookie.Cookie;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.HashMap;
import java.util.Map;

/**
 * 新版接口请求：带上登录时保存的会话Cookie，结果交给调用者的回调
 */
public class ApiRequest<T> {

	private Context context;
	private HttpMethod method;
	private String url;
	private Map<String, Object> params = new HashMap<String, Object>();
	private Callback.CommonCallback<T> callback;

	public ApiRequest(Context context, HttpMethod method, String url) {
		this.context = context;
		this.method = method;
		this.url = url;
	}

	public ApiRequest<T> setParams(Map<String, Object> params) {
		this.params = params;
		return this;
	}

	public ApiRequest<T> setCallback(Callback.CommonCallback<T> callback) {
		this.callback = callback;
		return this;
	}

	/**
	 * 回调对象原样交给xUtils，它从回调的类型参数得知结果类型
	 */
	public Callback.Cancelable send() {
		RequestParams requestParams = new RequestParams(url);
		requestParams.addHeader("Cookie", getCookie(context));
		for (Map.Entry<String, Object> param : params.entrySet()) {
			requestParams.addParameter(param.getKey(), param.getValue());
		}
		return x.http().request(method, requestParams, callback);
	}

	/**
	 * @return 登录时服务器给的Cookie（与HttpUtil同一存储），形如"name=value; name=value"
	 */
	public static String getCookie(Context context) {
		StringBuilder cookies = new StringBuilder();
		for (Cookie cookie : new PersistentCookieStore(context).getCookies()) {
			if (cookies.length() > 0) {
				cookies.append("; ");
			}
			cookies.append(cookie.getName()).append('=').append(cookie.getValue());
		}
		return cookies.toString();
	}

	/**
	 * 会话失效：回到登录界面（已在栈中则回到那一个，不再叠加）
	 */
	public static void doReLogin(Context context) {
		Intent intent = new Intent(context, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static boolean isNetworkAvailable(Context context) {
		return CommonUtils.isConnect(context);
	}

	/**
	 * @return 当前连接是否为WiFi
	 */
	public static boolean isWifiDataEnable(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

}
