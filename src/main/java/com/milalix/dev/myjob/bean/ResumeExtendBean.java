/*
 * Serializable holder of an int extendId and three free-text Strings (interest, perExpectation,
 * evaluation) with plain getters and setters. The id is exposed as getExtend_id, so introspection
 * sees extend_id, and per_expectation likewise.
 */
package com.milalix.dev.myjob.bean;

import java.io.Serializable;

public class ResumeExtendBean implements Serializable{


	private int extendId;
	private String interest;
	private String perExpectation;
	private String evaluation;
	
	public int getExtend_id() {
		return extendId;
	}
	public void setExtend_id(int extend_id) {
		this.extendId = extend_id;
	}
	public String getInterest() {
		return interest;
	}
	public void setInterest(String interest) {
		this.interest = interest;
	}
	public String getPer_expectation() {
		return perExpectation;
	}
	public void setPer_expectation(String per_expectation) {
		this.perExpectation = per_expectation;
	}
	public String getEvaluation() {
		return evaluation;
	}
	public void setEvaluation(String evaluation) {
		this.evaluation = evaluation;
	}
	
	
}
