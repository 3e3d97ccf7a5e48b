package com.milalix.dev.myjob.widget.SmoothListView.swipemenu;

/**
 * SwipeMenuCreator 的另一个名字
 */
public interface MenuCreator extends SwipeMenuCreator {
}
