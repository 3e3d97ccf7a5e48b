package com.milalix.dev.myjob.widget.Filter.model;

import java.util.List;

/**
 * “更多”里的一类筛选（type，如“行业”）、它的各项和选中的一项
 */
public class FilterTwoEntity {

	private String type;
	private List<FilterEntity> list;
	private FilterEntity selectedFilterEntity;

	public FilterTwoEntity(String type, List<FilterEntity> list) {
		this.type = type;
		this.list = list;
	}

	public String getType() {
		return type;
	}

	public List<FilterEntity> getList() {
		return list;
	}

	public FilterEntity getSelectedFilterEntity() {
		return selectedFilterEntity;
	}

	public void setSelectedFilterEntity(FilterEntity selectedFilterEntity) {
		this.selectedFilterEntity = selectedFilterEntity;
	}

}
