/*
 * A serializable post-detail record combined with author data. It holds an id, the author's name
 * and avatar, the author text field, the body, and three counters for favours, replies and views.
 */
package com.milalix.dev.myjob.bean;

import java.io.Serializable;

/**
 * 经验帖详情及作者。JSON 属性名取自 get/set 方法名，不是驼峰式的字段名。
 */
public class UserDetailBean implements Serializable{

	private int id;
	private String username;
	/**
	 * userAvatarUrl, favourNum, replyNum and viewNum are exposed under the names user_avatar_url,
	 * favour_num, reply_num and view_num. id, username, matto and content keep plain names.
	 */
	private String userAvatarUrl;
	private String matto;
	private String content;
	/**
	 * The three counters are ints and default to 0 when never set, so a missing value reads as
	 * zero.
	 */
	private int favourNum;
	private int replyNum;
	private int viewNum;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getUser_avatar_url() {
		return userAvatarUrl;
	}
	public void setUser_avatar_url(String user_avatar_url) {
		this.userAvatarUrl = user_avatar_url;
	}
	public String getMatto() {
		return matto;
	}
	public void setMatto(String matto) {
		this.matto = matto;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public int getFavour_num() {
		return favourNum;
	}
	public void setFavour_num(int favour_num) {
		this.favourNum = favour_num;
	}
	public int getReply_num() {
		return replyNum;
	}
	public void setReply_num(int reply_num) {
		this.replyNum = reply_num;
	}
	public int getView_num() {
		return viewNum;
	}
	public void setView_num(int view_num) {
		this.viewNum = view_num;
	}
}
