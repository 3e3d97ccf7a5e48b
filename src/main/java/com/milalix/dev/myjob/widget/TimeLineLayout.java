/*
 * Lays out its children from top to bottom. After drawing them, it draws a vertical line in the
 * left padding and a filled circle at the top of each child, in the main blue colour.
 */
package com.milalix.dev.myjob.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.milalix.dev.myjob.R;

/**
 * 竖直时间轴：子项自上而下排列，左侧留白处画一条竖线，每个子项顶端一个圆点（左内边距即轴的宽度）
 */
public class TimeLineLayout extends LinearLayout {

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public TimeLineLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setWillNotDraw(false);
		paint.setColor(getResources().getColor(R.color.main_blue));
		// The stroke width is 2 dp converted to pixels; it sets the thickness of the line.
		paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (getChildCount() == 0) {
			return;
		}
		// The line runs down the middle of the left padding; for example, 32 px of padding puts it
		// at x = 16.
		float x = getPaddingLeft() / 2f;
		// The radius is 4 dp in pixels. Each circle's centre sits one radius below its child's
		// top, so it touches that top edge.
		float radius = 4 * getResources().getDisplayMetrics().density;
		View first = getChildAt(0);
		View last = getChildAt(getChildCount() - 1);
		// The line starts at the centre of the first circle and ends at the bottom of the last
		// child.
		canvas.drawLine(x, first.getTop() + radius, x, last.getBottom(), paint);
		for (int i = 0; i < getChildCount(); i++) {
			canvas.drawCircle(x, getChildAt(i).getTop() + radius, radius, paint);
		}
	}

}
