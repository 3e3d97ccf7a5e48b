package com.milalix.dev.myjob.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.milalix.dev.myjob.R;

/**
 * 好友列表右侧的字母导航条。第一项是搜索图标，触摸时回调空字符串 ""；其余为 A-Z 和 #。
 * 子类可给出自己的一组项（空字符串的项画成搜索图标）。
 */
public class SideBar extends View {
	private String[] b;

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	// 当前选中的项，-1 表示没有
	private int choose = -1;
	private Paint paint = new Paint();
	private Drawable searchIcon;
	// 触摸时在屏幕中间显示字母的 TextView
	private TextView mTextDialog;

	public SideBar(Context context, AttributeSet attrs) {
		this(context, attrs, new String[] { "", "A", "B", "C", "D", "E", "F", "G", "H", "I",
				"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
				"W", "X", "Y", "Z", "#" });
	}

	protected SideBar(Context context, AttributeSet attrs, String[] letters) {
		super(context, attrs);
		b = letters;
		searchIcon = context.getResources().getDrawable(R.drawable.connectionfrag_search);
	}

	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		int singleHeight = height / b.length;

		for (int i = 0; i < b.length; i++) {
			if ("".equals(b[i])) {
				// 搜索图标，画成一个字母格大小的正方形
				int size = Math.min(width, singleHeight);
				int left = (width - size) / 2;
				searchIcon.setBounds(left, 0, left + size, size);
				searchIcon.draw(canvas);
				continue;
			}
			paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.rgb(33, 65, 98));
			paint.setAntiAlias(true);
			paint.setTextSize(singleHeight * 0.7f);
			float xPos = width / 2 - paint.measureText(b[i]) / 2;
			float yPos = singleHeight * i + singleHeight * 0.8f;
			canvas.drawText(b[i], xPos, yPos, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldChoose = choose;
		// 按触摸点的高度占总高度的比例算出是第几项
		final int c = (int) (y / getHeight() * b.length);

		switch (action) {
		case MotionEvent.ACTION_UP:
			setBackgroundDrawable(new ColorDrawable(0x00000000));
			choose = -1;
			invalidate();
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
			break;

		default:
			setBackgroundResource(R.drawable.sidebar_background);
			if (oldChoose != c && c >= 0 && c < b.length) {
				if (onTouchingLetterChangedListener != null) {
					onTouchingLetterChangedListener.onTouchingLetterChanged(b[c]);
				}
				if (mTextDialog != null) {
					// 搜索项不显示在中间的提示框里
					mTextDialog.setText(b[c]);
					mTextDialog.setVisibility("".equals(b[c]) ? View.INVISIBLE : View.VISIBLE);
				}
				choose = c;
				invalidate();
			}
			break;
		}
		return true;
	}

	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}
}
