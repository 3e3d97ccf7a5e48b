/*
 * Builds one swipeable row in a frame: the content view fills the width, and a horizontal strip
 * with one TextView per SwipeMenuItem sits at the right edge. Both are moved only through
 * translationX in setOffset, which clamps the offset to the range 0..menuWidth. At 0 the menu is
 * shifted fully past the right side. At menuWidth the content has moved left by the menu's width
 * and the menu lies in view. A tap on an item reports this row and the item's index back to the
 * list.
 */
package com.milalix.dev.myjob.widget.SmoothListView;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milalix.dev.myjob.widget.SmoothListView.swipemenu.SwipeMenu;
import com.milalix.dev.myjob.widget.SmoothListView.swipemenu.SwipeMenuItem;

import java.util.List;

/**
 * 带侧滑菜单的一行：内容铺满整行，菜单在它右侧的屏幕外。左滑 offset 像素时内容左移、菜单随之露出。
 */
class SwipeMenuLayout extends FrameLayout {

	private View contentView;
	private LinearLayout menuView;
	private SwipeMenu menu;
	private int menuWidth;
	private int offset;
	/** 行在数据中的下标 **/
	private int position;

	SwipeMenuLayout(View contentView, SwipeMenu menu, final SmoothListView listView) {
		super(contentView.getContext());
		this.contentView = contentView;
		this.menu = menu;
		ViewGroup.LayoutParams contentParams = contentView.getLayoutParams();
		// The content keeps its own height if it had layout params and wraps its content
		// otherwise; its width is always the full row.
		addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT,
				contentParams == null ? LayoutParams.WRAP_CONTENT : contentParams.height));

		menuView = new LinearLayout(getContext());
		List<SwipeMenuItem> items = menu.getMenuItems();
		for (int i = 0; i < items.size(); i++) {
			SwipeMenuItem item = items.get(i);
			TextView itemView = new TextView(getContext());
			itemView.setGravity(Gravity.CENTER);
			itemView.setBackgroundDrawable(item.getBackground());
			// The icon is drawn above the text; getIcon returns null when no icon was set, so the
			// item gets no drawable.
			itemView.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
			// Text size and colour are applied only together with a title, so an icon-only item
			// keeps the TextView defaults.
			if (item.getTitle() != null) {
				itemView.setText(item.getTitle());
				itemView.setTextSize(item.getTitleSize());
				itemView.setTextColor(item.getTitleColor());
			}
			// Copied into a final local so that each listener reports its own item's index,
			// counted from 0 at the left.
			final int index = i;
			itemView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					listView.onMenuItemClick(SwipeMenuLayout.this, index);
				}
			});
			menuView.addView(itemView, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
			// menuWidth is the sum of the item widths. For example, items of 180 and 200 pixels
			// give 380, which is also the largest offset.
			menuWidth += item.getWidth();
		}
		addView(menuView, new LayoutParams(menuWidth, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
		// Starts closed: the content is untranslated and the menu is translated by its full width,
		// off the right edge.
		setOffset(0);
	}

	void setOffset(int offset) {
		// Clamping with menuWidth 380: setOffset(500) stores 380 and setOffset(-20) stores 0. The
		// content moves left by the offset, and the menu's translation falls from 380 to 0 as it
		// slides in.
		this.offset = Math.max(0, Math.min(menuWidth, offset));
		contentView.setTranslationX(-this.offset);
		menuView.setTranslationX(menuWidth - this.offset);
	}

	int getOffset() {
		return offset;
	}

	int getMenuWidth() {
		return menuWidth;
	}

	void open() {
		setOffset(menuWidth);
	}

	void close() {
		setOffset(0);
	}

	View getContentView() {
		return contentView;
	}

	SwipeMenu getMenu() {
		return menu;
	}

	int getPosition() {
		return position;
	}

	void setPosition(int position) {
		this.position = position;
	}

}
