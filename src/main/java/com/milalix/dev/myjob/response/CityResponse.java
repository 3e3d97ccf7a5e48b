/*
 * Reply whose result is a JSON array of CityInfoBean. On the parser's fallback path the list stays
 * null rather than empty, so check it.
 */
package com.milalix.dev.myjob.response;

import com.milalix.dev.myjob.bean.CityInfoBean;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 全部城市
 */
@HttpResponse(parser = JsonResponseParser.class)
public class CityResponse extends BaseResponse {

	private List<CityInfoBean> result;

	public List<CityInfoBean> getResult() {
		return result;
	}

	public void setResult(List<CityInfoBean> result) {
		this.result = result;
	}

}
