/*
 * xUtils table mapping for cached jobs. It holds the same values as JobBean plus createtime and a
 * local isRead flag, alongside a database-generated id kept apart from the job's own id. Column
 * names use the underscore spellings that JobBean exposes through its accessors, and the fields
 * here share those names. Values are stored as given, with no conversion or validation.
 */
package com.milalix.dev.myjob.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 本地缓存的职位（首页、收藏、公司的职位），isRead 记已看过
 */
@Table(name = "expired_post")
public class ExpiredPostEntity {

	/**
	 * The local row key, generated on save, distinct from postid and shared by no other table.
	 */
	@Column(name = "id", isId = true, autoGen = true)
	private int id;

	/**
	 * Nothing marks this column unique, so the same post can be stored in several rows unless
	 * callers look it up first.
	 */
	@Column(name = "postid")
	private int postid;

	@Column(name = "companyid")
	private int companyid;

	@Column(name = "title")
	private String title;

	@Column(name = "company_name")
	private String company_name;

	@Column(name = "logo")
	private String logo;

	@Column(name = "city")
	private String city;

	@Column(name = "education_require")
	private String education_require;

	@Column(name = "salary")
	private String salary;

	/**
	 * Kept as one string, in whatever form it was set, without splitting.
	 */
	@Column(name = "tags")
	private String tags;

	@Column(name = "comp_property")
	private String comp_property;

	/**
	 * An int stored as given. DefaultTags.JOB_TYPES labels values 0 to 2.
	 */
	@Column(name = "job_type")
	private int job_type;

	@Column(name = "week_work_time")
	private int week_work_time;

	@Column(name = "lastdotime")
	private long lastdotime;

	/**
	 * Has no counterpart in JobBean, so it stays 0 unless the caller sets it.
	 */
	@Column(name = "createtime")
	private long createtime;

	/**
	 * lat and lng default to 0.0 when not set.
	 */
	@Column(name = "lat")
	private double lat;

	@Column(name = "lng")
	private double lng;

	/**
	 * A local flag, false until setIsRead(true). It does not come from the job data.
	 */
	@Column(name = "isRead")
	private boolean isRead;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getPostid() {
		return postid;
	}

	public void setPostid(int postid) {
		this.postid = postid;
	}

	public int getCompanyid() {
		return companyid;
	}

	public void setCompanyid(int companyid) {
		this.companyid = companyid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCompany_name() {
		return company_name;
	}

	public void setCompany_name(String company_name) {
		this.company_name = company_name;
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
		return education_require;
	}

	public void setEducation_require(String education_require) {
		this.education_require = education_require;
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
		return comp_property;
	}

	public void setComp_property(String comp_property) {
		this.comp_property = comp_property;
	}

	public int getJob_type() {
		return job_type;
	}

	public void setJob_type(int job_type) {
		this.job_type = job_type;
	}

	public int getWeek_work_time() {
		return week_work_time;
	}

	public void setWeek_work_time(int week_work_time) {
		this.week_work_time = week_work_time;
	}

	public long getLastdotime() {
		return lastdotime;
	}

	public void setLastdotime(long lastdotime) {
		this.lastdotime = lastdotime;
	}

	public long getCreatetime() {
		return createtime;
	}

	public void setCreatetime(long createtime) {
		this.createtime = createtime;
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

	public boolean isRead() {
		return isRead;
	}

	public void setIsRead(boolean isRead) {
		this.isRead = isRead;
	}

}
