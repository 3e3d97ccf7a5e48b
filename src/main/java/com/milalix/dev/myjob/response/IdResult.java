/*
 * Plain holder that fastjson fills from the reply's result object; id reads 0 if the object lacks
 * it.
 */
package com.milalix.dev.myjob.response;

/**
 * 保存后返回的 result：{"id":n}
 */
public class IdResult {

	private int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

}
