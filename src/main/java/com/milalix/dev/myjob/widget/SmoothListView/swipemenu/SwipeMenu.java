/*
 * Holds the ordered items of one row's menu; SwipeMenuLayout reads this list and lays the items
 * out left to right in the order they were added.
 */
package com.milalix.dev.myjob.widget.SmoothListView.swipemenu;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行的侧滑菜单：菜单项从左到右排列
 */
public class SwipeMenu {

	private List<SwipeMenuItem> menuItems = new ArrayList<SwipeMenuItem>();

	public void addMenuItem(SwipeMenuItem item) {
		menuItems.add(item);
	}

	public List<SwipeMenuItem> getMenuItems() {
		return menuItems;
	}

}
