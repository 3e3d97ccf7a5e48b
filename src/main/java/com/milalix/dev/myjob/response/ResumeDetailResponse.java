/*
 * Reply carrying a single ResumeDetailBean. Read it only after rspCode is 1, since an error reply
 * leaves result null.
 */
package com.milalix.dev.myjob.response;

import com.milalix.dev.myjob.bean.ResumeDetailBean;

import org.xutils.http.annotation.HttpResponse;

/**
 * 一份简历的全部内容
 */
@HttpResponse(parser = JsonResponseParser.class)
public class ResumeDetailResponse extends BaseResponse {

	private ResumeDetailBean result;

	public ResumeDetailBean getResult() {
		return result;
	}

	public void setResult(ResumeDetailBean result) {
		this.result = result;
	}

}
