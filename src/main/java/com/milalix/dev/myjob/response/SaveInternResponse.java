/*
 * Has the same shape as EducationResponse: result is an IdResult whose id is the key of the saved
 * record.
 */
package com.milalix.dev.myjob.response;

import org.xutils.http.annotation.HttpResponse;

/**
 * 保存实习经历后返回新记录的 id
 */
@HttpResponse(parser = JsonResponseParser.class)
public class SaveInternResponse extends BaseResponse {

	private IdResult result;

	public IdResult getResult() {
		return result;
	}

	public void setResult(IdResult result) {
		this.result = result;
	}

}
