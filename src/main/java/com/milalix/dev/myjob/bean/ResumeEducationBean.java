/*
 * Serializable record of one education entry: id, start and finish longs, school name and id, an
 * int degree and a major string, each behind a plain getter and setter. ResumeEducationParcelable
 * copies all seven fields by hand, so a new field here needs matching writes and reads there.
 */
package com.milalix.dev.myjob.bean;

import java.io.Serializable;

public class ResumeEducationBean implements Serializable{

	
	private int id;
	/**
	 * Nothing checks that startTime is before finishTime.
	 */
	private long startTime;
	private long finishTime;
	private String schoolName;
	private int degree;
	private String major;
	private int schoolId;
	
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public long getStart_time() {
		return startTime;
	}
	public void setStart_time(long start_time) {
		this.startTime = start_time;
	}
	public long getFinish_time() {
		return finishTime;
	}
	public void setFinish_time(long finish_time) {
		this.finishTime = finish_time;
	}
	public String getSchool_name() {
		return schoolName;
	}
	public void setSchool_name(String school_name) {
		this.schoolName = school_name;
	}
	public int getDegree() {
		return degree;
	}
	public void setDegree(int degree) {
		this.degree = degree;
	}
	public String getMajor() {
		return major;
	}
	public void setMajor(String major) {
		this.major = major;
	}
	public int getSchoolid() {
		return schoolId;
	}
	public void setSchoolid(int schoolId) {
		this.schoolId = schoolId;
	}
	
}
