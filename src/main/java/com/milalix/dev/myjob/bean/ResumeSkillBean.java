/*
 * Plain Serializable holder for one resume skill entry, with five int columns and a String name
 * exposed through getter/setter pairs. ResumeSkillParcelable copies it field by field.
 */
package com.milalix.dev.myjob.bean;

import java.io.Serializable;

public class ResumeSkillBean implements Serializable{
	private int id;
	private int resume_skill_id;
	private String skill_name;
	/**
	 * No range is enforced here; any int set by callers is kept and parcelled as is.
	 */
	private int skill_level;
	private int skillid;
	private int value;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getResume_skill_id() {
		return resume_skill_id;
	}
	public void setResume_skill_id(int resume_skill_id) {
		this.resume_skill_id = resume_skill_id;
	}
	public String getSkill_name() {
		return skill_name;
	}
	public void setSkill_name(String skill_name) {
		this.skill_name = skill_name;
	}
	public int getSkill_level() {
		return skill_level;
	}
	public void setSkill_level(int skill_level) {
		this.skill_level = skill_level;
	}
	public int getSkillid() {
		return skillid;
	}
	public void setSkillid(int skillid) {
		this.skillid = skillid;
	}
	public int getValue() {
		return value;
	}
	public void setValue(int value) {
		this.value = value;
	}
	
	
}
