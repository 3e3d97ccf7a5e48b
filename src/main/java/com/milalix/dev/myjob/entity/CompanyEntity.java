/*
 * xUtils table mapping for cached companies. It holds a locally generated id, the company's own
 * companyid, descriptive text fields, contact details, several server counters, coordinates and a
 * local isRead flag. Every column name is spelled out in its annotation, and all values pass
 * through plain accessors without checks. The storage mapping is driven by the Column annotations.
 */
package com.milalix.dev.myjob.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 本地缓存的公司（明星企业、公司列表），isRead 记已看过
 */
@Table(name = "company")
public class CompanyEntity {

	/**
	 * The local row key, generated by the database and unrelated to companyid. Two rows for the
	 * same company get different ids.
	 */
	@Column(name = "id", isId = true, autoGen = true)
	private int id;

	/**
	 * Nothing here marks this column unique, so the same company can be saved in more than one row
	 * unless callers look it up first.
	 */
	@Column(name = "companyid")
	private int companyid;

	@Column(name = "companyname")
	private String companyname;

	@Column(name = "city")
	private String city;

	@Column(name = "industrytype")
	private String industrytype;

	/**
	 * A single string. Any splitting into separate labels happens outside this class.
	 */
	@Column(name = "labels")
	private String labels;

	/**
	 * The logo address is stored as a plain string column.
	 */
	@Column(name = "companylogourl")
	private String companylogourl;

	@Column(name = "introduction")
	private String introduction;

	@Column(name = "email")
	private String email;

	@Column(name = "deptaddress")
	private String deptaddress;

	@Column(name = "scale")
	private String scale;

	@Column(name = "contactsperson")
	private String contactsperson;

	@Column(name = "mobilephone")
	private String mobilephone;

	@Column(name = "netaddress")
	private String netaddress;

	@Column(name = "telephone")
	private String telephone;

	/**
	 * Counters kept as ints that default to 0. Their Java fields share the snake_case column
	 * names, unlike the camelCase fields in the JSON beans.
	 */
	@Column(name = "click_num")
	private int click_num;

	@Column(name = "comment_num")
	private int comment_num;

	@Column(name = "follow_num")
	private int follow_num;

	@Column(name = "like_count")
	private int like_count;

	/**
	 * Stored and returned as given. Nothing in this class derives or checks it.
	 */
	@Column(name = "like_id")
	private int like_id;

	@Column(name = "partjob_num")
	private int partjob_num;

	@Column(name = "post_num")
	private int post_num;

	/**
	 * latitude and longitude default to 0.0 when not set, and 0.0 cannot be told apart from a real
	 * coordinate here.
	 */
	@Column(name = "latitude")
	private double latitude;

	@Column(name = "longitude")
	private double longitude;

	/**
	 * A local flag with no server counterpart. It is false for a newly built entity until
	 * setIsRead(true) is called.
	 */
	@Column(name = "isRead")
	private boolean isRead;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCompanyid() {
		return companyid;
	}

	public void setCompanyid(int companyid) {
		this.companyid = companyid;
	}

	public String getCompanyname() {
		return companyname;
	}

	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getIndustrytype() {
		return industrytype;
	}

	public void setIndustrytype(String industrytype) {
		this.industrytype = industrytype;
	}

	public String getLabels() {
		return labels;
	}

	public void setLabels(String labels) {
		this.labels = labels;
	}

	public String getCompanylogourl() {
		return companylogourl;
	}

	public void setCompanylogourl(String companylogourl) {
		this.companylogourl = companylogourl;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getDeptaddress() {
		return deptaddress;
	}

	public void setDeptaddress(String deptaddress) {
		this.deptaddress = deptaddress;
	}

	public String getScale() {
		return scale;
	}

	public void setScale(String scale) {
		this.scale = scale;
	}

	public String getContactsperson() {
		return contactsperson;
	}

	public void setContactsperson(String contactsperson) {
		this.contactsperson = contactsperson;
	}

	public String getMobilephone() {
		return mobilephone;
	}

	public void setMobilephone(String mobilephone) {
		this.mobilephone = mobilephone;
	}

	public String getNetaddress() {
		return netaddress;
	}

	public void setNetaddress(String netaddress) {
		this.netaddress = netaddress;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public int getClick_num() {
		return click_num;
	}

	public void setClick_num(int click_num) {
		this.click_num = click_num;
	}

	public int getComment_num() {
		return comment_num;
	}

	public void setComment_num(int comment_num) {
		this.comment_num = comment_num;
	}

	public int getFollow_num() {
		return follow_num;
	}

	public void setFollow_num(int follow_num) {
		this.follow_num = follow_num;
	}

	public int getLike_count() {
		return like_count;
	}

	public void setLike_count(int like_count) {
		this.like_count = like_count;
	}

	public int getLike_id() {
		return like_id;
	}

	public void setLike_id(int like_id) {
		this.like_id = like_id;
	}

	public int getPartjob_num() {
		return partjob_num;
	}

	public void setPartjob_num(int partjob_num) {
		this.partjob_num = partjob_num;
	}

	public int getPost_num() {
		return post_num;
	}

	public void setPost_num(int post_num) {
		this.post_num = post_num;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/**
	 * The getter is named isRead and the setter setIsRead, so the getter and setter do not form a
	 * matching pair of JavaBeans names.
	 */
	public boolean isRead() {
		return isRead;
	}

	public void setIsRead(boolean isRead) {
		this.isRead = isRead;
	}

}
