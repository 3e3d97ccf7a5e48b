/*
 * Lets the logged-in user write and publish a new experience post with a title and body. On
 * creation it reads the stored uid and looks up that user's name in the local database. The send
 * button checks both fields before anything is sent. It then POSTs the uid, name, title and
 * content, and closes the screen once the server accepts the post.
 */
package com.milalix.dev.myjob.ui;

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

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_experience_create)
public class ExperienceCreateActivity extends BaseSwipeBackActivity {
    @ViewInject(R.id.header_center_tv)
    private TextView titleView;
    @ViewInject(R.id.header_goback_ll)
    private LinearLayout backLayout;
    @ViewInject(R.id.header_forward_iv)
    private ImageView forwardView;
    @ViewInject(R.id.title_et)
    private EditText titleEditText;
    @ViewInject(R.id.content_et)
    private EditText contentEditText;

    private int userId;
    private String username;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleView.setText(getResources().getString(R.string.experience));
        backLayout.setVisibility(View.VISIBLE);
        forwardView.setImageResource(R.drawable.send_btn_selector);
        forwardView.setVisibility(View.VISIBLE);

        // The uid comes from the same preferences that ExperienceActivity reads, and defaults to 0
        // when no user is stored.
        userId = getSharedPreferences("YSX", MODE_PRIVATE).getInt("uid", 0);
        try {
            // If no matching UserInfo row exists, findFirst yields nothing and getUsername throws.
            // The empty catch absorbs this, and username stays null.
            username = x.getDb(BaseApplication.getDaoConfig()).selector(UserInfo.class).where("uid", "=", userId).findFirst().getUsername();
        } catch (Exception e) {

        }
    }

    @Event(value = {
            R.id.header_goback_ll,
            R.id.header_forward_iv
    })
    private void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.header_goback_ll:
                finish();
                break;
            case R.id.header_forward_iv:
                publishExperience();
                break;
        }
    }

    private void publishExperience() {
        String title = titleEditText.getText().toString().trim();
        String content = contentEditText.getText().toString().trim();

        // The title is checked before the content. Only the first empty field gets the toast and
        // the focus, and no request is made until both are non-blank after trimming.
        if(TextUtils.isEmpty(title)) {
            showShortToast(getResources().getString(R.string.experience_title_hint));
            titleEditText.requestFocus();
            return;
        } else if(TextUtils.isEmpty(content)) {
            showShortToast(getResources().getString(R.string.experience_content_hint));
            contentEditText.requestFocus();
            return;
        }
        ApiRequest<BaseResponse> apiRequest = new ApiRequest<>(this, HttpMethod.POST, "https://api.example/ysx/Rest/Home/blogs");
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("username", username);
        params.put("title", title);
        params.put("content", content);

        apiRequest.setParams(params).
                setCallback(new Callback.CommonCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse result) {
                        // Code 0 shows the server's message and keeps the screen open so the text
                        // can be edited. Code 1 means the post was stored.
                        int code = result.getRspCode();
                        if(code == 0) {
                            showShortToast(result.getRspMsg());
                        } else if(code == 1) {
                            showShortToast(getResources().getString(R.string.publish_success));
                            // Closes without the swipe-back transition animation after the success
                            // toast.
                            finishWithoutAnimation();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Any transport failure is treated as a possibly expired session and goes
                        // to doReLogin, with no message of its own.
                        ApiRequest.doReLogin(ExperienceCreateActivity.this);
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
