/*
 * Called once for each newly built swipe row, to fill that row's empty menu with items.
 */
package com.milalix.dev.myjob.widget.SmoothListView.swipemenu;

/**
 * 为每个数据行建立侧滑菜单：在 create 中往 menu 里加菜单项
 */
public interface SwipeMenuCreator {

	void create(SwipeMenu menu);

}
