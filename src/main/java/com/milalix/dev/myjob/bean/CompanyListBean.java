/*
 * Serializable record of one company's list data: names, contact strings, counters and a
 * latitude/longitude pair, each held in a private field with a getter and setter and no logic or
 * validation. Accessor names don't follow the field names (companyId is read by getCompanyid,
 * cityName by getCity_name), so JavaBeans introspection sees property names such as companyid and
 * city_name, while Java serialization records the field names. Renaming either side changes what
 * the matching tool sees.
 */
package com.milalix.dev.myjob.bean;

import java.io.Serializable;

public class CompanyListBean implements Serializable{

	/**
	 * Unset int fields stay 0 and unset String fields stay null, so a 0 count or id can't be told
	 * apart from one that was never set.
	 */
	private int companyId;
	private String companyName;
	private String companyLogoUrl;
	private String cityName;
	private String industryName;
	private String propertyName;
	private String introduce;
	private String email;
	private String deptAddress;
	private int clickNum;
	private int commentNum;
	private int followNum;
	private int likeCount;
	private int likeId;
	private int partjobNum;
	private int postNum;
	private String scale;
	private String contactsPerson;
	private String mobilePhone;
	private String netAddress;
	private String telephone;
	/**
	 * Both coordinates default to 0.0, which is itself a valid point, so a caller that needs a
	 * location has to know the values were set.
	 */
	private double latitude;
	private double longitude;
	
	
	public int getCompanyid() {
		return companyId;
	}
	public void setCompanyid(int id) {
		this.companyId = id;
	}
	public String getCompanyname() {
		return companyName;
	}
	public void setCompanyname(String name) {
		this.companyName = name;
	}
	public String getCompanylogourl() {
		return companyLogoUrl;
	}
	public void setCompanylogourl(String url) {
		this.companyLogoUrl = url;
	}
	/**
	 * Snake-case accessor: the property name is city_name, unlike the run-together companyname
	 * above; property_name below follows the same pattern.
	 */
	public String getCity_name() {
		return cityName;
	}
	public void setCity_name(String name) {
		this.cityName = name;
	}
	public String getIndustryname() {
		return industryName;
	}
	public void setIndustryname(String name) {
		this.industryName = name;
	}
	public String getProperty_name() {
		return propertyName;
	}
	public void setProperty_name(String name) {
		this.propertyName = name;
	}
	public String getIntroduce() {
		return introduce;
	}
	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getDeptaddress() {
		return deptAddress;
	}
	public void setDeptaddress(String deptaddress) {
		this.deptAddress = deptaddress;
	}
	/**
	 * The counter setters from here on take any int, including negatives, and nothing keeps the
	 * counters in step with each other.
	 */
	public int getClick_num() {
		return clickNum;
	}
	public void setClick_num(int click_num) {
		this.clickNum = click_num;
	}
	public int getComment_num() {
		return commentNum;
	}
	public void setComment_num(int comment_num) {
		this.commentNum = comment_num;
	}
	public int getFollow_num() {
		return followNum;
	}
	public void setFollow_num(int follow_num) {
		this.followNum = follow_num;
	}
	public int getLike_count() {
		return likeCount;
	}
	public void setLike_count(int like_count) {
		this.likeCount = like_count;
	}
	public int getLike_id() {
		return likeId;
	}
	public void setLike_id(int like_id) {
		this.likeId = like_id;
	}
	public int getPartjob_num() {
		return partjobNum;
	}
	public void setPartjob_num(int partjob_num) {
		this.partjobNum = partjob_num;
	}
	public int getPost_num() {
		return postNum;
	}
	public void setPost_num(int post_num) {
		this.postNum = post_num;
	}
	public String getScale() {
		return scale;
	}
	public void setScale(String scale) {
		this.scale = scale;
	}
	/**
	 * contactsPerson, mobilePhone, netAddress and telephone are stored exactly as given, with no
	 * format check.
	 */
	public String getContactsperson() {
		return contactsPerson;
	}
	public void setContactsperson(String contactsperson) {
		this.contactsPerson = contactsperson;
	}
	public String getMobilephone() {
		return mobilePhone;
	}
	public void setMobilephone(String mobilephone) {
		this.mobilePhone = mobilephone;
	}
	public String getNetaddress() {
		return netAddress;
	}
	public void setNetaddress(String netaddress) {
		this.netAddress = netaddress;
	}
	public String getTelephone() {
		return telephone;
	}
	public void setTelephone(String telephone) {
		this.telephone = telephone;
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
	
	
}
