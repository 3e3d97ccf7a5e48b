/*
 * Reply whose result is a bare JSON array of ResumeBean rather than a PageResult, so no total
 * count comes with it.
 */
package com.milalix.dev.myjob.response;

import com.milalix.dev.myjob.bean.ResumeBean;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 当前用户的简历列表
 */
@HttpResponse(parser = JsonResponseParser.class)
public class ResumeListResponse extends BaseResponse {

	private List<ResumeBean> result;

	public List<ResumeBean> getResult() {
		return result;
	}

	public void setResult(List<ResumeBean> result) {
		this.result = result;
	}

}
