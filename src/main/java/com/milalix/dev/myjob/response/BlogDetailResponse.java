/*
 * Reply whose result is a UserDetailBean. It repeats the @HttpResponse annotation so that xUtils
 * parses it with JsonResponseParser as well.
 */
package com.milalix.dev.myjob.response;

import com.milalix.dev.myjob.bean.UserDetailBean;

import org.xutils.http.annotation.HttpResponse;

/**
 * 经验帖详情（带作者信息）
 */
@HttpResponse(parser = JsonResponseParser.class)
public class BlogDetailResponse extends BaseResponse {

	private UserDetailBean result;

	public UserDetailBean getResult() {
		return result;
	}

	public void setResult(UserDetailBean result) {
		this.result = result;
	}

}
