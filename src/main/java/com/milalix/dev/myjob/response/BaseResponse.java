/*
 * Holds the status fields shared by every new-style reply. Subclasses add a typed result field,
 * and JsonResponseParser fills them all through the setters. Both fields default to 0 and null
 * when the reply omits them.
 */
package com.milalix.dev.myjob.response;

import org.xutils.http.annotation.HttpResponse;

/**
 * 新版接口的返回：{"rspCode":1,"rspMsg":"…","result":…}。rspCode：1 成功，0 失败（rspMsg 为提示），-1 未登录。
 * 每个子类都要自己标注 @HttpResponse（该注解不会继承）。
 */
@HttpResponse(parser = JsonResponseParser.class)
public class BaseResponse {

	private int rspCode;
	private String rspMsg;

	public int getRspCode() {
		return rspCode;
	}

	public void setRspCode(int rspCode) {
		this.rspCode = rspCode;
	}

	public String getRspMsg() {
		return rspMsg;
	}

	public void setRspMsg(String rspMsg) {
		this.rspMsg = rspMsg;
	}

}
