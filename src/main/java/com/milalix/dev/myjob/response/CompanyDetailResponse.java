/*
 * Reply carrying a single CompanyListBean as result, the same bean type used for the rows of
 * CompanyListResponse.
 */
package com.milalix.dev.myjob.response;

import com.milalix.dev.myjob.bean.CompanyListBean;

import org.xutils.http.annotation.HttpResponse;

/**
 * 公司详情
 */
@HttpResponse(parser = JsonResponseParser.class)
public class CompanyDetailResponse extends BaseResponse {

	private CompanyListBean result;

	public CompanyListBean getResult() {
		return result;
	}

	public void setResult(CompanyListBean result) {
		this.result = result;
	}

}
