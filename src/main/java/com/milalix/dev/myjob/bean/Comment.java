/*
 * Holds one comment or reply as a serializable bean with plain getters and setters and no
 * validation, so int fields read 0 and strings read null until set.
 */
package com.milalix.dev.myjob.bean;

import java.io.Serializable;

/**
 * 经验帖的评论或回复（与旧版的 entity.Comment 无关）
 */
public class Comment implements Serializable{

	/**
	 * Nothing in this class assigns or checks the id, so two unsaved instances can both report 0.
	 */
	private int id;
	private int blogid;
	private int fuid;
	private String fname;
	/** 回复时被回复者的名字，评论时为空 */
	private String tname;
	private String content;
	/** 毫秒 */
	private long opttime;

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
	public String getFname() {
		return fname;
	}
	public void setFname(String fname) {
		this.fname = fname;
	}
	public String getTname() {
		return tname;
	}
	public void setTname(String tname) {
		this.tname = tname;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public long getOpttime() {
		return opttime;
	}
	/**
	 * Any long is accepted, including zero or negative values.
	 */
	public void setOpttime(long opttime) {
		this.opttime = opttime;
	}
}
