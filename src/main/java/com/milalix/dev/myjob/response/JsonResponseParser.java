/*
 * Parses a reply into the requested type. When typed parsing throws, it parses the text as a plain
 * JSON object and fills only the status fields of a fresh instance of the result class, leaving
 * result null.
 */
package com.milalix.dev.myjob.response;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

import java.lang.reflect.Type;

/**
 * 新版接口的 JSON 解析（fastjson）。JSON 的属性名取自 bean 的 get/set 方法名，而不是字段名。
 * 出错时服务器可能在 result 里放 "" 或 []，这时只填 rspCode 和 rspMsg。
 */
public class JsonResponseParser implements ResponseParser {

	/**
	 * Performs no checks, so every reply text reaches parse.
	 */
	@Override
	public void checkResponse(UriRequest request) throws Throwable {
	}

	@Override
	public Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable {
		try {
			return JSON.parseObject(result, resultType);
		} catch (JSONException e) {
			JSONObject json = JSON.parseObject(result);
			// The fallback needs the result class to have a no-argument constructor and to extend
			// BaseResponse; otherwise the instantiation or the cast throws.
			BaseResponse response = (BaseResponse) resultClass.newInstance();
			response.setRspCode(json.getIntValue("rspCode"));
			response.setRspMsg(json.getString("rspMsg"));
			return response;
		}
	}

}
