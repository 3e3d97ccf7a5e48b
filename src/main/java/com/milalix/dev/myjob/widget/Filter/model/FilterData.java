package com.milalix.dev.myjob.widget.Filter.model;

import java.util.List;

/**
 * 筛选栏四个面板的数据：类别、薪资（salaries）、学历（degrees）、更多
 */
public class FilterData {

	private List<FilterEntity> category;
	private List<FilterEntity> salaries;
	private List<FilterEntity> degrees;
	private List<FilterTwoEntity> more;

	public List<FilterEntity> getCategory() {
		return category;
	}

	public void setCategory(List<FilterEntity> category) {
		this.category = category;
	}

	public List<FilterEntity> getSalaries() {
		return salaries;
	}

	public void setSalaries(List<FilterEntity> salaries) {
		this.salaries = salaries;
	}

	public List<FilterEntity> getDegrees() {
		return degrees;
	}

	public void setDegrees(List<FilterEntity> degrees) {
		this.degrees = degrees;
	}

	public List<FilterTwoEntity> getMore() {
		return more;
	}

	public void setMore(List<FilterTwoEntity> more) {
		this.more = more;
	}

}
