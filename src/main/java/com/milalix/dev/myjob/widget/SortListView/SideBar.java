/*
 * Gives the parent letter bar a fixed list of entries, the 26 capital letters followed by "#", in
 * that order from top to bottom.
 */
package com.milalix.dev.myjob.widget.SortListView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 字母导航条：只有 A-Z 和 #（没有搜索项，回调的总是一个字母）
 */
public class SideBar extends com.milalix.dev.myjob.widget.SideBar {

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs, new String[] { "A", "B", "C", "D", "E", "F", "G", "H", "I",
				"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
				"W", "X", "Y", "Z", "#" });
	}

}
