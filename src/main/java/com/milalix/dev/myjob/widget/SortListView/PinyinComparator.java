/*
 * Orders SortModel items by their group letter string: "@" comes before everything, "#" comes
 * after everything, and any other pair is compared as strings by char value.
 */
package com.milalix.dev.myjob.widget.SortListView;

import java.util.Comparator;

/**
 * 按分组字母排序："@" 在最前，"#" 在最后
 */
public class PinyinComparator implements Comparator<SortModel> {

	public int compare(SortModel o1, SortModel o2) {
		// Examples: "@" against "A" gives -1 here. "#" against "Z" fails this test and gives 1 in
		// the next branch. "B" against "A" falls through to compareTo.
		if (o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#")) {
			return -1;
		} else if (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@")) {
			return 1;
		} else {
			return o1.getSortLetters().compareTo(o2.getSortLetters());
		}
	}

}
