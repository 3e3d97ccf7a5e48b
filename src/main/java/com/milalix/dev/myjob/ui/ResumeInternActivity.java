/*
 * Edits one internship entry of a résumé and saves it to the server. onCreate reads three extras
 * from the intent: the résumé id, an optional existing entry and its list position. It fills the
 * form from them, and the header buttons and date fields all route through onClickListener.
 * saveIntern checks the form, then updates the entry with a PUT when it already has a server id,
 * or creates it with a POST otherwise. On a success code the entry is written back into the bean
 * and returned to the caller with result code 3, together with the unchanged position.
 */
package com.milalix.dev.myjob.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.bean.ResumeInternBean;
import com.milalix.dev.myjob.response.SaveInternResponse;
import com.milalix.dev.myjob.ui.base.BaseSwipeBackActivity;
import com.milalix.dev.myjob.utils.ApiRequest;
import com.milalix.dev.myjob.utils.DateUtil;
import com.milalix.dev.myjob.widget.DatePickerDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Describe: 单个实习编辑界面
 */
@ContentView(R.layout.activity_resume_intern)
public class ResumeInternActivity extends BaseSwipeBackActivity {
    @ViewInject(R.id.header_center_tv)
    private TextView headerTitle;
    @ViewInject(R.id.header_goback_ll)
    private LinearLayout backButton;
    @ViewInject(R.id.header_forward_iv)
    private ImageView saveButton;

    @ViewInject(R.id.companyname_et)
    private EditText companyNameEt;
    @ViewInject(R.id.starttime_tv)
    private TextView startTimeTv;
    @ViewInject(R.id.endtime_tv)
    private TextView endTimeTv;
    @ViewInject(R.id.description_et)
    private EditText descriptionEt;

    /**
     * Résumé the entry belongs to; it is sent with every save. It is 0 when the caller passed
     * none.
     */
    private int resumeId;
    // 界面传参值
    private ResumeInternBean intern;
    /**
     * List index of the entry being edited, or -1 for a new entry. It is returned unchanged so the
     * list screen knows whether to replace a row or append one.
     */
    private int position = -1;

    private Resources resources;
    /**
     * Captured once at creation, so both date pickers open on this date rather than on the date
     * already shown in the field.
     */
    private Calendar calendar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        resources = getResources();
        calendar = Calendar.getInstance();

        backButton.setVisibility(View.VISIBLE);
        saveButton.setImageResource(R.drawable.save_btn_selector);
        saveButton.setVisibility(View.VISIBLE);
        headerTitle.setText(resources.getString(R.string.intern_experience));

