/*
 * An ImageView that reveals itself from left to right: onDraw paints a solid rectangle of a fixed
 * color from x to the right edge, and a Timer advances x by 2 pixels every 2 ms. The timer thread
 * cannot redraw, so it posts message 1 to mHandler, which invalidates on the thread that built the
 * view. The animation runs at most once per instance, guarded by hasRun.
 */
package com.milalix.dev.myjob.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import java.util.Timer;
import java.util.TimerTask;

public class GradualImageView extends ImageView {

	private boolean hasRun = false;
	
	private Paint mPaint;
	
	private int x = 0;
	
	private int mColor;
	
	private OnGradualImageViewFinishListener mListener;

	public interface OnGradualImageViewFinishListener{
		public void onGradualFinished(View view);
	}
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				invalidate();
			}
		};
	};
	
	public GradualImageView(Context context) {
		super(context);
		
		init(context);
	}

	public GradualImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init(context);
	}

	public GradualImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		init(context);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
			mPaint.setColor(mColor);
			
			canvas.drawRect(x, 0, getWidth(), getHeight(), mPaint);
	}
		
	public boolean hasShow(){
		return hasRun;
	}
	
	private void init(Context context){
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		
		mColor = Color.parseColor("#D3E7F1");
	}
	
	public void startGradualAnimation(){
		if (!hasRun) {
			hasRun = true;
			
			final Timer timer = new Timer();
			
			timer.schedule(new TimerTask() {
				
				@Override
				public void run() {
					
					// Before layout the width is 0, so x stops at 2 and the timer keeps ticking
					// without finishing until a width exists; for width 300 it takes 151 ticks to
					// pass 300.
					if (x <= getWidth()) {
						x += 2;
						mHandler.sendEmptyMessage(1);
					}else{
						if (getWidth() > 0) {
							timer.cancel();
							
							// The listener is called on the Timer thread, not on the UI thread.
							if (mListener != null) {
								mListener.onGradualFinished(GradualImageView.this);
							}
						}
					}
				}
			}, 0, 2);
			
		}
	}
	
	public void setGradualListener(OnGradualImageViewFinishListener l){
		mListener = l;
	}
	
}
