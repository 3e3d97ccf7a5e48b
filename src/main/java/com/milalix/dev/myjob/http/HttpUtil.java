/*
 * Sends posts through one static AsyncHttpClient, so every post shares its settings and the cookie
 * store passed to setCookieStore. The store must be set before later posts for those posts to
 * carry the session cookies.
 */
package com.milalix.dev.myjob.http;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.client.CookieStore;

/**
 * 网络请求工具，所有请求共用一个客户端
 */
public class HttpUtil {
	
	private static AsyncHttpClient client = new AsyncHttpClient();
	
	/**
	 * 保存服务器给的Cookie（登录、注册时的会话）
	 */
	public static void setCookieStore(CookieStore cookieStore) {
		client.setCookieStore(cookieStore);
	}
	
	/**
	 * @param url 完整的请求地址
	 */
	public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		client.post(url, params, responseHandler);
	}

}
