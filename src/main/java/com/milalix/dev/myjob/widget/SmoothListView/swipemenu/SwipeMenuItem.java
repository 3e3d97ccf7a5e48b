/*
 * Holds the settings for one menu item, which SwipeMenuLayout reads when it builds the item's
 * view. The width is in pixels and also adds to the row's total menu width, which is the furthest
 * the row can be swiped.
 */
package com.milalix.dev.myjob.widget.SmoothListView.swipemenu;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单中的一项：背景、宽度（像素），以及可选的图标和文字
 */
public class SwipeMenuItem {

	private Context context;
	private Drawable background;
	private int width;
	/**
	 * A drawable resource id, where 0 means no icon.
	 */
	private int icon;
	private String title;
	/**
	 * Left at 0 when unset; it is applied only when a title is set.
	 */
	private int titleSize;
	private int titleColor;

	public SwipeMenuItem(Context context) {
		this.context = context;
	}

	public Drawable getBackground() {
		return background;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	/**
	 * @return 图标，没有设置时为 null
	 */
	public Drawable getIcon() {
		// The drawable is loaded from resources on every call instead of being held by the item.
		return icon == 0 ? null : context.getResources().getDrawable(icon);
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return 文字大小（sp）
	 */
	public int getTitleSize() {
		return titleSize;
	}

	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public int getTitleColor() {
		return titleColor;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

}
