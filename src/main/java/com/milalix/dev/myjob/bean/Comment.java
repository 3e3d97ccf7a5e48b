package com.milalix.dev.myjob.bean;

import java.io.Serializable;

/**
 * 经验帖的评论或回复（与旧版的 entity.Comment 无关）
 */
public class Comment implements Serializable{

	private int id;
	private int blogid;
	private int fuid;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getBlogid() {
		return blogid;
	}
	public void setBlogid(int blogid) {
		this.blogid = blogid;
	}
	public int getFuid() {
		return fuid;
	}
	public void setFuid(int fuid) {
		this.fuid = fuid;
	}
}
