package com.milalix.dev.myjob.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 搜索页的历史标签
 */
@Table(name = "tag")
public class TagEntity {

	/**
	 * autoGen lets the database assign the key when a new row is saved.
	 */
	@Column(name = "id", isId = true, autoGen = true)
	private int id;

	@Column(name = "tag")
	private String tag;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

}
