/*
 * Gathers one whole resume into a single basic-info object, three lists for education, internships
 * and skills, and one customization object. The setters store the given references as they are, so
 * a getter returns the same list object that was set.
 */
package com.milalix.dev.myjob.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 一份简历的全部内容。
 */
public class ResumeDetailBean implements Serializable{

	/**
	 * Every field stays null until it is set. Readers should therefore expect null, not an empty
	 * list, for a section that was never filled. Java serialization of this object also needs each
	 * referenced class to be Serializable.
	 */
	private ResumeBasicInfoBean basic;
	private List<ResumeEducationBean> educations;
	/**
	 * Internship entries live under the name externships, which is the name getExternships and
	 * setExternships expose.
	 */
	private List<ResumeInternBean> externships;
	private List<ResumeSkillBean> skills;
	private ResumeCustomizationBean customizations;

	public ResumeBasicInfoBean getBasic() {
		return basic;
	}
	public void setBasic(ResumeBasicInfoBean basic) {
		this.basic = basic;
	}
	public List<ResumeEducationBean> getEducations() {
		return educations;
	}
	public void setEducations(List<ResumeEducationBean> educations) {
		this.educations = educations;
	}
	public List<ResumeInternBean> getExternships() {
		return externships;
	}
	public void setExternships(List<ResumeInternBean> externships) {
		this.externships = externships;
	}
	public List<ResumeSkillBean> getSkills() {
		return skills;
	}
	public void setSkills(List<ResumeSkillBean> skills) {
		this.skills = skills;
	}
	public ResumeCustomizationBean getCustomizations() {
		return customizations;
	}
	public void setCustomizations(ResumeCustomizationBean customizations) {
		this.customizations = customizations;
	}
}
