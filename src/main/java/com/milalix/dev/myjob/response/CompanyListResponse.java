/*
 * Paged reply: result is a PageResult whose list holds CompanyListBean rows. fastjson takes the
 * element type from the generic setter.
 */
package com.milalix.dev.myjob.response;

import com.milalix.dev.myjob.bean.CompanyListBean;

import org.xutils.http.annotation.HttpResponse;

/**
 * 公司列表（分页）
 */
@HttpResponse(parser = JsonResponseParser.class)
public class CompanyListResponse extends BaseResponse {

	private PageResult<CompanyListBean> result;

	public PageResult<CompanyListBean> getResult() {
		return result;
	}

	public void setResult(PageResult<CompanyListBean> result) {
		this.result = result;
	}

}
