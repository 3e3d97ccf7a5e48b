/*
 * Shows a resume's education entries, passed in as a parcelable list, and lets the user add, edit
 * or delete them. Adding and editing both open ResumeEducationActivity, whose result code 2
 * carries the saved entry and a position; that entry replaces the row at the position, or is
 * appended when the position is -1. Deletion asks for confirmation, sends a DELETE request and
 * drops the entry locally on success. The educations list is the shared state: every change
 * re-renders it through showEducations, and leaving the screen returns it to the caller under
 * result code 2.
 */
package com.milalix.dev.myjob.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.milalix.library.dialog.OnDialogClickListener;
import cn.com.milalix.library.dialog.PopupDialog;

import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.bean.ResumeEducationBean;
import com.milalix.dev.myjob.bean.ResumeEducationParcelable;
import com.milalix.dev.myjob.response.BaseResponse;
import com.milalix.dev.myjob.ui.base.BaseActivity;
import com.milalix.dev.myjob.utils.ApiRequest;
import com.milalix.dev.myjob.utils.ClickUtils;
import com.milalix.dev.myjob.utils.DateUtil;

import java.util.ArrayList;
import java.util.Date;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_resume_education_list)
public class ResumeEducationListActivity extends BaseActivity {

	@ViewInject(R.id.header_center_tv)
	private TextView titleTv;

	@ViewInject(R.id.header_goback_ll)
	private LinearLayout backLayout;

	@ViewInject(R.id.list_ll)
	private LinearLayout listLayout;


	/**
	 * Local list of entries, null when the intent has none. It is changed in place and returned
	 * whole by finishWithResult.
	 */
	private ArrayList<ResumeEducationParcelable> educations;
	
	private int resumeId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Resources resources = this.getResources();
		backLayout.setVisibility(View.VISIBLE);
		titleTv.setText(resources.getString(R.string.education_experience));

		try {
			// resumeid defaults to 0 when absent and is forwarded to the editor for both add and
			// edit.
			resumeId = getIntent().getIntExtra("resumeid", 0);
			educations = getIntent().getParcelableArrayListExtra("educations");
			showEducations(educations);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Event({ R.id.add_more_ll, R.id.header_goback_ll })
	private void onClickListener(View view) {
		switch (view.getId()) {
		case R.id.add_more_ll:
			Bundle bundle = new Bundle();
			bundle.putInt("resumeid", resumeId);
			// No entry or position is passed, so the editor treats this as a new entry and returns
			// position -1.
			openActivityForResult(ResumeEducationActivity.class, bundle, 2);
			break;
		case R.id.header_goback_ll:
			finishWithResult();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		// Only code 2, the editor's save result, is handled; a back press in the editor finishes
		// without that code and changes nothing.
		case 2:
			ResumeEducationBean newEducation = (ResumeEducationBean) data.getSerializableExtra("education");
			int position = data.getIntExtra("position", -1);
			ResumeEducationParcelable educationParcelable = new ResumeEducationParcelable(newEducation);
			// A non-negative position is the row index the editor was opened from, so the edited
			// entry overwrites that row.
			if (position >= 0) {
				educations.set(position, educationParcelable);
			} else {
				// The list can still be null when the screen started without entries, so the first
				// add creates it.
				if (educations == null) {
					educations = new ArrayList<ResumeEducationParcelable>();
				}
				educations.add(educationParcelable);
			}
			showEducations(educations);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		finishWithResult();
	}

	private void finishWithResult() {
		Bundle bundle = new Bundle();
		// The list is returned even when it is null or unchanged, under the same code 2 that the
		// caller reads.
		bundle.putParcelableArrayList("educations", educations);
		Intent data = new Intent();
		data.putExtras(bundle);
		setResult(2, data);
		finish();
	}

	private void showEducations(ArrayList<ResumeEducationParcelable> educations) {
		// All rows are rebuilt so that each captured position matches the current list index; an
		// empty list leaves the layout empty.
		listLayout.removeAllViews();
		if (educations == null || educations.size() <= 0) {
			return;
		}
		for (int i = 0; i < educations.size(); i++) {
			final View itemView = getLayoutInflater().inflate(R.layout.resume_education_item, null);
			TextView durationTv = (TextView) itemView.findViewById(R.id.duration_tv);
			TextView schoolTv = (TextView) itemView.findViewById(R.id.school_tv);
			TextView degreeTv = (TextView) itemView.findViewById(R.id.degree_tv);
			TextView majorTv = (TextView) itemView.findViewById(R.id.major_tv);
			TextView deleteTv = (TextView) itemView.findViewById(R.id.delete_tv);
			final ResumeEducationParcelable item = educations.get(i);
			final ResumeEducationBean education = item.getEducation();
			// Stored times are in seconds and are multiplied by 1000L for Date; the row shows
			// start and finish as yyyy.MM.dd joined by a hyphen.
			durationTv.setText(DateUtil.getFormatDateTime(new Date(education.getStart_time() * 1000L), "yyyy.MM.dd") + "-" + DateUtil.getFormatDateTime(new Date(education.getFinish_time() * 1000L), "yyyy.MM.dd"));
			durationTv.setPadding(15, 15, 15, 15);
			schoolTv.setPadding(15, 0, 0, 0);
			degreeTv.setPadding(15, 15, 15, 15);
			majorTv.setPadding(15, 15, 15, 15);
			schoolTv.setText(education.getSchool_name());
			// The stored degree index is turned into its label by ClickUtils.getDegreeStr.
			degreeTv.setText(ClickUtils.getDegreeStr(education.getDegree()));
			majorTv.setText(education.getMajor());
			// A final copy of i lets the click listener send this row's index as the position the
			// editor returns.
			final int position = i;
			itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("education", education);
					bundle.putInt("position", position);
					bundle.putInt("resumeid", resumeId);
					openActivityForResult(ResumeEducationActivity.class, bundle, 2);
				}
			});
			deleteTv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showCenterDialog(ResumeEducationListActivity.this, getResources().getString(R.string.delete_education_question), new OnDialogClickListener() {

						@Override
						public void onClick(PopupDialog dialog, View view) {
							dialog.dismiss();
							// The dialog closes on any button, but only the confirm button starts
							// the delete.
							if (view.getId() == R.id.dialogplus_footer_confirm_btn) {
								deleteEducation(education.getId(), item);
							}
						}
						
					});
				}
			});
			listLayout.addView(itemView);
		}
	}
	
	private void deleteEducation(int id, final ResumeEducationParcelable item) {
		RequestParams params = new RequestParams(
				"https://api.example/ysx/Rest/Home/educations/" + id);
		params.addHeader("Cookie", ApiRequest.getCookie(this));
		// Sent directly through xUtils, so the session cookie is attached by hand, as in the
		// editor's update.
		x.http().request(HttpMethod.DELETE, params, new CommonCallback<BaseResponse>() {

			@Override
			public void onCancelled(CancelledException cex) {
				
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Any failure sends the user through ApiRequest.doReLogin, and the list stays as
				// it was.
				ApiRequest.doReLogin(ResumeEducationListActivity.this);
			}

			@Override
			public void onFinished() {
				
			}

			@Override
			public void onSuccess(BaseResponse response) {
				int rspCode = response.getRspCode();
				if (rspCode == 0) {
					showShortToast(response.getRspMsg());
				} else if (rspCode == 1) {
					// The list item is removed as itself, not by its row's index, which an earlier
					// delete may have shifted; the re-render renumbers the remaining rows.
					educations.remove(item);
					showEducations(educations);
				}
			}
			
		});
	}
}
