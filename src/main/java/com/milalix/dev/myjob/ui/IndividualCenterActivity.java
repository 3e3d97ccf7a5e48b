/*
 * Profile screen with an avatar, a hide-contact toggle and an entry to the resume screen. Changing
 * the avatar goes through a confirm dialog, then a choice of album (request 0) or camera (request
 * 1). Either way the image is decoded at screen size, saved, and passed to ImageFilterActivity
 * (request 3), whose returned "path" is uploaded with the user id. When the server reports state
 * 0, the file is copied over the stored avatar path and the view is refreshed. The toggle posts
 * "1" or "0" and, on state 0, writes that value to the local user row and to shared preferences.
 * Static fields carry state that the asynchronous callbacks read.
 */
package com.milalix.dev.myjob.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.milalix.dev.myjob.BaseActivity;
import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.config.Constants;
import com.milalix.dev.myjob.db.DataHelper;
import com.milalix.dev.myjob.db.dao.UserDao;
import com.milalix.dev.myjob.entity.User;
import com.milalix.dev.myjob.entity.result.BaseResult;
import com.milalix.dev.myjob.entity.result.CommonResult;
import com.milalix.dev.myjob.http.HttpUtil;
import com.milalix.dev.myjob.util.CommonUtils;
import com.milalix.dev.myjob.util.PhotoFactoryUtil;
import com.milalix.dev.myjob.widget.RoundImageView;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.http.Header;

