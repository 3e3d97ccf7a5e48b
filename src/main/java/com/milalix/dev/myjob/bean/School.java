/*
 * A serializable school record holding an id, a name and an index letter. It is plain data with no
 * behaviour.
 */
package com.milalix.dev.myjob.bean;

import java.io.Serializable;

/**
 * 学校；first_letter 为名称拼音的首字母（大写）。JSON 属性名取自 get/set 方法名，不是驼峰式的字段名。
 */
public class School implements Serializable{

	private int id;
	private String name;
	/**
	 * Stored as firstLetter, but exposed only through getFirst_letter and setFirst_letter.
	 */
	private String firstLetter;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getFirst_letter() {
		return firstLetter;
	}
	public void setFirst_letter(String first_letter) {
		this.firstLetter = first_letter;
	}
}
