/*
 * Edits one education entry of a resume, or creates one when no entry arrives in the intent.
 * onCreate fills the form from the passed entry and fills the degree spinner from
 * DefaultTags.DEGREES. Taps on the school field, the two date fields and the header drive the
 * rest, and the school comes back from SchoolActivity under result code 1. saveEducation checks
 * the form, then sends a PUT for an existing entry or a POST for a new one. On a success code,
 * onSaveResult writes the form into the bean and returns it with its list position under result
 * code 2, while schoolId, schoolName and degree hold the form state that both requests and
 * onSaveResult read.
 */
package com.milalix.dev.myjob.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.config.DefaultTags;
import com.milalix.dev.myjob.bean.ResumeEducationBean;
import com.milalix.dev.myjob.response.EducationResponse;
import com.milalix.dev.myjob.ui.base.BaseSwipeBackActivity;
import com.milalix.dev.myjob.utils.ApiRequest;
import com.milalix.dev.myjob.utils.DateUtil;
import com.milalix.dev.myjob.widget.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_resume_education)
public class ResumeEducationActivity extends BaseSwipeBackActivity {

	@ViewInject(R.id.header_center_tv)
	private TextView titleTv;

	@ViewInject(R.id.header_goback_ll)
	private LinearLayout backLayout;

	@ViewInject(R.id.header_forward_iv)
	private ImageView saveIcon;

	@ViewInject(R.id.school_tv)
	private TextView schoolTv;

	@ViewInject(R.id.major_et)
	private EditText majorEt;
	
	@ViewInject(R.id.degree_sp)
	private Spinner degreeSpinner;

	@ViewInject(R.id.starttime_tv)
	private TextView startTimeTv;

	@ViewInject(R.id.endtime_tv)
	private TextView endTimeTv;

	/**
	 * The entry being edited, or null for a new one. Its nullness picks PUT or POST in
	 * saveEducation, and onSaveResult creates it when it is still null.
	 */
	private ResumeEducationBean education;

	private Resources resources;

	private Calendar calendar;

	/**
	 * Resume the entry belongs to, sent with both requests; it is 0 when the intent lacks it.
	 */
	private int resumeId;

	/**
	 * Set from the passed entry or from SchoolActivity's result, and sent and stored as it stands,
	 * even when no school was picked.
	 */
	private int schoolId;

	private String schoolName;

	/**
	 * Index of the entry in the caller's list, returned unchanged by onSaveResult; -1 marks a new
	 * entry, so the list appends it.
	 */
	private int position = -1;
	
	/**
	 * Degree as an index into DefaultTags.DEGREES, kept in step by the spinner listener set at the
	 * end of onCreate; 0 by default.
	 */
	private int degree;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		resources = this.getResources();
		
		titleTv.setText(resources.getString(R.string.education_experience));
		backLayout.setVisibility(View.VISIBLE);
		saveIcon.setImageResource(R.drawable.save_btn_selector);
		saveIcon.setVisibility(View.VISIBLE);
		
		// Taken once here, so both date pickers open at the day the screen was created, not at the
		// date already shown.
		calendar = Calendar.getInstance();
		
		List<String> degreeList = new ArrayList<String>();
		
