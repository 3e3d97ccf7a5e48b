/*
 * Reply whose result is an unpaged array of School entries. On error replies it stays null instead
 * of being an empty list.
 */
package com.milalix.dev.myjob.response;

import com.milalix.dev.myjob.bean.School;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 全部学校（带拼音首字母）
 */
@HttpResponse(parser = JsonResponseParser.class)
public class SchoolListResponse extends BaseResponse {

	private List<School> result;

	public List<School> getResult() {
		return result;
	}

	public void setResult(List<School> result) {
		this.result = result;
	}

}