public class IndividualCenterActivity extends BaseActivity implements
		View.OnClickListener {
	private RelativeLayout head_left_rl, individual_avatar_rl;
	/**
	 * Assigned in findViewById; the upload success callback sets the new image on it.
	 */
	private static RoundImageView individual_avatar_iv;
	private ToggleButton hide_contact_tb;
	private RelativeLayout individual_resume_rl;
	/**
	 * Set when the filter step returns, and read again in the upload callback to copy the file and
	 * show it.
	 */
	private static String upload_avtar_path;
private static DataHelper dataHelper;
/**
 * "1" when checked, "0" otherwise. Set on each toggle change and read by the success callback to
 * update the database and preferences.
 */
private static String action;
/**
 * Falls back to "0" when no user id is stored. It is passed to ResumeActivity.
 */
private String userid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.individual_activity);
		findViewById();
		// init runs before setListener, so the setChecked call that restores the toggle does not
		// trigger a network request.
		init();
		setListener();
	}

	@Override
	protected void findViewById() {
		head_left_rl = (RelativeLayout) findViewById(R.id.common_head_layout_left_rl);
		individual_avatar_rl = (RelativeLayout) findViewById(R.id.individual_avatar_rl);
		individual_avatar_iv = (RoundImageView) findViewById(R.id.individual_avatar_iv);
		TextView head_layout_text = (TextView) findViewById(R.id.common_head_layout_text);
		head_layout_text.setText(R.string.individual_center);
		hide_contact_tb = (ToggleButton) findViewById(R.id.hide_contact_tb);
		individual_resume_rl=(RelativeLayout)findViewById(R.id.individual_resume_rl);
	}

	@Override
	protected void init() {
		// 用户id
		SharedPreferences sp = getSharedPreferences("myjob_common", MODE_PRIVATE);
		 userid = sp.getString("pref_key_user_userid", "0");
		//是否有头像
			try {
				// With no stored avatar the empty string is parsed. Any exception here falls back
				// to the default drawable.
				Uri local_avatar = Uri.parse(sp.getString("pref_key_user_headimg", ""));	
				individual_avatar_iv.setImageURI(local_avatar);	
			} catch (Exception e) {	
				individual_avatar_iv.setResourseId(R.drawable.pic_default);
			}
			String hidenumber=sp.getString("pref_key_user_hidenumber", "0");
			// Checked only when the stored value equals "1", ignoring case. The default "0" leaves
			// it unchecked.
			hide_contact_tb.setChecked("1".equalsIgnoreCase(hidenumber));
			dataHelper = DataHelper.getHelper(this);
	}

	@Override
	protected void setListener() {
		// 后退
		head_left_rl.setOnClickListener(this);
		// 头像调取手机相册
		individual_avatar_rl.setOnClickListener(this);
		// 按钮监听
		hide_contact_tb.setOnCheckedChangeListener(new ToggleChangeListener());
		// 简历
		individual_resume_rl.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//头部左侧
		case R.id.common_head_layout_left_rl:
			finish();
			break;
		case R.id.individual_avatar_rl:

			// A first dialog asks for confirmation; only its confirm button leads on to the
			// album/camera chooser.
			final SweetAlertDialog alertDialog = new SweetAlertDialog(IndividualCenterActivity.this, SweetAlertDialog.WARNING_TYPE);
			alertDialog.setTitleText("\u66f4\u6362\u5934\u50cf\uff1f");		
			alertDialog.setConfirmText("\u786e\u5b9a");
			alertDialog.setCancelText("\u53d6\u6d88");
			alertDialog.setCanceledOnTouchOutside(true);
			alertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
				
				@Override
				public void onClick(SweetAlertDialog sDialog) {
					sDialog.dismissWithAnimation();	
				}
			});
			alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
				
				@Override
				public void onClick(SweetAlertDialog sDialog) {
					sDialog.dismissWithAnimation();
					 showChoosePhotoDialog();
					
				}
			});
			alertDialog.show();
			break;
		//简历
		case R.id.individual_resume_rl:
		// The resume screen receives the user id and a type of 0.
		Bundle b_resume = new Bundle();
		b_resume.putString("userid",userid);
		b_resume.putInt("type", 0);
			startActivity(ResumeActivity.class,b_resume);
			break;
      default:break;
		}
	}

	/**
	 * 选择图片弹出框
	 * 
	 */
	public void showChoosePhotoDialog() {
		// The confirm button opens the album and the cancel button opens the camera. A touch
		// outside dismisses the dialog without doing either.
		SweetAlertDialog alertDialog = new SweetAlertDialog(IndividualCenterActivity.this,SweetAlertDialog.NORMAL_TYPE);
		alertDialog.setTitleText("\u9009\u62e9\u56fe\u7247 or \u62cd\u4e00\u5f20");		
		alertDialog.setConfirmText("\u76f8\u518c");
		alertDialog.setCancelText("\u76f8\u673a");
		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
			
			@Override
			public void onClick(SweetAlertDialog sDialog) {
				sDialog.dismissWithAnimation();
				openCamera();
			}
		});
		alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
			
			@Override
			public void onClick(SweetAlertDialog sDialog) {
				sDialog.dismissWithAnimation();
				openAlbum();
			}
		});
		alertDialog.show();
	}

	/**
	 * 打开摄像头
	 */
	private void openCamera() {
		try {
			Intent camera_intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// Fixed file in the external storage root. The camera writes the full image there, and
			// case 1 of onActivityResult reads back the same path.
			Uri imageUri = Uri.fromFile(new File(Environment
					.getExternalStorageDirectory(), "temple.jpg"));
			// 指定存储路径，这样就可以保存原图了
			camera_intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			// Request code 1 routes the result to the camera branch.
			startActivityForResult(camera_intent, 1);
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "\u65e0\u6cd5\u68c0\u6d4b\u5230SD\u5361", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 打开相册
	 */
	private void openAlbum() {

		Intent local_intent = new Intent(Intent.ACTION_PICK, null);
		local_intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		// Request code 0 routes the result to the album branch.
		startActivityForResult(local_intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 0:// 相册

			// This branch checks only for non-null data, not resultCode.
			if (data != null) {
				Uri local_uri = data.getData();
				// Queries the file-path column for the picked content URI. If the cursor is null,
				// mUploadPhotoPath keeps the value it held before.
				String[] projection = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(local_uri, projection,
						null, null, null);
				if (cursor != null) {
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					baseApplication.mUploadPhotoPath = cursor
							.getString(column_index);
					cursor.close();
				}

				Intent local_intent = new Intent();
				local_intent.setClass(this, ImageFilterActivity.class);
				// The filter screen gets the path returned by saveToLocal for the screen-sized
				// bitmap, not the picked file's path.
				String local_img_path = PhotoFactoryUtil.saveToLocal(PhotoFactoryUtil.createBitmap(baseApplication.mUploadPhotoPath, mScreenWidth, mScreenHeight));
				local_intent.putExtra("path", local_img_path);
				Log.v("in DynamicActivity local_img_path", local_img_path);
				startActivityForResult(local_intent, 3);
			}
			break;
		case 1:// 相机
			// A cancelled capture stops here, and the filter screen is not opened.
			if (resultCode != RESULT_OK)
				break;
			baseApplication.mUploadPhotoPath = Environment
					.getExternalStorageDirectory() + "/temple.jpg";
			Intent camera_intent = new Intent();
			camera_intent.setClass(this, ImageFilterActivity.class);
			String camera_img_path = PhotoFactoryUtil.saveToLocal(PhotoFactoryUtil.createBitmap(baseApplication.mUploadPhotoPath, mScreenWidth,
					mScreenHeight));
			camera_intent.putExtra("path", camera_img_path);
			startActivityForResult(camera_intent, 3);
			break;
		case 3:// ImageFiliter
			// With null data nothing is uploaded and no progress dialog is shown.
			if (data != null) {
				upload_avtar_path = data.getStringExtra("path");	
				
				SharedPreferences sp =getSharedPreferences("myjob_common", MODE_PRIVATE);
				// Re-reads the user id from preferences; this local shadows the field.
				String userid = sp.getString("pref_key_user_userid", "0");
				showProgressDialog("\u6b63\u5728\u4e0a\u4f20\u5934\u50cf\uff0c\u8bf7\u7a0d\u5019");
				RequestParams params = new RequestParams();
				params.put("userid", userid);
				try {
					// A missing file is only logged; the request is still posted without the file
					// part.
					params.put("file", new File(upload_avtar_path));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				HttpUtil.post("https://app.example/mobileapi/do.php?function=uploadavatar", params,
						new AsyncHttpResponseHandler() {
							
							@Override
							public void onSuccess(int statusCode, Header[] headers,
									byte[] responseBody) {									
								dismissProgressDialog();
								String result = new String(responseBody);
							
								// A literal "failure" body counts as an error. Anything else is
								// decoded as JSON, and a null decode result also shows the
								// data-error toast.
								if (result!=null&&result.equals("failure")) {									
									showShortToast(R.string.data_exception);
								} else {								
									BaseResult objResult = CommonResult.decodeJson(result);
									if(objResult==null) {
										showShortToast(R.string.data_exception);
									}else {
										// State -1 shows an error, state 0 is success, and any
										// other state does nothing visible.
										switch (objResult.getState()) {
										case -1:
											showShortToast(R.string.data_exception);
											break;
											
										case 0:
											showShortToast("\u66f4\u6362\u5934\u50cf\u6210\u529f\uff01");
											SharedPreferences sp =getSharedPreferences("myjob_common", MODE_PRIVATE);
											String avatar_url = sp.getString("pref_key_user_headimg", "");
											// Overwrites the file at the stored avatar path, and
											// also writes a copy under IMAGE_PATH_ROOT named by
											// CommonUtils.lastName of that path. The preference
											// itself is unchanged, so the next init loads the
											// overwritten file from the same path.
											PhotoFactoryUtil.copyFile(upload_avtar_path, avatar_url);
											PhotoFactoryUtil.copyFile(upload_avtar_path, Constants.IMAGE_PATH_ROOT+File.separator+CommonUtils.lastName(avatar_url));
											try {
												// Shows the uploaded file directly from its local
												// path.
												Uri local_avatar = Uri.parse(upload_avtar_path);	
												individual_avatar_iv.setImageURI(local_avatar);
											} catch (Exception e) {
												e.printStackTrace();
											}
											
											break;

										default:
											break;
										}
									}
									
								}
								
							}	
							@Override
							public void onFailure(int statusCode, Header[] headers,
									byte[] responseBody, Throwable error) {
								// Any transport failure hides the progress dialog and shows a
								// toast; the stored avatar is left untouched.
								dismissProgressDialog();
								showShortToast("\u4e0a\u4f20\u5934\u50cf\u5931\u8d25");
								
							}
						});	
			}
			break;
		default:
			break;
		}
	}

	 private class ToggleChangeListener implements CompoundButton.OnCheckedChangeListener{

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Offline, nothing is sent and the toggle keeps its new checked state.
			if (!CommonUtils.isConnect(IndividualCenterActivity.this)) {
				showShortToast(R.string.network_exception);
				return;
			}
			
			SharedPreferences sp = getSharedPreferences("myjob_common",MODE_PRIVATE);
		   String userid =sp.getString("pref_key_user_userid", "0");
		   // Stored in the shared static field, so the success callback uses the value from the
		   // most recent change.
		   action=isChecked?"1":"0";
			
			RequestParams params = new RequestParams();
			params.put("userid", userid);
			params.put("action", action);
			showProgressDialog("\u6b63\u5728\u8054\u7f51\u5904\u7406\uff0c\u8bf7\u7a0d\u540e");
			HttpUtil.post("https://app.example/mobileapi/do.php?function=hideNumber", params,new AsyncHttpResponseHandler() {

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							dismissProgressDialog();
							showShortToast("\u9690\u85cf/\u663e\u793a\u8054\u7cfb\u65b9\u5f0f\u5931\u8d25");
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							dismissProgressDialog();
							String result = new String(responseBody);
							BaseResult objResult = CommonResult.decodeJson(result);
							if(objResult==null) {
								showLongToast(R.string.data_exception);
							}else {
								switch (objResult.getState()) {
								case 0:
									// On state 0 the server's message is shown from the
									// CommonResult.
									CommonResult hideNumberResult = (CommonResult) objResult;
									showShortToast(hideNumberResult.getMsg());
									// 更新数据
									UserDao userDao = new UserDao();
									try {
										Dao<User, Integer> dao = dataHelper.getUserDao();
										// Takes the first row whose userid matches. With no match,
										// get(0) throws and is caught below, and the preference
										// update still runs.
										User user = dao.queryForEq("userid", new SelectArg(userid)).get(0);
										user.setHidenumber(action);
										userDao.updateUser(dao, user);
									} catch (Exception e) {
										e.printStackTrace();
									}
									// 更新sp
									SharedPreferences sp = getSharedPreferences("myjob_common", MODE_PRIVATE);
									SharedPreferences.Editor editor = sp.edit();
									// Persisting the value lets init restore the toggle on the
									// next visit.
									editor.putString("pref_key_user_hidenumber", action);
									editor.commit();
									 
									break;

								default:
									break;
								}
							}
							
						}			
				});
				 
		}
		 
	 }
}
