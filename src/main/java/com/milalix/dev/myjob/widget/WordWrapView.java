/*
 * Flows its children left to right and starts a new row when the next child would go past the
 * available width, with one fixed gap between children and between rows. onMeasure and onLayout
 * both use place, which works out positions the same way each time. On the measure pass it only
 * returns the height, and on the layout pass it also positions the children.
 */
package com.milalix.dev.myjob.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 标签云：子控件从左到右排列，一行放不下时换行
 */
public class WordWrapView extends ViewGroup {

	/** 子控件的间距（dp） **/
	private static final int SPACING_DP = 12;

	private final int spacing;

	public WordWrapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		spacing = (int) (SPACING_DP * context.getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Each child may be at most as wide as the view and any height it needs.
		measureChildren(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.UNSPECIFIED);
		// The view always takes the full given width; only the height depends on the children.
		setMeasuredDimension(width, place(width, false));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		place(r - l, true);
	}

	/**
	 * 按宽度逐个排放子控件（layout 为 true 时真正布局）
	 *
	 * @return 所需的高度
	 */
	private int place(int width, boolean layout) {
		int x = 0;
		int y = 0;
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			// The check x > 0 keeps a child that is wider than the row from wrapping before
			// itself; it is placed alone at x 0. Example: width 300, spacing 36, children of 120,
			// 120 and 60. The second child starts at 156 and fits, since 276 ≤ 300. The third
			// would start at 312, so it wraps.
			if (x > 0 && x + w > width) {
				x = 0;
				// The next row starts below the tallest child of the current row plus one spacing.
				y += lineHeight + spacing;
				lineHeight = 0;
			}
			if (layout) {
				child.layout(x, y, x + w, y + h);
			}
			x += w + spacing;
			lineHeight = Math.max(lineHeight, h);
		}
		// The height is the top of the last row plus its tallest child, with no spacing after it;
		// with no children it is 0.
		return getChildCount() == 0 ? 0 : y + lineHeight;
	}

}
