/*
 * Lets the user write a new question about a job post, or a reply to an existing question, and
 * posts it to the jobQuestions endpoint. onCreate collects everything the request needs: the post
 * id and optional reply fields from the launching intent, the current user id from the "YSX"
 * preferences, and the username from the local UserInfo table. The forward icon triggers
 * sendQuestion. sendQuestion chooses question or reply fields by whether a question id arrived.
 * The screen closes itself once the server answers with code 1.
 */
package com.milalix.dev.myjob.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milalix.dev.myjob.BaseApplication;
import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.entity.UserInfo;
import com.milalix.dev.myjob.response.BaseResponse;
import com.milalix.dev.myjob.ui.base.BaseSwipeBackActivity;
import com.milalix.dev.myjob.utils.ApiRequest;

import java.util.HashMap;
import java.util.Map;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_post_question_add)
public class PostAskAddActivity extends BaseSwipeBackActivity {

    private static final String TAG = StarCompanyActivity.class.getSimpleName();

    @ViewInject(R.id.header_center_tv)
    private TextView headerTitle;

    @ViewInject(R.id.header_goback_ll)
    private LinearLayout headerBack;

    @ViewInject(R.id.header_forward_iv)
    private ImageView headerForward;

    @ViewInject(R.id.content_et)
    private EditText contentEdit;

    private int postId;
    private int uid;
    /**
     * Greater than 0 only when the screen is opened with a "questionid" extra (the reply screen
     * sends one); that value is what switches sendQuestion into reply mode.
     */
    private int questionId;
    private String username;
    /**
     * Id and name of the question's author, taken from the intent; they stay 0 and null when a new
     * question is being asked.
     */
    private int fuid;
    private String fname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        headerTitle.setText(getResources().getString(R.string.ask));

        Intent intent = getIntent();
        postId = intent.getIntExtra("postid", 0);
        SharedPreferences sp = getSharedPreferences("YSX", Context.MODE_PRIVATE);
        uid = sp.getInt("uid", 0);

        // The reply extras are read after the user lookup inside the same try. If the lookup
        // throws, questionId, fuid and fname keep their defaults, a toast is shown, and a later
        // send goes out in new-question mode with a null username.
        try {
            DbManager db = x.getDb(BaseApplication.getDaoConfig());
            UserInfo uf = db.selector(UserInfo.class).where("uid", "=", uid).findFirst();
            username = uf.getUsername();
            questionId = intent.getIntExtra("questionid", 0);
            fuid = intent.getIntExtra("fuid", 0);
            fname = intent.getStringExtra("fname");
        } catch (Exception e) {
            showShortToast(getResources().getString(R.string.system_error));
        }

        headerBack.setVisibility(View.VISIBLE);
        headerForward.setImageResource(R.drawable.airplane);
        headerForward.setVisibility(View.VISIBLE);
    }

    @Event({R.id.header_goback_ll, R.id.header_forward_iv})
    private void onClickListener(View view) {
        switch (view.getId()) {
            case R.id.header_goback_ll:
                this.finish();
                break;
            case R.id.header_forward_iv:
                sendQuestion();
                break;
        }
    }

    /**
     * 发送提问
     */
    private void sendQuestion() {
        // Trimmed first, so input made only of spaces counts as empty and is rejected before any
        // request is built.
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showShortToast(getResources().getString(R.string.post_question_content_empty_error));
            contentEdit.requestFocus();
            return;
        }

        ApiRequest<BaseResponse> apiRequest = new ApiRequest<BaseResponse>(this, HttpMethod.POST, "https://api.example/ysx/Rest/Home/jobQuestions");
        Map<String, Object> params = new HashMap<>();
        params.put("postid", postId);
        params.put("content", content);

        // Reply mode puts the question's author in fuid/fname and the current user in tuid/tname,
        // with questionid linking the reply to its question.
        if (questionId > 0) {
            params.put("fuid", fuid);
            params.put("fname", fname);
            params.put("tuid", uid);
            params.put("tname", username);
            params.put("questionid", questionId);
        } else {
            // New question: the current user is the author, so uid and username fill fuid/fname
            // and no t-fields are sent.
            params.put("fuid", uid);
            params.put("fname", username);
        }

        apiRequest.setParams(params).setCallback(new Callback.CommonCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                int rspCode = result.getRspCode();
                // Code 0 shows the server message and keeps the screen open for another try. Code
                // 1 shows the message and closes the screen. Any other code is ignored silently.
                if (rspCode == 0) {
                    showShortToast(result.getRspMsg());
                } else if (rspCode == 1) {
                    showShortToast(result.getRspMsg());
                    PostAskAddActivity.this.finish();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Any request failure is handed to ApiRequest.doReLogin; nothing else is shown
                // here and the typed text stays in place.
                ApiRequest.doReLogin(PostAskAddActivity.this);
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
