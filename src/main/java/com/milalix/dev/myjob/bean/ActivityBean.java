/*
 * A serializable holder for an activity's title and body text. It has no logic beyond plain
 * getters and setters.
 */
package com.milalix.dev.myjob.bean;

import java.io.Serializable;

/**
 * 活动：标题和正文
 */
public class ActivityBean implements Serializable{

	private String title;
	private String content;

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
}
