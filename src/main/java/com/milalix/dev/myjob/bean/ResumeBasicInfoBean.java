/*
 * Serializable record of a person's basic profile: a uid, name and contact strings, int codes for
 * sex, degree and blood type, a birthday long, school and group ids, and living and hometown
 * places, each stored as a province pair and a city pair of id and name. Fields are camelCase
 * while accessors are snake_case or run-together (getLiving_provinceid, getTruename), so
 * property-based tools see those accessor names. There is no validation or derived value anywhere
 * in the class.
 */
package com.milalix.dev.myjob.bean;

import java.io.Serializable;

public class ResumeBasicInfoBean implements Serializable{

	private int uid;
	private String trueName;
	/**
	 * sex, degree and bloodType accept any int; no code here maps them to labels, and 0 is the
	 * unset default.
	 */
	private int sex;
	/**
	 * birthday is a raw long with no unit fixed here; converting it to a date is left to callers.
	 */
	private long birthday;
	private String livingCity;
	private int degree;
	/**
	 * mobile, email and qq are stored as Strings exactly as given, with no format check.
	 */
	private String mobile;
	private String email;
	private String qq;
	private int groupId;	
	private int schoolId;
	private String schoolName;
	private String motto;
	/**
	 * Each place is an id plus a name (livingProvinceId with livingProvince, hometownCityId with
	 * hometownCity, and so on); setting an id leaves its name untouched, so the two can disagree.
	 */
	private int livingProvinceId;
	private String livingProvince;
	private int livingCityId;
	private int hometownProvinceId;
	private String hometownProvince;
	private int hometownCityId;
	private String hometownCity;
	private int bloodType;
	private String avatarUrl;
	
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public String getTruename() {
		return trueName;
	}
	public void setTruename(String truename) {
		this.trueName = truename;
	}
	public int getSex() {
		return sex;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	public long getBirthday() {
		return birthday;
	}
	public void setBirthday(long birthday) {
		this.birthday = birthday;
	}
	public String getLiving_city() {
		return livingCity;
	}
	public void setLiving_city(String living_city) {
		this.livingCity = living_city;
	}
	public int getDegree() {
		return degree;
	}
	public void setDegree(int degree) {
		this.degree = degree;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getQq() {
		return qq;
	}
	public void setQq(String qq) {
		this.qq = qq;
	}
	public int getSchoolid() {
		return schoolId;
	}
	public void setSchoolid(int schoolid) {
		this.schoolId = schoolid;
	}
	public String getSchool_name() {
		return schoolName;
	}
	public void setSchool_name(String school_name) {
		this.schoolName = school_name;
	}
	public String getMotto() {
		return motto;
	}
	public void setMotto(String motto) {
		this.motto = motto;
	}
	public int getLiving_provinceid() {
		return livingProvinceId;
	}
	public void setLiving_provinceid(int living_provinceid) {
		this.livingProvinceId = living_provinceid;
	}
	public String getLiving_province() {
		return livingProvince;
	}
	public void setLiving_province(String living_province) {
		this.livingProvince = living_province;
	}
	/**
	 * livingCityId pairs with the livingCity String read by getLiving_city near the top, not with
	 * a field beside it.
	 */
	public int getLiving_cityid() {
		return livingCityId;
	}
	public void setLiving_cityid(int living_cityid) {
		this.livingCityId = living_cityid;
	}
	public int getHometown_provinceid() {
		return hometownProvinceId;
	}
	public void setHometown_provinceid(int hometown_provinceid) {
		this.hometownProvinceId = hometown_provinceid;
	}
	public String getHometown_province() {
		return hometownProvince;
	}
	public void setHometown_province(String hometown_province) {
		this.hometownProvince = hometown_province;
	}
	public int getHometown_cityid() {
		return hometownCityId;
	}
	public void setHometown_cityid(int hometown_cityid) {
		this.hometownCityId = hometown_cityid;
	}
	public String getHometown_city() {
		return hometownCity;
	}
	public void setHometown_city(String hometown_city) {
		this.hometownCity = hometown_city;
	}
	public int getGroupid() {
		return groupId;
	}
	public void setGroupid(int groupid) {
		this.groupId = groupid;
	}
	public int getBlood_type() {
		return bloodType;
	}
	public void setBlood_type(int blood_type) {
		this.bloodType = blood_type;
	}
	public String getAvatar_url() {
		return avatarUrl;
	}
	public void setAvatar_url(String avatar_url) {
		this.avatarUrl = avatar_url;
	}
}
