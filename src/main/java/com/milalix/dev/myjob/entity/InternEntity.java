/*
 * xUtils table mapping for cached intern stars. It holds the same fields as FollowUserBean plus a
 * database-generated id and a local isRead flag, and its column names use the underscore spellings
 * the bean exposes. Values pass through plain accessors with no checks.
 */
package com.milalix.dev.myjob.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 本地缓存的实习之星，isRead 记已看过
 */
@Table(name = "intern")
public class InternEntity {

	/**
	 * The local key, assigned by the database on save and separate from uid.
	 */
	@Column(name = "id", isId = true, autoGen = true)
	private int id;

	/**
	 * Nothing marks uid unique, so repeated saves of one user can create several rows.
	 */
	@Column(name = "uid")
	private int uid;

	@Column(name = "email")
	private String email;

	@Column(name = "motto")
	private String motto;

	@Column(name = "truename")
	private String truename;

	@Column(name = "avatar_url")
	private String avatar_url;

	@Column(name = "school_name")
	private String school_name;

	/**
	 * A local flag, false for a new entity until setIsRead(true) is called.
	 */
	@Column(name = "isRead")
	private boolean isRead;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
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

	public String getTruename() {
		return truename;
	}

	public void setTruename(String truename) {
		this.truename = truename;
	}

	public String getAvatar_url() {
		return avatar_url;
	}

	public void setAvatar_url(String avatar_url) {
		this.avatar_url = avatar_url;
	}

	public String getSchool_name() {
		return school_name;
	}

	public void setSchool_name(String school_name) {
		this.school_name = school_name;
	}

	public boolean isRead() {
		return isRead;
	}

	public void setIsRead(boolean isRead) {
		this.isRead = isRead;
	}

}
