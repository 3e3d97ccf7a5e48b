/*
 * Reply whose result is a PostListResult. SendingFragment reads its getList() only when rspCode is
 * 1.
 */
package com.milalix.dev.myjob.response;

import com.milalix.dev.myjob.bean.PostListResult;

import org.xutils.http.annotation.HttpResponse;

/**
 * 职位列表（分页）
 */
@HttpResponse(parser = JsonResponseParser.class)
public class JobResponse extends BaseResponse {

	private PostListResult result;

	public PostListResult getResult() {
		return result;
	}

	public void setResult(PostListResult result) {
		this.result = result;
	}

}
