/*
 * Typed reply whose result is one ActivityBean. When the parser falls back to status only, result
 * stays null.
 */
package com.milalix.dev.myjob.response;

import com.milalix.dev.myjob.bean.ActivityBean;

import org.xutils.http.annotation.HttpResponse;

/**
 * 活动详情
 */
@HttpResponse(parser = JsonResponseParser.class)
public class ActivityDetailResponse extends BaseResponse {

	private ActivityBean result;

	public ActivityBean getResult() {
		return result;
	}

	public void setResult(ActivityBean result) {
		this.result = result;
	}

}
