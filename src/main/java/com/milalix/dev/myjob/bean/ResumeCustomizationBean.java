/*
 * Serializable holder for one custom entry: an int id plus a name and a description String,
 * exposed through self_def_name and self_def_desc accessors with no checks.
 */
package com.milalix.dev.myjob.bean;

import java.io.Serializable;

public class ResumeCustomizationBean implements Serializable{

	
	private int id;
	private String selfDefName;
	private String selfDefDesc;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getSelf_def_desc() {
		return selfDefDesc;
	}
	public void setSelf_def_desc(String self_def_desc) {
		this.selfDefDesc = self_def_desc;
	}
	public String getSelf_def_name() {
		return selfDefName;
	}
	public void setSelf_def_name(String self_def_name) {
		this.selfDefName = self_def_name;
	}
	
}
