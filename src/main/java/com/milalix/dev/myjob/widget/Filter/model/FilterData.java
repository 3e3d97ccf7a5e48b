package com.milalix.dev.myjob.widget.Filter.model;

import java.util.List;

/**
 * 筛选栏四个面板的数据：类别、薪资（sorts）、学历（filters）、更多
 */
public class FilterData {

	private List<FilterEntity> category;
	private List<FilterEntity> sorts;
	private List<FilterEntity> filters;
	private List<FilterTwoEntity> more;

	public List<FilterEntity> getCategory() {
		return category;
	}

	public void setCategory(List<FilterEntity> category) {
		this.category = category;
	}

	public List<FilterEntity> getSorts() {
		return sorts;
	}

	public void setSorts(List<FilterEntity> sorts) {
		this.sorts = sorts;
	}

	public List<FilterEntity> getFilters() {
		return filters;
	}

	public void setFilters(List<FilterEntity> filters) {
		this.filters = filters;
	}

	public List<FilterTwoEntity> getMore() {
		return more;
	}

	public void setMore(List<FilterTwoEntity> more) {
		this.more = more;
	}

}
