/*
 * Holds the data for one row of the letter-grouped list: an id, the displayed name, and the group
 * letter string that the comparator and the adapter read.
 */
package com.milalix.dev.myjob.widget.SortListView;

/**
 * 按字母分组的列表中的一项
 */
public class SortModel {

	private int id;
	private String name;
	/** 所在分组的字母（大写） **/
	private String sortLetters;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

}
