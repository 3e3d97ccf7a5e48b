/*
 * A serializable city record holding an id, a name and a hot flag. It is filled through setters
 * and read back through the matching getters, with nothing derived.
 */
package com.milalix.dev.myjob.bean;

import java.io.Serializable;

/**
 * 城市；ishot 为热门城市。JSON 属性名取自 get/set 方法名，不是驼峰式的字段名。
 */
public class CityInfoBean implements Serializable{

	private int id;
	private String cityName;
	private boolean ishot;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getCity_name() {
		return cityName;
	}
	public void setCity_name(String city_name) {
		this.cityName = city_name;
	}
	/**
	 * This boolean getter uses the is prefix, so the JavaBeans property it exposes is named ishot.
	 * The field name adds no second prefix.
	 */
	public boolean isIshot() {
		return ishot;
	}
	public void setIshot(boolean ishot) {
		this.ishot = ishot;
	}
}
