/*
 * A serializable resume list entry holding an id, a name and an int default flag. Values are
 * filled through setters.
 */
package com.milalix.dev.myjob.bean;

import java.io.Serializable;

/**
 * 简历列表中的一项；isdefault 为 1 的是默认简历。JSON 属性名取自 get/set 方法名，不是驼峰式的字段名。
 */
public class ResumeBean implements Serializable{

	private int resumeid;
	private String resumeName;
	private int isdefault;

	public int getResumeid() {
		return resumeid;
	}
	public void setResumeid(int resumeid) {
		this.resumeid = resumeid;
	}
	public String getResume_name() {
		return resumeName;
	}
	public void setResume_name(String resume_name) {
		this.resumeName = resume_name;
	}
	/**
	 * This returns the raw int rather than a boolean, so callers compare it against 1.
	 */
	public int isdefault() {
		return isdefault;
	}
	public void setIsdefault(int isdefault) {
		this.isdefault = isdefault;
	}
}
