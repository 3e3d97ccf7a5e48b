/*
 * Generic page holder that fastjson fills through the setters. list stays null if the reply omits
 * it, and total defaults to 0.
 */
package com.milalix.dev.myjob.response;

import java.util.List;

/**
 * 分页列表的 result：{"total":n,"list":[…]}
 */
public class PageResult<T> {

	private int total;
	private List<T> list;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public List<T> getList() {
		return list;
	}

	public void setList(List<T> list) {
		this.list = list;
	}

}
