/*
 * Paged reply of Comment items, used for both comments and replies. The request decides which of
 * the two it holds.
 */
package com.milalix.dev.myjob.response;

import com.milalix.dev.myjob.bean.Comment;

import org.xutils.http.annotation.HttpResponse;

/**
 * 经验帖的评论或评论的回复（分页）
 */
@HttpResponse(parser = JsonResponseParser.class)
public class ListResponse extends BaseResponse {

	private PageResult<Comment> result;

	public PageResult<Comment> getResult() {
		return result;
	}

	public void setResult(PageResult<Comment> result) {
		this.result = result;
	}

}
