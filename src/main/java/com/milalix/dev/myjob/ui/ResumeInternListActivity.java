/*
 * Shows the internship entries of one résumé as rows and keeps that list in step with edits,
 * additions and deletions. The list arrives as the "interns" parcelable extra. Each row opens
 * ResumeInternActivity with its entry and index, and the add button opens it with no entry, both
 * under request code 3. onActivityResult replaces or appends the returned entry and rebuilds the
 * rows, deletion waits for the server's answer, and leaving the screen always hands the current
 * list back with result code 3.
 */
package com.milalix.dev.myjob.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.milalix.library.dialog.CustomDialog;
import cn.com.milalix.library.dialog.OnDialogClickListener;

import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.bean.ResumeInternBean;
import com.milalix.dev.myjob.bean.ResumeInternParcelable;
import com.milalix.dev.myjob.response.BaseResponse;
import com.milalix.dev.myjob.ui.base.BaseActivity;
import com.milalix.dev.myjob.utils.ApiRequest;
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

/**
 * Describe: 实习经验 
 */
@ContentView(R.layout.activity_resume_intern_list)
public class ResumeInternListActivity extends BaseActivity {
	@ViewInject(R.id.header_center_tv)
	private TextView headerTitle;
	@ViewInject(R.id.header_goback_ll)
	private LinearLayout backButton;
	
	@ViewInject(R.id.list_ll)
	private LinearLayout internListLayout;
	
	private int resumeId;
	/**
	 * Shared by showInterns, onActivityResult, deleteIntern and finishWithResult; it is null when
	 * the caller passed no list.
	 */
	private ArrayList<ResumeInternParcelable> interns;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Resources resources = getResources();
		
		backButton.setVisibility(View.VISIBLE);
		headerTitle.setText(resources.getString(R.string.intern_experience));
		
		try {
			Intent intent = getIntent();
			resumeId = intent.getIntExtra("resumeid", 0);
			// A failure here is only logged, and the screen stays empty.
			interns = intent.getParcelableArrayListExtra("interns");
			showInterns(interns);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Event({R.id.header_goback_ll, R.id.add_more_ll})
	private void onClickListener(View view) {
		switch (view.getId()) {
		case R.id.header_goback_ll:
			finishWithResult();
			break;
		case R.id.add_more_ll:
			Bundle bundle = new Bundle();
			bundle.putInt("resumeid", resumeId);
			// No entry or position is passed, so the editor creates a new entry and returns
			// position -1.
			openActivityForResult(ResumeInternActivity.class, bundle, 3);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked. The editor sets 3 on a successful save, so leaving it
		// without saving gives another code and changes nothing.
		switch (resultCode) {
		case 3:
			ResumeInternBean internBean = (ResumeInternBean) data.getSerializableExtra("intern");
			int position = data.getIntExtra("position", -1);
			
			ResumeInternParcelable internParcelable = new ResumeInternParcelable(internBean);
			// A non-negative position is the index the row was opened with, so the edited entry
			// replaces it in place. Otherwise the entry is appended, and the list is created first
			// if none was passed.
			if (position >= 0) {
				interns.set(position, internParcelable);
			} else {
				if (interns == null) {
					interns = new ArrayList<ResumeInternParcelable>();
				}
				interns.add(internParcelable);
			}
			showInterns(interns);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// The back key takes the same path as the header button, so the caller always receives the
		// list.
		finishWithResult();
	}
	
	/**
	 * Returns the list, which may be null, under result code 3 even when nothing changed.
	 */
	private void finishWithResult() {
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("interns", interns);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		setResult(3, intent);
		finish();
	}
	
	/**
	 * Rebuilds every row from scratch after each change, so the indices captured by the click
	 * handlers always match list positions.
	 */
	private void showInterns(ArrayList<ResumeInternParcelable> interns) {
		internListLayout.removeAllViews();
		if (interns == null || interns.size() <= 0) {
			return;
		}
		for (int i = 0; i < interns.size(); i++) {
			final View itemView = getLayoutInflater().inflate(R.layout.resume_intern_item, null);
			
			TextView durationTv = (TextView) itemView.findViewById(R.id.duration_tv);
			TextView companyNameTv = (TextView) itemView.findViewById(R.id.companyname_tv);
			TextView deleteTv = (TextView) itemView.findViewById(R.id.delete_tv);
			
			final ResumeInternParcelable item = interns.get(i);
			final ResumeInternBean intern = item.getIntern();
			String startTime = DateUtil.getFormatDateTime(new Date(intern.getStarttime() * 1000L), "yyyy.MM.dd");
			String endTime = DateUtil.getFormatDateTime(new Date(intern.getEndtime() * 1000L), "yyyy.MM.dd");
			durationTv.setText(startTime + "-" + endTime);
			companyNameTv.setText(intern.getCompany_name());
			
			// These padding values are raw pixels.
			durationTv.setPadding(15, 15, 15, 15);
			companyNameTv.setPadding(15, 0, 15, 15);
			
			// Copied into a final local so each row's click handler keeps its own index.
			final int position = i;
			itemView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putInt("resumeid", resumeId);
					bundle.putSerializable("intern", intern);
					bundle.putInt("position", position);
					openActivityForResult(ResumeInternActivity.class, bundle, 3);
				}
			});
			deleteTv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showCenterDialog(
							ResumeInternListActivity.this,
							getResources().getString(R.string.delete_intern_question),
							new OnDialogClickListener() {

						@Override
						public void onClick(CustomDialog dialog,
								View view) {
							dialog.dismiss();
							// Only the confirm button deletes; any other button just closes the
							// dialog.
							if (view.getId() == R.id.dialogplus_footer_confirm_btn) {
								deleteIntern(intern.getId(), item);
							}
						}
					});
				}
			});
			internListLayout.addView(itemView);
		}
	}
	
	/**
	 * The row is removed locally only after the server reports code 1, while code 0 shows the
	 * server message and keeps the row. Removal is by object, so later indices shift and
	 * showInterns rebuilds the rows to match.
	 */
	private void deleteIntern(int internId, final ResumeInternParcelable item) {
		String url = "https://api.example/ysx/Rest/Home/internships/" + internId;
		RequestParams params = new RequestParams(url);
		params.addHeader("Cookie", ApiRequest.getCookie(this));
		
		x.http().request(HttpMethod.DELETE, params, new CommonCallback<BaseResponse>() {

			@Override
			public void onSuccess(BaseResponse response) {
				int code = response.getRspCode();
				if (code == 0) {
					showShortToast(response.getRspMsg());
				} else if (code == 1) {
					interns.remove(item);
					showInterns(interns);
				}
			}

			@Override
			public void onError(Throwable throwable, boolean isOnCallback) {
				// On a request error the list is left as it was and the relogin helper runs.
				ApiRequest.doReLogin(ResumeInternListActivity.this);
			}

			@Override
			public void onCancelled(CancelledException e) {
				
			}

			@Override
			public void onFinished() {
				
			}
			
		});
	}
}
