/*
 * All fields are fixed at construction except section. Section stays 0 until setSection is called,
 * so every cell belongs to group 0 until then.
 */
package com.milalix.dev.myjob.bean;

/**
 * 城市网格中的一格；section 为所在组的编号（热门城市为 0，其余按拼音首字母分组）
 */
public class CityBean {

	private int id;
	private String name;
	private boolean hot;
	private int section;

	public CityBean(int id, String name, boolean hot) {
		this.id = id;
		this.name = name;
		this.hot = hot;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public boolean isHot() {
		return hot;
	}

	public int getSection() {
		return section;
	}

	public void setSection(int section) {
		this.section = section;
	}

}
