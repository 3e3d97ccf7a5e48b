/*
 * Serializable record of one internship entry: id, start and end longs, company, department and
 * job name strings, a description and an isActive int, each behind a plain getter and setter with
 * no checks.
 */
package com.milalix.dev.myjob.bean;

import java.io.Serializable;

public class ResumeInternBean implements Serializable{

	
	private int id;
	/**
	 * startTime and endTime are raw longs with no unit fixed here, and nothing requires endTime to
	 * follow startTime.
	 */
	private long startTime;
	private long endTime;
	private String companyName;
	private String departmentName;
	private String jobName;
	private String internDescription;
	/**
	 * isActive is an int, so values beyond 0 and 1 are kept as given.
	 */
	private int isActive;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public long getStarttime() {
		return startTime;
	}
	public void setStarttime(long starttime) {
		this.startTime = starttime;
	}
	public long getEndtime() {
		return endTime;
	}
	public void setEndtime(long endtime) {
		this.endTime = endtime;
	}
	public String getCompany_name() {
		return companyName;
	}
	public void setCompany_name(String company_name) {
		this.companyName = company_name;
	}
	public String getDepartment_name() {
		return departmentName;
	}
	public void setDepartment_name(String department_name) {
		this.departmentName = department_name;
	}
	public String getIntern_description() {
		return internDescription;
	}
	public void setIntern_description(String intern_description) {
		this.internDescription = intern_description;
	}
	public int getIsactive() {
		return isActive;
	}
	public void setIsactive(int isactive) {
		this.isActive = isactive;
	}
	public String getJob_name() {
		return jobName;
	}
	public void setJob_name(String job_name) {
		this.jobName = job_name;
	}
	
}
