/*
 * Paged reply of ExperienceListBean items in a PageResult. Check that rspCode is 1 before calling
 * getResult().getList(), since result may be null otherwise.
 */
package com.milalix.dev.myjob.response;

import com.milalix.dev.myjob.bean.ExperienceListBean;

import org.xutils.http.annotation.HttpResponse;

/**
 * 实习经验列表（分页）
 */
@HttpResponse(parser = JsonResponseParser.class)
public class ExperienceListResponse extends BaseResponse {

	private PageResult<ExperienceListBean> result;

	public PageResult<ExperienceListBean> getResult() {
		return result;
	}

	public void setResult(PageResult<ExperienceListBean> result) {
		this.result = result;
	}

}
