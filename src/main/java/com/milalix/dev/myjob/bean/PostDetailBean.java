/*
 * Serializable record of a single post's detail data with 48 fields: display strings, numeric
 * codes, flags stored as ints, long timestamps and a lat/lng pair, each behind a getter and setter
 * with no logic. Accessor names mix three styles, snake_case (getPost_name), run-together
 * lowercase (getDeptnodeid, getEndtime) and plain (getLogo), so property-based mapping and
 * field-based serialization see different names. Several names come in both a String form and an
 * int form (compProperty and compPropertyId, postTypeName and postType), and the class keeps each
 * side of a pair independently.
 */
package com.milalix.dev.myjob.bean;

import java.io.Serializable;

public class PostDetailBean implements Serializable{

	private int id;
	private String logo;
	private String postName;
	/**
	 * salary is free text, not a number, so any sorting or range test on it needs parsing outside
	 * this class.
	 */
	private String salary;
	private int companyId;
	private String companyName;
	private String city;
	private String industryName;
	private String tags;
	private String workAddress;
	/**
	 * lat and lng default to 0.0 when unset, the same value as a real point on the equator at the
	 * prime meridian.
	 */
	private double lat;
	private double lng;
	/**
	 * compProperty (String) and compPropertyId (int) have separate setters; updating one leaves
	 * the other as it was.
	 */
	private String compProperty;
	private int jobType;
	private int degreeId;
	private int compPropertyId;
	/**
	 * The age, education, experience and major requirements are Strings, while genderRequire,
	 * numberRequire and degreeId are ints, so the requirement fields don't share one type.
	 */
	private String ageRequire;
	private String deptName;
	private int deptNodeId;
	private String educationRequire;
	/**
	 * The five long time fields (endTime, lastDoTime, recruitFinishTime, startTime, trueTime)
	 * carry no unit here, and nothing checks that startTime precedes endTime.
	 */
	private long endTime;
	private String experienceRequire;
	private int export;
	private int genderRequire;
	private int industryType	;
	/**
	 * isCrawl, isGood and isApply are int flags rather than booleans, so values other than 0 and 1
	 * pass through unchanged.
	 */
	private int isCrawl;
	private int isGood;
	private String jianliToudi;
	private long lastDoTime;
	private String majorRequire;
	private int numberRequire;
	/**
	 * onclick and questionNum are plain counters with no bounds; negative values are kept as
	 * given.
	 */
	private int	onclick;
	/**
	 * postType (int) and postTypeName (String) are set separately and can disagree.
	 */
	private int	 postType;
	private String postTypeName;
	private int property;
	private String province;
	private int questionNum;
	private long recruitFinishTime;
	private int regular;
	private long startTime;
	private int status;
	/**
	 * status and storeStatus are independent ints; no code here gives meaning to their values.
	 */
	private int storeStatus;
	private int taskId;
	private String title;
	private long trueTime	;
	private int userId;
	private int weekWorkTime;
	private int isApply;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getPost_name() {
		return postName;
	}
	public void setPost_name(String post_name) {
		this.postName = post_name;
	}
	public String getSalary() {
		return salary;
	}
	public void setSalary(String salary) {
		this.salary = salary;
	}
	public int getCompany_id() {
		return companyId;
	}
	public void setCompany_id(int company_id) {
		this.companyId = company_id;
	}
	public String getCompany_name() {
		return companyName;
	}
	public void setCompany_name(String company_name) {
		this.companyName = company_name;
	}
	public String getCity() {
		// city and province are separate Strings, and no link between them is enforced.
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	
	public String getIndustry_name() {
		return industryName;
	}
	public void setIndustry_name(String industry_name) {
		this.industryName = industry_name;
	}
	public String getTags() {
		return tags;
	}
	public void setTags(String tags) {
		this.tags = tags;
	}
	public String getWork_address() {
		return workAddress;
	}
	public void setWork_address(String work_address) {
		this.workAddress = work_address;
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
	public int getDegree_id() {
		return degreeId;
	}
	public void setDegree_id(int degree_id) {
		this.degreeId = degree_id;
	}
	public int getComp_property_id() {
		return compPropertyId;
	}
	public void setComp_property_id(int comp_property_id) {
		this.compPropertyId = comp_property_id;
	}
	public String getAge_require() {
		return ageRequire;
	}
	public void setAge_require(String age_require) {
		this.ageRequire = age_require;
	}
	public String getDept_name() {
		return deptName;
	}
	public void setDept_name(String dept_name) {
		this.deptName = dept_name;
	}
	/**
	 * Run-together accessor name: the property is deptnodeid, while dept_name just above is
	 * snake_case.
	 */
	public int getDeptnodeid() {
		return deptNodeId;
	}
	public void setDeptnodeid(int deptnodeid) {
		this.deptNodeId = deptnodeid;
	}
	public String getEducation_require() {
		return educationRequire;
	}
	public void setEducation_require(String education_require) {
		this.educationRequire = education_require;
	}
	/**
	 * getEndtime returns the raw long as stored, so 0 means the value was never set or was set to
	 * 0.
	 */
	public long getEndtime() {
		return endTime;
	}
	public void setEndtime(long endtime) {
		this.endTime = endtime;
	}
	public String getExperience_require() {
		return experienceRequire;
	}
	public void setExperience_require(String experience_require) {
		this.experienceRequire = experience_require;
	}
	public int getExport() {
		return export;
	}
	public void setExport(int export) {
		this.export = export;
	}
	public int getGender_require() {
		return genderRequire;
	}
	public void setGender_require(int gender_require) {
		this.genderRequire = gender_require;
	}
	/**
	 * industryType is an int kept apart from the industryName string set by setIndustry_name.
	 */
	public int getIndustry_type() {
		return industryType;
	}
	public void setIndustry_type(int industry_type) {
		this.industryType = industry_type;
	}
	public int getIscrawl() {
		return isCrawl;
	}
	public void setIscrawl(int iscrawl) {
		this.isCrawl = iscrawl;
	}
	public int getIsgood() {
		return isGood;
	}
	public void setIsgood(int isgood) {
		this.isGood = isgood;
	}
	public String getJianlitoudi() {
		return jianliToudi;
	}
	public void setJianlitoudi(String jianlitoudi) {
		this.jianliToudi = jianlitoudi;
	}
	public long getLastdotime() {
		return lastDoTime;
	}
	public void setLastdotime(long lastdotime) {
		this.lastDoTime = lastdotime;
	}
	public String getMajor_require() {
		return majorRequire;
	}
	public void setMajor_require(String major_require) {
		this.majorRequire = major_require;
	}
	public int getNumber_require() {
		return numberRequire;
	}
	public void setNumber_require(int number_require) {
		this.numberRequire = number_require;
	}
	public int getOnclick() {
		return onclick;
	}
	public void setOnclick(int onclick) {
		this.onclick = onclick;
	}
	public int getPost_type() {
		return postType;
	}
	public void setPost_type(int post_type) {
		this.postType = post_type;
	}
	public String getPost_type_name() {
		return postTypeName;
	}
	public void setPost_type_name(String post_type_name) {
		this.postTypeName = post_type_name;
	}
	public int getProperty() {
		return property;
	}
	public void setProperty(int property) {
		this.property = property;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public int getQuestion_num() {
		return questionNum;
	}
	public void setQuestion_num(int question_num) {
		this.questionNum = question_num;
	}
	/**
	 * The recruit_finishtime property maps to recruitFinishTime; nothing compares it with endTime
	 * or startTime.
	 */
	public long getRecruit_finishtime() {
		return recruitFinishTime;
	}
	public void setRecruit_finishtime(long recruit_finishtime) {
		this.recruitFinishTime = recruit_finishtime;
	}
	public int getRegular() {
		return regular;
	}
	public void setRegular(int regular) {
		this.regular = regular;
	}
	public long getStarttime() {
		return startTime;
	}
	public void setStarttime(long starttime) {
		this.startTime = starttime;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getStore_status() {
		return storeStatus;
	}
	public void setStore_status(int store_status) {
		this.storeStatus = store_status;
	}
	public int getTaskid() {
		return taskId;
	}
	public void setTaskid(int taskid) {
		this.taskId = taskid;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public long getTruetime() {
		return trueTime;
	}
	public void setTruetime(long truetime) {
		this.trueTime = truetime;
	}
	public int getUserid() {
		return userId;
	}
	public void setUserid(int userid) {
		this.userId = userid;
	}
	public int getWeek_work_time() {
		return weekWorkTime;
	}
	public void setWeek_work_time(int week_work_time) {
		this.weekWorkTime = week_work_time;
	}
	/**
	 * getIs_apply returns the int as stored, so a caller treating it as yes or no must decide how
	 * to read values other than 0 and 1.
	 */
	public int getIs_apply() {
		return isApply;
	}
	public void setIs_apply(int is_apply) {
		this.isApply = is_apply;
	}
	
}
