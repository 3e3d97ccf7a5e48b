package com.milalix.dev.myjob.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.milalix.dev.myjob.BaseActivity;
import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.util.PhotoFactoryUtil;

/**
 * 图片编辑：裁剪后返回编辑好的图片路径
 */
public class ImageFilterActivity extends BaseActivity implements View.OnClickListener {
	private static final int REQUEST_CROP = 0;
	private Button imagefilter_back, imagefilter_finish, imagefilter_cut;
	private ImageView imagefilter_display;
	private String mPath;// 当前编辑的图片路径

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imagefilter_activity);
		findViewById();
		init();
		setListener();
	}

	@Override
	protected void findViewById() {
		imagefilter_back = (Button) findViewById(R.id.imagefilter_back);
		imagefilter_finish = (Button) findViewById(R.id.imagefilter_finish);
		imagefilter_cut = (Button) findViewById(R.id.imagefilter_cut);
		imagefilter_display = (ImageView) findViewById(R.id.imagefilter_display);
	}

	@Override
	protected void init() {
		mPath = getIntent().getStringExtra("path");
		showImage();
	}

	@Override
	protected void setListener() {
		imagefilter_back.setOnClickListener(this);
		imagefilter_finish.setOnClickListener(this);
		imagefilter_cut.setOnClickListener(this);
	}

	private void showImage() {
		imagefilter_display.setImageBitmap(PhotoFactoryUtil.createBitmap(mPath, mScreenWidth, mScreenHeight));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imagefilter_back:
			// 取消，不返回数据
			finish();
			break;
		case R.id.imagefilter_finish:
			Intent intent = new Intent();
			intent.putExtra("path", mPath);
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;
		case R.id.imagefilter_cut:
			Intent crop_intent = new Intent(this, ImageFilterCropActivity.class);
			crop_intent.putExtra("path", mPath);
			startActivityForResult(crop_intent, REQUEST_CROP);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CROP && resultCode == Activity.RESULT_OK) {
			mPath = data.getStringExtra("path");
			showImage();
		}
	}
}
