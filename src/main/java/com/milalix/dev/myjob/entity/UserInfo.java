/*
 * Maps the xUtils table "user_info" for the logged-in user: an auto row key, a numeric uid, a
 * display name and an avatar address, each with plain get/set pairs.
 */
package com.milalix.dev.myjob.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 登录用户的信息
 */
@Table(name = "user_info")
public class UserInfo {

	/**
	 * id is the local row key and is independent of uid.
	 */
	@Column(name = "id", isId = true, autoGen = true)
	private int id;

	@Column(name = "uid")
	private int uid;

	@Column(name = "username")
	private String username;

	@Column(name = "avatarRemote")
	private String avatarRemote;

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

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getAvatarRemote() {
		return avatarRemote;
	}

	public void setAvatarRemote(String avatarRemote) {
		this.avatarRemote = avatarRemote;
	}

}
