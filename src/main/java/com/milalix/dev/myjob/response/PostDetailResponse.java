/*
 * Reply whose result is a PostDetailBean. Like the other detail replies, it leaves result null
 * when the parser falls back to status only.
 */
package com.milalix.dev.myjob.response;

import com.milalix.dev.myjob.bean.PostDetailBean;

import org.xutils.http.annotation.HttpResponse;

/**
 * 职位详情
 */
@HttpResponse(parser = JsonResponseParser.class)
public class PostDetailResponse extends BaseResponse {

	private PostDetailBean result;

	public PostDetailBean getResult() {
		return result;
	}

	public void setResult(PostDetailBean result) {
		this.result = result;
	}

}
