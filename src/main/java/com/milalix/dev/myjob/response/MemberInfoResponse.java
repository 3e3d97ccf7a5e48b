/*
 * Reply carrying one FollowUserBean, the same type as the rows of FollowListResponse, so list rows
 * and single lookups share a bean type.
 */
package com.milalix.dev.myjob.response;

import com.milalix.dev.myjob.bean.FollowUserBean;

import org.xutils.http.annotation.HttpResponse;

/**
 * 一个用户的基本信息
 */
@HttpResponse(parser = JsonResponseParser.class)
public class MemberInfoResponse extends BaseResponse {

	private FollowUserBean result;

	public FollowUserBean getResult() {
		return result;
	}

	public void setResult(FollowUserBean result) {
		this.result = result;
	}

}
