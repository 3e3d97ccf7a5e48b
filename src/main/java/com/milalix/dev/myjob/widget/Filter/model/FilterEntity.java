package com.milalix.dev.myjob.widget.Filter.model;

/**
 * 筛选的一项：key 为发给服务器的 id（-1 为不限），value 为显示的文字
 */
public class FilterEntity {

	private int key;
	private String value;

	public FilterEntity(int key, String value) {
		this.key = key;
		this.value = value;
	}

	public int getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

}
