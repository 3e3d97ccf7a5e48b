/*
 * Paged reply of FollowUserBean entries, used for several user lists. The same bean is also the
 * single result of MemberInfoResponse.
 */
package com.milalix.dev.myjob.response;

import com.milalix.dev.myjob.bean.FollowUserBean;

import org.xutils.http.annotation.HttpResponse;

/**
 * 用户列表（分页）：关注、粉丝、实习之星
 */
@HttpResponse(parser = JsonResponseParser.class)
public class FollowListResponse extends BaseResponse {

	private PageResult<FollowUserBean> result;

	public PageResult<FollowUserBean> getResult() {
		return result;
	}

	public void setResult(PageResult<FollowUserBean> result) {
		this.result = result;
	}

}
