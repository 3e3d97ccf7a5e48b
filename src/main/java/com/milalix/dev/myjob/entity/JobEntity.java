package com.milalix.dev.myjob.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 本地缓存的职位表（清除缓存时清空）
 */
@Table(name = "job")
public class JobEntity {

	@Column(name = "id", isId = true, autoGen = true)
	private int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

}
