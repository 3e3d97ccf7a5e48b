/*
 * Serializable record for one entry with an id, two user groups (fuid, fname, fAvatar and tuid,
 * tname, tAvatar), content text, a like counter, an isLike int and an opttime long, each behind a
 * plain getter and setter.
 */
package com.milalix.dev.myjob.bean;

import java.io.Serializable;

public class PostQuestionListBean implements Serializable{

	private int id;
	private int fuid;
	private String fname;
	private int tuid;
	private String tname;
	private String content;
	/**
	 * The fAvatar and tAvatar fields are reached through getFavatar and getTavatar, so
	 * introspection sees the property names favatar and tavatar.
	 */
	private String fAvatar;
	private String tAvatar;
	/**
	 * likeTotal and isLike are stored separately; changing isLike does not adjust likeTotal.
	 */
	private int likeTotal;
	private int isLike;
	private long opttime;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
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
	public int getTuid() {
		return tuid;
	}
	public void setTuid(int tuid) {
		this.tuid = tuid;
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
	public String getFavatar() {
		return fAvatar;
	}
	public void setFavatar(String favatar) {
		this.fAvatar = favatar;
	}
	public String getTavatar() {
		return tAvatar;
	}
	public void setTavatar(String tavatar) {
		this.tAvatar = tavatar;
	}
	public int getLiketotal() {
		return likeTotal;
	}
	public void setLiketotal(int liketotal) {
		this.likeTotal = liketotal;
	}
	public int getIslike() {
		return isLike;
	}
	public void setIslike(int islike) {
		this.isLike = islike;
	}
	public long getOpttime() {
		return opttime;
	}
	public void setOpttime(long opttime) {
		this.opttime = opttime;
	}
	
}