		// The spinner lists the degrees in array order, so a stored degree value is used directly
		// as a spinner position.
		for (int i = 0; i < DefaultTags.DEGREES.length; i++) {
			degreeList.add(DefaultTags.DEGREES[i]);
		}
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, degreeList);
		
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		degreeSpinner.setAdapter(adapter);
		
		// Reading the extras is guarded, so a bad extra stops filling the form at the failing step
		// instead of ending onCreate.
		try {
			resumeId = getIntent().getIntExtra("resumeid", 0);
			education = (ResumeEducationBean) getIntent().getSerializableExtra(
					"education");
			position = getIntent().getIntExtra("position", -1);
			if (education != null) {
				schoolId = education.getSchoolid();
				schoolName = education.getSchool_name();
				schoolTv.setText(education.getSchool_name());
				String major = education.getMajor();
				majorEt.setText(major);
				degree = education.getDegree();
				// false skips the selection animation.
				degreeSpinner.setSelection(degree, false);
				// Times are kept in seconds and multiplied by 1000L because Date takes
				// milliseconds; the long literal keeps the product out of int range, so 1500000000
				// becomes 1500000000000.
				String startTime = DateUtil.getFormatDateTime(new Date(education.getStart_time() * 1000L), "yyyy.MM.dd");
				String endTime = DateUtil.getFormatDateTime(new Date(education.getFinish_time() * 1000L), "yyyy.MM.dd");
				startTimeTv.setText(startTime);
				endTimeTv.setText(endTime);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Tracks the chosen row in degree; onSaveResult and both requests read that field, not the
		// spinner.
		degreeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				degree = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
			
		});
	}

	@Event({ R.id.school_tv, R.id.starttime_tv, R.id.endtime_tv,
			R.id.header_goback_ll, R.id.header_forward_iv })
	private void onClickListener(View view) {
		switch (view.getId()) {
		case R.id.school_tv:
			// 选择学校搜索
			openActivityForResult(SchoolActivity.class, null, 1);
			break;
		case R.id.starttime_tv:
			// 选择起始时间
			DatePickerDialog startPickerDialog = new DatePickerDialog(
					ResumeEducationActivity.this, 0,
					new DatePickerDialog.OnDateSetListener() {

						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							// monthOfYear counts from 0, hence the +1, and %02d pads, so month
							// index 0 and day 5 give .01.05; this matches the yyyy.MM.dd pattern
							// that saveEducation parses.
							String date = String.format("%d.%02d.%02d", year,
									monthOfYear + 1, dayOfMonth);
							startTimeTv.setText(date);
						}
					}, calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DATE), true);
			startPickerDialog.show();
			break;
		case R.id.endtime_tv:
			// 选择终止时间
			DatePickerDialog endPickerDialog = new DatePickerDialog(
					ResumeEducationActivity.this, 0,
					new DatePickerDialog.OnDateSetListener() {

						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							String date = String.format("%d.%02d.%02d", year,
									monthOfYear + 1, dayOfMonth);
							endTimeTv.setText(date);
						}
					}, calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DATE), true);
			endPickerDialog.show();
			break;
		case R.id.header_goback_ll:
			finish();
			break;
		case R.id.header_forward_iv:
			//保存
			saveEducation();
			break;
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Enter saves the form on key down only, so one press saves once. Down and up both return
		// false without reaching super, so Enter is not passed on to the focused view.
		if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) saveEducation();
			return false;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Dispatches on the result code, not the request code. Code 1 means SchoolActivity
		// returned id and name extras; any other code leaves the form as it was.
		switch (resultCode) {
		case 1:// 成功选取自定义学校
			Bundle school = data.getExtras();
			schoolId = school.getInt("id");
			schoolName = school.getString("name");
			schoolTv.setText(schoolName);
			break;
		}
	}

	private void saveEducation() {
		// These values are final because both request callbacks pass them on to onSaveResult.
		final String major = majorEt.getText().toString().trim();
		String startTime = startTimeTv.getText().toString().trim();
		String finishTime = endTimeTv.getText().toString().trim();
		//转化成时间戳
		final long startTimeStamp = DateUtil.getTimeStamp(startTime,
				"yyyy.MM.dd");
		final long finishTimeStamp = DateUtil.getTimeStamp(finishTime,
				"yyyy.MM.dd");
		if (TextUtils.isEmpty(major)) {
			showShortToast(resources.getString(R.string.major_empty_error));
		} else if (startTimeStamp > finishTimeStamp) {
			showShortToast(resources.getString(R.string.starttime_bigger_error));
		} else {
			// A passed-in entry already exists on the server and is updated by its id with PUT;
			// otherwise a new entry is created with POST.
			if (education != null) {
				RequestParams params = new RequestParams(
						"https://api.example/ysx/Rest/Home/educations/" + education.getId());
				// This path builds the request directly with xUtils, so the session cookie is
				// added by hand.
				params.addHeader("Cookie", ApiRequest.getCookie(this));
				params.addParameter("resumeid", resumeId);
				params.addParameter("school_name", schoolName);
				params.addParameter("schoolid", schoolId);
				params.addParameter("major", major);
				params.addParameter("degree", degree);
				params.addParameter("start_time", startTimeStamp);
				params.addParameter("finish_time", finishTimeStamp);
				x.http().request(HttpMethod.PUT, params,
						new CommonCallback<EducationResponse>() {

							@Override
							public void onCancelled(CancelledException cex) {

							}

							@Override
							public void onError(Throwable ex, boolean isOnCallback) {
								// A failed update shows a generic error and hands over to
								// ApiRequest.doReLogin.
								showShortToast(getResources().getString(
										R.string.system_error));
								ApiRequest.doReLogin(ResumeEducationActivity.this);
							}

							@Override
							public void onFinished() {

							}

							@Override
							public void onSuccess(EducationResponse response) {
								// Code 1 is success and closes the screen with the saved entry.
								// Code 0 shows the server's message and keeps the form open, and
								// any other code does nothing.
								int rspCode = response.getRspCode();
								if (rspCode == 0) {
									showShortToast(response.getRspMsg());
								} else if (rspCode == 1) {
									onSaveResult(response, major,
											startTimeStamp, finishTimeStamp);
								}
							}
						});
			} else {
				// New entries go through the ApiRequest wrapper with the same fields as the PUT.
				ApiRequest<EducationResponse> request = new ApiRequest<EducationResponse>(this,
						HttpMethod.POST,
						"https://api.example/ysx/Rest/Home/educations/");
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("resumeid", resumeId);
				params.put("school_name", schoolName);
				params.put("schoolid", schoolId);
				params.put("major", major);
				params.put("degree", degree);
				params.put("start_time", startTimeStamp);
				params.put("finish_time", finishTimeStamp);
				request.setParams(params)
						.setCallback(new CommonCallback<EducationResponse>() {

							@Override
							public void onCancelled(CancelledException cex) {

							}

							@Override
							public void onError(Throwable ex, boolean isOnCallback) {
								
							}

							@Override
							public void onFinished() {

							}

							@Override
							public void onSuccess(EducationResponse response) {
								int rspCode = response.getRspCode();
								if (rspCode == 0) {
									showShortToast(response.getRspMsg());
								} else if (rspCode == 1) {
									onSaveResult(response, major,
											startTimeStamp, finishTimeStamp);
								}
							}

						}).send();
			}
		}
	}

	private void onSaveResult(EducationResponse response, String major,
			long startTimeStamp, long finishTimeStamp) {
		Bundle bundle = new Bundle();
		// A new entry has no bean yet; in both cases the id is taken from the server response.
		if (education == null) {
			education = new ResumeEducationBean();
		}
		education.setId(response.getResult().getId());
		education.setSchoolid(schoolId);
		education.setSchool_name(schoolName);
		education.setMajor(major);
		education.setDegree(degree);
		education.setStart_time(startTimeStamp);
		education.setFinish_time(finishTimeStamp);
		bundle.putSerializable("education", education);
		bundle.putInt("position", position);
		Intent data = new Intent();
		data.putExtras(bundle);
		// Result code 2 is what ResumeEducationListActivity checks: it replaces the row at
		// position, or appends when position is -1.
		setResult(2, data);
		finishWithoutAnimation();
	}
}
