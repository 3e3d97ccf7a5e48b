/*
 * Serializable record for one list entry holding ids, text fields, counters and an opttime long,
 * each behind a plain getter and setter with no checks. Several accessors use snake_case names
 * (getUser_avatar_url, getView_num, getPic_url) that differ from the camelCase fields, so
 * introspection-based mapping sees those names while serialization uses the field names.
 */
package com.milalix.dev.myjob.bean;

import java.io.Serializable;

public class ExperienceListBean implements Serializable{

	/**
	 * id and uid are separate ints; nothing links them, and both are 0 when unset.
	 */
	private int  id;
	private String  username;
	private String  userAvatarUrl;
	private String  title;
	private String  content;
	private int  viewNum;
	private int  companyId;
	private int  uid;
	private int  favourNum;
	private int  likeId;
	private String  matto;
	private String  picUrl;
	private String  type;
	private int  replyNum;
	/**
	 * opttime is a raw long with no unit or time zone fixed here; converting it is up to the
	 * reader.
	 */
	private long opttime;
	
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
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public int getView_num() {
		return viewNum;
	}
	public void setView_num(int view_num) {
		this.viewNum = view_num;
	}
	public int getCompanyid() {
		return companyId;
	}
	public void setCompanyid(int companyid) {
		this.companyId = companyid;
	}
	
	/**
	 * The counters accept any int, and favour_num, reply_num and view_num are not derived from one
	 * another.
	 */
	public int getFavour_num() {
		return favourNum;
	}
	public void setFavour_num(int favour_num) {
		this.favourNum = favour_num;
	}
	public int getLike_id() {
		return likeId;
	}
	public void setLike_id(int like_id) {
		this.likeId = like_id;
	}
	public String getMatto() {
		return matto;
	}
	public void setMatto(String matto) {
		this.matto = matto;
	}
	public String getPic_url() {
		return picUrl;
	}
	public void setPic_url(String pic_url) {
		this.picUrl = pic_url;
	}
	public int getReply_num() {
		return replyNum;
	}
	public void setReply_num(int reply_num) {
		this.replyNum = reply_num;
	}
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public long getOpttime() {
		return opttime;
	}
	public void setOpttime(long opttime) {
		this.opttime = opttime;
	}
	
}
