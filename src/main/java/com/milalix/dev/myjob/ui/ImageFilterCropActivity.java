/*
 * Loads the image named by the incoming "path" extra, scaled to the screen size, into a crop view
 * that can be rotated in 90-degree steps. On confirm it saves the cropped region and returns the
 * saved file's path as the "path" extra with RESULT_OK. onCreate runs findViewById, setListener
 * and init in that order, so the views exist before listeners and the bitmap are attached. If the
 * image cannot be loaded, a toast is shown and the activity finishes with RESULT_CANCELED. Cancel
 * and the back key both finish without setting a result.
 */
package com.milalix.dev.myjob.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.milalix.dev.myjob.BaseActivity;
import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.util.PhotoFactoryUtil;
import com.edmodo.cropper.CropImageView;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

/**
 * 图片裁剪
 * 
 */
public class ImageFilterCropActivity extends BaseActivity{
	private Button mCancel, mDetermine;
	private Button mLeft,mRight;
	private CropImageView cropImageView;
	private ProgressBar mProgressBar;
	Bitmap croppedImage;
	private String mPath;
	private Bitmap mBitmap;
	/**
	 * Created in init on the main thread, so its messages are handled there.
	 */
	private ProgressHandler handler;
	/**
	 * Message codes understood by ProgressHandler.
	 */
	public static final int SHOW_PROGRESS = 0;
	public static final int REMOVE_PROGRESS = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.imagefilter_crop_layout);
		findViewById();
		setListener();
		init();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void findViewById() {
		mCancel = (Button) this
				.findViewById(R.id.common_head_layout_left_btn);
		mDetermine = (Button) this.findViewById(R.id.imagefilter_crop_determine);
		cropImageView = (CropImageView) this.findViewById(R.id.CropImageView);
		mProgressBar = (ProgressBar) this.findViewById(R.id.imagefilter_crop_progressbar);
		mLeft=(Button) this.findViewById(R.id.imagefilter_crop_left);
		mRight=(Button) this.findViewById(R.id.imagefilter_crop_right);
	}

	@Override
	protected void setListener() {
		mCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				backDialog();
			}
		});
		// 确定
		mDetermine.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// mPath held the input path until here; it is overwritten with the path
						// that saveToLocal returns for the cropped bitmap.
						mPath = PhotoFactoryUtil.saveToLocal(cropImageView.getCroppedImage());
						Intent intent = new Intent();
						intent.putExtra("path", mPath);
						setResult(Activity.RESULT_OK, intent);
						finish();
					}
				});

		mLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The left and right buttons rotate by the same amount in opposite directions.
				cropImageView.rotateImage(-90);
			}
		});
		mRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cropImageView.rotateImage(90);
			}
		});
	}

	@Override
	protected void init() {
		handler = new ProgressHandler(this);
		mPath = getIntent().getStringExtra("path");
		try {
			// A null bitmap and a thrown exception take the same exit: toast, RESULT_CANCELED,
			// finish.
			mBitmap = PhotoFactoryUtil.createBitmap(mPath, mScreenWidth, mScreenHeight);
			if (mBitmap == null) {
				Toast.makeText(this, "\u6ca1\u6709\u627e\u5230\u56fe\u7247", Toast.LENGTH_SHORT).show();
				this.setResult(Activity.RESULT_CANCELED);
				finish();
			} else {
				resetImageView(mBitmap);
			}
		} catch (Exception e) {
			Toast.makeText(this, "\u6ca1\u6709\u627e\u5230\u56fe\u7247", Toast.LENGTH_SHORT).show();
			this.setResult(Activity.RESULT_CANCELED);
			finish();
		}
	}

	private void resetImageView(Bitmap bitmap) {
		cropImageView.setImageBitmap(bitmap);
	}

	/**
	 * 返回时直接关闭
	 */
	private void backDialog() {
						// Finishing without setResult hands the caller RESULT_CANCELED with no
						// data.
						finish();
	}
	
	@Override
	public void onBackPressed() {
		backDialog();
	}
	
	/**
	 * Static and holding only a weak reference, so queued messages do not keep the activity
	 * reachable.
	 */
	static class ProgressHandler extends Handler{
    	WeakReference<ImageFilterCropActivity> mActivity;
    	
		ProgressHandler(ImageFilterCropActivity activity){
			mActivity = new WeakReference<ImageFilterCropActivity>(activity);
		}
    	
		@Override
		public void handleMessage(Message msg) {
			ImageFilterCropActivity activity = mActivity.get();
			switch (msg.what) {
			case SHOW_PROGRESS:
				activity.mProgressBar.setVisibility(View.VISIBLE);
				break;
			case REMOVE_PROGRESS:
				 // Dropping pending SHOW_PROGRESS messages stops one queued before this message
				 // from showing the bar again afterwards.
				 activity.handler.removeMessages(SHOW_PROGRESS);
				 activity.mProgressBar.setVisibility(View.INVISIBLE);
				 break;
			default:
				break;
			}
		}
    };
}