        // Any failure while reading the extras or filling the form is only logged, which leaves
        // the form empty or partly filled.
        try {
            Intent intent = getIntent();
            resumeId = intent.getIntExtra("resumeid", 0);
            intern = (ResumeInternBean) getIntent().getSerializableExtra("intern");
            position = getIntent().getIntExtra("position", -1);
            if (intern != null) {
                companyNameEt.setText(intern.getCompany_name());
                // Stored times are multiplied by 1000 before building a Date, so the bean is
                // treated as holding seconds; for example 1500000000 becomes 1500000000000
                // milliseconds.
                String startTime = DateUtil.getFormatDateTime(new Date(intern.getStarttime() * 1000L), "yyyy.MM.dd");
                String endTime = DateUtil.getFormatDateTime(new Date(intern.getEndtime() * 1000L), "yyyy.MM.dd");
                startTimeTv.setText(startTime);
                endTimeTv.setText(endTime);
                String internDescription = intern.getIntern_description();
                descriptionEt.setText(internDescription);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Event({R.id.header_goback_ll, R.id.header_forward_iv, R.id.starttime_tv, R.id.endtime_tv})
    private void onClickListener(View view) {
        switch (view.getId()) {
            case R.id.header_goback_ll:
                finish();
                break;
            case R.id.header_forward_iv:
                saveIntern();
                break;
            case R.id.starttime_tv:
                new DatePickerDialog(this, 0, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker months are zero-based, so 1 is added; monthOfYear 0 with
                        // dayOfMonth 5 ends in ".01.05". This is the same pattern that onCreate
                        // writes and saveIntern parses back.
                        String startTime = String.format("%d.%02d.%02d", year, monthOfYear + 1, dayOfMonth);
                        startTimeTv.setText(startTime);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), true).show();
                break;
            case R.id.endtime_tv:
                new DatePickerDialog(this, 0, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Uses the same formatting as the start field, so both fields share the
                        // pattern that saveIntern parses.
                        String endTime = String.format("%d.%02d.%02d", year, monthOfYear + 1, dayOfMonth);
                        endTimeTv.setText(endTime);
                    }

                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), true).show();
                break;
        }
    }

    /**
     * Reads and trims the form, checks it and sends the entry. The screen closes only on success
     * code 1, so a rejected or failed save keeps the user's input for another try.
     */
    private void saveIntern() {
        final String companyName = companyNameEt.getText().toString().trim();
        String startTime = startTimeTv.getText().toString().trim();
        String endTime = endTimeTv.getText().toString().trim();
        final String description = descriptionEt.getText().toString().trim();

        // Both dates are parsed with the pattern the pickers and onCreate write, so the comparison
        // below works on like values.
        final long startTimeValue = DateUtil.getTimeStamp(startTime, "yyyy.MM.dd");
        final long endTimeValue = DateUtil.getTimeStamp(endTime, "yyyy.MM.dd");

        if (TextUtils.isEmpty(companyName)) {
            showShortToast(resources.getString(R.string.companyname_empty_error));
            return;
        }

        // Only a start strictly after the end is refused; equal dates pass.
        if (startTimeValue > endTimeValue) {
            showShortToast(resources.getString(R.string.starttime_bigger_error));
            return;
        }

        // A missing bean and a non-positive id both mean the entry does not yet exist on the
        // server.
        final int id = (intern == null ? 0 : intern.getId());
        if (id > 0) {
            // Update path: the entry id goes in the URL, and the login cookie is added by hand
            // because this request does not go through the ApiRequest wrapper.
            String url = "https://api.example/ysx/Rest/Home/internships/" + id;
            RequestParams params = new RequestParams(url);
            params.addHeader("Cookie", ApiRequest.getCookie(this));
            params.addParameter("resumeid", resumeId);
            params.addParameter("company_name", companyName);
            params.addParameter("starttime", startTimeValue);
            params.addParameter("endtime", endTimeValue);
            params.addParameter("intern_description", description);

            x.http().request(HttpMethod.PUT, params, new CommonCallback<SaveInternResponse>() {

                @Override
                public void onSuccess(SaveInternResponse response) {
                    // Code 0 carries a server message to show, and code 1 means saved. Any other
                    // code is ignored and the screen stays open.
                    int code = response.getRspCode();
                    if (code == 0) {
                        showShortToast(response.getRspMsg());
                    } else if (code == 1) {
                        if (intern == null) {
                            intern = new ResumeInternBean();
                        }
                        // The form values are copied into the bean so the caller receives the
                        // entry as saved without reloading it.
                        intern.setId(id);
                        intern.setCompany_name(companyName);
                        intern.setStarttime(startTimeValue);
                        intern.setEndtime(endTimeValue);
                        intern.setIntern_description(description);

                        Bundle bundle = new Bundle();
                        bundle.putSerializable("intern", intern);
                        bundle.putInt("position", position);
                        Intent intent = new Intent();
                        intent.putExtras(bundle);
                        // Result code 3 is what the list screen's onActivityResult checks for, and
                        // the position tells it which row to replace.
                        setResult(3, intent);
                        finishWithoutAnimation();
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean isOnCallback) {
                    // A network or server failure is shown as a system error, and then the relogin
                    // helper runs.
                    showShortToast(ResumeInternActivity.this.getResources()
                            .getString(R.string.system_error));
                    ApiRequest.doReLogin(ResumeInternActivity.this);
                }

                @Override
                public void onCancelled(CancelledException e) {

                }

                @Override
                public void onFinished() {

                }
            });
        } else {
            // Create path: the fields are sent as a map through the ApiRequest wrapper, with the
            // same names the update path uses.
            ApiRequest<SaveInternResponse> httpRequest = new ApiRequest<SaveInternResponse>(this,
                    HttpMethod.POST, "https://api.example/ysx/Rest/Home/internships/");
            Map<String, Object> requestMap = new HashMap<String, Object>();
            requestMap.put("resumeid", resumeId);
            requestMap.put("company_name", companyName);
            requestMap.put("starttime", startTimeValue);
            requestMap.put("endtime", endTimeValue);
            requestMap.put("intern_description", description);

            httpRequest.setParams(requestMap).setCallback(new CommonCallback<SaveInternResponse>() {

                @Override
                public void onSuccess(SaveInternResponse response) {
                    int code = response.getRspCode();
                    if (code == 0) {
                        showShortToast(response.getRspMsg());
                    } else if (code == 1) {
                        if (intern == null) {
                            intern = new ResumeInternBean();
                        }
                        // The new id comes from the server response, so a later edit of the same
                        // bean takes the PUT path.
                        intern.setId(response.getResult().getId());
                        intern.setCompany_name(companyName);
                        intern.setStarttime(startTimeValue);
                        intern.setEndtime(endTimeValue);
                        intern.setIntern_description(description);

                        Bundle bundle = new Bundle();
                        bundle.putSerializable("intern", intern);
                        // When the caller passed no position it is still -1 here, which tells the
                        // list to append the entry.
                        bundle.putInt("position", position);
                        Intent intent = new Intent();
                        intent.putExtras(bundle);
                        setResult(3, intent);
                        finishWithoutAnimation();
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean isOnCallback) {
                    // Unlike the update path, no error message is shown before the relogin helper
                    // runs.
                    ApiRequest.doReLogin(ResumeInternActivity.this);
                }

                @Override
                public void onCancelled(CancelledException e) {

                }

                @Override
                public void onFinished() {

                }
            }).send();
        }
    }
}
