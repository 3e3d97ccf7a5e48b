/*
 * Edits the self-assessment text of a resume and hands the saved text back to the caller. An
 * existing entry, passed as the "assessment" extra, is updated with a PUT keyed by its id. Without
 * one, a POST carrying the "resumeid" extra creates the entry, and the id from the response is
 * kept. On either path a response code of 1 passes the text to returnAssessment, which returns the
 * bean with result code 5 and closes the screen. A code of 0 shows the server's message and leaves
 * the user here to retry.
 */
package com.milalix.dev.myjob.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.bean.ResumeCustomizationBean;
import com.milalix.dev.myjob.response.BaseResponse;
import com.milalix.dev.myjob.response.EducationResponse;
import com.milalix.dev.myjob.ui.base.BaseSwipeBackActivity;
import com.milalix.dev.myjob.utils.ApiRequest;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_resume_assessment)
public class ResumeAssessmentActivity extends BaseSwipeBackActivity {

    @ViewInject(R.id.header_goback_ll)
    private LinearLayout headerBack;
    @ViewInject(R.id.header_center_tv)
    private TextView headerTitle;
    @ViewInject(R.id.header_forward_iv)
    private ImageView headerSave;

    @ViewInject(R.id.assessment_et)
    private EditText assessmentEdit;

    /**
     * Null means no entry exists yet; save uses this to choose between updating and creating.
     */
    private ResumeCustomizationBean assessment;
    private int resumeId;
    private Resources resources;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        resources = getResources();
        headerTitle.setText(resources.getString(R.string.self_assessment));
        headerBack.setVisibility(View.VISIBLE);
        headerSave.setImageResource(R.drawable.save_btn_selector);
        headerSave.setVisibility(View.VISIBLE);

        try {
            // Defaults to 0 when the caller passed no resume id. Only the create path sends it.
            resumeId = getIntent().getIntExtra("resumeid", 0);
            assessment = (ResumeCustomizationBean) getIntent().getSerializableExtra("assessment");

            if(assessment != null) {
                String text;
                try {
                    // Stored text may contain HTML markup, so it is rendered to plain text for
                    // editing. If that throws, for instance on a null description, the raw value
                    // is used instead.
                    text = Html.fromHtml(assessment.getSelf_def_desc().trim()).toString();
                } catch (Exception e) {
                    text = assessment.getSelf_def_desc();
                }
                assessmentEdit.setText(text);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 头部按钮监听
     * @param v
     */
    @Event({R.id.header_goback_ll, R.id.header_forward_iv})
    private void onClickListener(View v){
        switch (v.getId()) {
            case R.id.header_goback_ll:
                finish();
                break;
            case R.id.header_forward_iv:
                save();
                break;
        }
    }

    private void save(){
        final String desc = assessmentEdit.getText().toString().trim();

        // Whitespace-only input counts as empty after the trim above, so nothing is sent.
        if(TextUtils.isEmpty(desc)){
            showShortToast(resources.getString(R.string.self_assessment_empty_error));
            return;
        }

        if(assessment != null) {
            Log.e("qu", "1");
            RequestParams requestParams = new RequestParams("https://api.example/ysx/Rest/Home/customizations/"
                    + assessment.getId());
            requestParams.addHeader("Cookie", ApiRequest.getCookie(this));
            requestParams.addBodyParameter("self_def_desc", desc);

            x.http().request(HttpMethod.PUT, requestParams, new Callback.CommonCallback<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse result) {
                    int code = result.getRspCode();
                    // Response codes other than 0 and 1 are ignored, and the screen simply stays
                    // open.
                    if (code == 0) {  //请求错误
                        showShortToast(result.getRspMsg());
                    }else if(code == 1){  //请求成功
                        returnAssessment(desc);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    showShortToast(getResources().getString(R.string.system_error));
                    // On the update path, network or parse failures also call doReLogin with this
                    // activity.
                    ApiRequest.doReLogin(ResumeAssessmentActivity.this);
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        } else {
            ApiRequest<EducationResponse> apiRequest = new ApiRequest<>(this, HttpMethod.POST,
                    "https://api.example/ysx/Rest/Home/customizations/");

            Map<String, Object> paramMap = new HashMap<>();
            paramMap.put("resumeid", resumeId);
            paramMap.put("self_def_desc", desc);

            apiRequest.setParams(paramMap)
                    .setCallback(new Callback.CommonCallback<EducationResponse>() {
                        @Override
                        public void onSuccess(EducationResponse result) {
                            int code = result.getRspCode();
                            if (code == 0) {  //请求错误
                                showShortToast(result.getRspMsg());
                            }else if(code == 1){  //请求成功
                                // A new bean is created here so that returnAssessment sends back
                                // the id the server just assigned. A later edit can then take the
                                // update path.
                                assessment = new ResumeCustomizationBean();
                                assessment.setId(result.getResult().getId());
                                returnAssessment(desc);
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            // Unlike the update path, failures here only show the message and do
                            // not call doReLogin.
                            showShortToast(getResources().getString(R.string.system_error));
                        }

                        @Override
                        public void onCancelled(CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    }).send();
        }

    }

    private void returnAssessment(String assessmentDesc){
        // Guards against a call with no bean; both save paths have set assessment before calling.
        if(assessment == null) {
            assessment = new ResumeCustomizationBean();
        }
        assessment.setSelf_def_desc(assessmentDesc);

        Bundle bundle  = new Bundle();
        bundle.putSerializable("assessment", assessment);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        // Result code 5 marks this screen's result for the caller. A bean created on the POST path
        // carries only the id and description.
        setResult(5, intent);
        finishWithoutAnimation();
    }
}
