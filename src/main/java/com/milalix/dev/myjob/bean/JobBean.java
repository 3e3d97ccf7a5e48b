/*
 * A serializable job list entry: ids, title, company, place, requirements, salary, tags, type,
 * weekly hours, coordinates and a time value. Each value is kept exactly as set and returned as
 * stored, with no parsing or validation. Five fields are reached through underscore accessor
 * names, while the rest use their own names.
 */
package com.milalix.dev.myjob.bean;

import java.io.Serializable;

/**
 * 职位列表中的一项；tags 以 "|" 分隔。JSON 属性名取自 get/set 方法名，不是驼峰式的字段名。
 */
public class JobBean implements Serializable{

	private int id;
	private String title;
	/**
	 * A company key of type int, under the same name as the companyid columns in CompanyEntity and
	 * ExpiredPostEntity.
	 */
	private int companyid;
	/**
	 * The underscore accessors give the property names company_name, education_require,
	 * comp_property, job_type and week_work_time. The fields stay camelCase, so renaming an
	 * accessor changes which key fills the field.
	 */
	private String companyName;
	private String logo;
	private String city;
	private String educationRequire;
	private String salary;
	/**
	 * Kept as one unsplit string. Splitting it is left to the code that displays it.
	 */
	private String tags;
	private String compProperty;
	/**
	 * DefaultTags.JOB_TYPES documents its index as job_type, so only values 0 to 2 have a label
	 * there.
	 */
	private int jobType;
	private int weekWorkTime;
	/**
	 * lat and lng remain 0.0 unless their setters are called, so 0.0 cannot be told apart from a
	 * value that was never set.
	 */
	private double lat;
	private double lng;
	/**
	 * Stored as a long and passed through unchanged. No unit conversion happens in this class.
	 */
	private long lastdotime;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getCompanyid() {
		return companyid;
	}
	public void setCompanyid(int companyid) {
		this.companyid = companyid;
	}
	public String getCompany_name() {
		return companyName;
	}
	public void setCompany_name(String company_name) {
		this.companyName = company_name;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getEducation_require() {
		return educationRequire;
	}
	public void setEducation_require(String education_require) {
		this.educationRequire = education_require;
	}
	public String getSalary() {
		return salary;
	}
	public void setSalary(String salary) {
		this.salary = salary;
	}
	public String getTags() {
		return tags;
	}
	public void setTags(String tags) {
		this.tags = tags;
	}
	public String getComp_property() {
		return compProperty;
	}
	public void setComp_property(String comp_property) {
		this.compProperty = comp_property;
	}
	public int getJob_type() {
		return jobType;
	}
	public void setJob_type(int job_type) {
		this.jobType = job_type;
	}
	public int getWeek_work_time() {
		return weekWorkTime;
	}
	public void setWeek_work_time(int week_work_time) {
		this.weekWorkTime = week_work_time;
	}
	public double getLat() {
		return lat;
	}
	public void setLat(double lat) {
		this.lat = lat;
	}
	public double getLng() {
		return lng;
	}
	public void setLng(double lng) {
		this.lng = lng;
	}
	public long getLastdotime() {
		return lastdotime;
	}
	public void setLastdotime(long lastdotime) {
		this.lastdotime = lastdotime;
	}
}
