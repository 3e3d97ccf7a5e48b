package com.milalix.dev.myjob.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 按 WIDTH、HEIGHT（播放前设为屏幕大小）铺满播放区域的 VideoView，不保持视频的宽高比。
 */
public class MyVideoView extends VideoView {
	public static int WIDTH;
	public static int HEIGHT;

	public MyVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(WIDTH, widthMeasureSpec);
		int height = getDefaultSize(HEIGHT, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}
}
