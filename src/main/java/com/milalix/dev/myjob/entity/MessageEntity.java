package com.milalix.dev.myjob.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 搜索关键字记录
 */
@Table(name = "message")
public class MessageEntity {

	@Column(name = "id", isId = true, autoGen = true)
	private int id;

	/**
	 * Links the keyword to a user; nothing here stops the same uid and key pair from being stored
	 * twice.
	 */
	@Column(name = "uid")
	private int uid;

	@Column(name = "key")
	private String key;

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

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

}
