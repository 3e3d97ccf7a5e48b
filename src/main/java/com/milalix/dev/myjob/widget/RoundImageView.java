/*
 * Draws a bitmap clipped to the shape of a mask image and set over a border image, both chosen by
 * the view's style. The constructor picks the small or regular border and mask pair and records
 * the border's size, which fixes the measured size and the target size for every image passed to
 * the setters. Each setter scales its bitmap to that size through zoomImage and invalidates;
 * onDraw then draws the border, composites mask and image in an offscreen layer, and restores to
 * merge it.
 */
package com.milalix.dev.myjob.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import com.milalix.dev.myjob.R;

public class RoundImageView extends View {
	private Bitmap bitmap;

	private Bitmap bitmapMask;
	private Bitmap bitmapBorder;

	private Paint paint;
	private PorterDuffXfermode xfermode;

	private int border_width;
	private int border_height;

	private Context context;

	public RoundImageView(Context context) {
		this(context, null);
	}
	
	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;

		// 先判断style名称
		String style_name = "";
		for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
			if ("style".equals(attrs.getAttributeName(i))) {
				// The compiled value is a reference ("@" and the id), so the style's own name is
				// looked up.
				style_name = context.getResources().getResourceEntryName(attrs.getStyleAttribute());
			}
		}

		// Any style other than SmallRoundImage, including no style at all, falls back to the
		// regular pair.
		if ("SmallRoundImage".equalsIgnoreCase(style_name)) {
			bitmapBorder = decodeBitmap(R.drawable.roundimage_border_small);
			bitmapMask = decodeBitmap(R.drawable.roundimage_mask_small);
		} else {
			bitmapBorder = decodeBitmap(R.drawable.roundimage_border);
			bitmapMask = decodeBitmap(R.drawable.roundimage_mask);
		}

		border_width = bitmapBorder.getWidth();
		border_height = bitmapBorder.getHeight();

		paint = new Paint();
		xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		this(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size comes from the border bitmap alone; the parent's measure specs are not
		// consulted.
		setMeasuredDimension(border_width, border_height);
	}

	private Bitmap decodeBitmap(int id) {
		return BitmapFactory.decodeResource(context.getResources(), id);
	}

	public void setResourseId(int resourseId) {
		bitmap = zoomImage(decodeBitmap(resourseId));
		invalidate();
	}

	public void setResourseBitmap(Bitmap bitmap) {
		this.bitmap = zoomImage(bitmap);
		invalidate();
	}

	public void setImageURI(Uri local_avatar) {
		bitmap = zoomImage(BitmapFactory.decodeFile(local_avatar.toString()));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap != null) {
			// 绘制边框
			canvas.drawBitmap(bitmapBorder, 0, 0, paint);

			// 使用SRC_IN 显示上下层相交部分 参看api
			int sc = Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
					| Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
					| Canvas.FULL_COLOR_LAYER_SAVE_FLAG
					| Canvas.CLIP_TO_LAYER_SAVE_FLAG;
			// The layer isolates the mask so SRC_IN combines the image only with it, not with the
			// border already on the canvas.
			canvas.saveLayer(0, 0, border_width, border_height, null, sc);

			// 绘制小圆
			canvas.drawBitmap(bitmapMask, 0, 0, paint);

			// 设置混合模式
			paint.setXfermode(xfermode);

			// 绘制原图
			int localLeft = border_width / 2 - bitmap.getWidth() / 2;
			int localTop = border_height / 2 - bitmap.getHeight() / 2;
			// Because zoomImage already scaled the image to the border size, the left and top
			// offsets are normally 0; for a 120-wide border and 120-wide image, 60 - 60 = 0.
			canvas.drawBitmap(bitmap, localLeft, localTop, paint);

			// 清除混合模式
			paint.setXfermode(null);

			// 恢复画布，合成图层
			canvas.restore();
		}
	}

	// 缩放Bitmap
	public Bitmap zoomImage(Bitmap bm) {
		// 获得图片的原始宽高
		int width = bm.getWidth();
		int height = bm.getHeight();
		Matrix matrix = new Matrix();

		// Each axis is scaled on its own, so aspect ratio is not kept: a 480x360 image and a
		// 120x120 border give sx 0.25 and sy about 0.333, producing 120x120.
		float sx = (float) border_width / width;
		float sy = (float) border_height / height;

		matrix.postScale(sx, sy);

		// 得到新的图片
		return Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
				true);
	}
}
