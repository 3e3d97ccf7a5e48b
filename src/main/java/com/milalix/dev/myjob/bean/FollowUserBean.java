/*
 * A serializable user summary holding an int id, real name, email, motto, avatar address and
 * school. Every value is set and read through plain accessors, with no checks or defaults beyond
 * Java's.
 */
package com.milalix.dev.myjob.bean;

import java.io.Serializable;

/**
 * 关注列表、实习之星中的用户。JSON 属性名取自 get/set 方法名，不是驼峰式的字段名。
 */
public class FollowUserBean implements Serializable{

	private int uid;
	private String truename;
	private String email;
	private String motto;
	/**
	 * Stored as avatarUrl, but only reachable as the avatar_url property. Renaming getAvatar_url
	 * or setAvatar_url changes which incoming key fills it.
	 */
	private String avatarUrl;
	/**
	 * Like avatarUrl, this field is exposed only as school_name.
	 */
	private String schoolName;

	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public String getTruename() {
		return truename;
	}
	public void setTruename(String truename) {
		this.truename = truename;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getMotto() {
		return motto;
	}
	public void setMotto(String motto) {
		this.motto = motto;
	}
	public String getAvatar_url() {
		return avatarUrl;
	}
	public void setAvatar_url(String avatar_url) {
		this.avatarUrl = avatar_url;
	}
	public String getSchool_name() {
		return schoolName;
	}
	public void setSchool_name(String school_name) {
		this.schoolName = school_name;
	}
}
