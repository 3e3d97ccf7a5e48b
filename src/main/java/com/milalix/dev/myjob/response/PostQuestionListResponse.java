/*
 * Paged reply of PostQuestionListBean items in a PageResult, covering both questions and their
 * answers. The request decides which level comes back, not this type.
 */
package com.milalix.dev.myjob.response;

import com.milalix.dev.myjob.bean.PostQuestionListBean;

import org.xutils.http.annotation.HttpResponse;

/**
 * 职位的问题或问题的回答（分页）
 */
@HttpResponse(parser = JsonResponseParser.class)
public class PostQuestionListResponse extends BaseResponse {

	private PageResult<PostQuestionListBean> result;

	public PageResult<PostQuestionListBean> getResult() {
		return result;
	}

	public void setResult(PageResult<PostQuestionListBean> result) {
		this.result = result;
	}

}
