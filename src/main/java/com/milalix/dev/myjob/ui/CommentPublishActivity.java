/*
 * Posts a comment, or a reply to another user's comment, on the blog given by the intent extra
 * "blogid". The sender's id is read from the "YSX" preferences and the optional target user from
 * the extra "tuid". Tapping the header send button trims the text, refuses empty input, and sends
 * a POST through ApiRequest. After success it broadcasts a count update only for top-level
 * comments, then closes itself so the list screen reloads in onResume.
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

import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.response.BaseResponse;
import com.milalix.dev.myjob.ui.base.BaseSwipeBackActivity;
import com.milalix.dev.myjob.utils.ApiRequest;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 评论编辑页
 */
@ContentView(R.layout.activity_comment_publish)
public class CommentPublishActivity extends BaseSwipeBackActivity {

    @ViewInject(R.id.header_center_tv)
    private TextView titleView;

    @ViewInject(R.id.header_goback_ll)
    private LinearLayout backButton;

    @ViewInject(R.id.header_forward_iv)
    private ImageView forwardButton;

    /**
     * 评论编辑框
     */
    @ViewInject(R.id.comment_et)
    private EditText contentEdit;

    /**
     * 登陆用户ID
     */
    private int userId;

    /**
     * 被回复用户ID
     */
    private int replyToUserId;

    /**
     * 评论所针对的问题/留言ID
     */
    private int blogId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleView.setText(getResources().getString(R.string.comment));

        backButton.setVisibility(View.VISIBLE);

        forwardButton.setImageResource(R.drawable.send_btn_selector);
        forwardButton.setVisibility(View.VISIBLE);

        Intent intent = getIntent();
        blogId = intent.getIntExtra("blogid", 0);
        // CommentListActivity sets "tuid" only for replies, so opening this screen from its plus
        // button leaves the value at 0.
        replyToUserId = intent.getIntExtra("tuid", 0);

        SharedPreferences sharedPreferences = getSharedPreferences("YSX", Context.MODE_PRIVATE);
        userId = sharedPreferences.getInt("uid", 0);
    }

    /**
     * @param view 监听点击事件
     */
    @Event({R.id.header_goback_ll, R.id.header_forward_iv})
    private void onClickListener(View view) {
        switch (view.getId()) {
            case R.id.header_goback_ll:
                finish();
                break;
            case R.id.header_forward_iv:
                publishComment();
                break;
        }
    }

    private void publishComment() {
        // Trimming means input made only of spaces counts as empty and shows the hint instead of
        // posting.
        String comment = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(comment)) {
            showShortToast(getResources().getString(R.string.comment_publish_hint));
            contentEdit.requestFocus();
        } else {
            ApiRequest request = new ApiRequest<BaseResponse>(this, HttpMethod.POST,
                    "https://internship.example/ysx/Rest/Home/blogReplies");
            Map<String, Object> params = new HashMap<>();
            params.put("blogid", blogId);
            params.put("fuid", userId);
            // "tuid" is sent only when positive, which is the only thing that marks the post as a
            // reply on the wire.
            if (replyToUserId > 0) {
                params.put("tuid", replyToUserId);
            }
            params.put("content", comment);
            request.setParams(params)
                    .setCallback(new CommonCallback<BaseResponse>() {
                        @Override
                        public void onSuccess(BaseResponse result) {
                            int code = result.getRspCode();
                            // Code 0 shows the server message and keeps the screen open so the
                            // text can be edited; any code other than 0 or 1 does nothing.
                            if (code == 0) {
                                showShortToast(result.getRspMsg());
                            } else if (code == 1) {
                                // Replies send no broadcast, so only top-level comments raise the
                                // comment count heard by receivers of this action.
                                if (replyToUserId <= 0) {
                                    /** 因为有些页面既支持评论功能，也支持回复功能.
                                     如果不是针对评论回复的话，则需要对评论条数进行更新 */
                                    Intent intent = new Intent("cn.com.milalix.ysx.ExperienceCommentCountPlus");
                                    sendBroadcast(intent);
                                }
                                showShortToast(getResources().getString(R.string.comment_success));
                                // Finishing returns to the previous list, whose onResume clears
                                // and reloads, so the new entry appears there.
                                finishWithoutAnimation();
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            // Failures show no message of their own; the context is handed to
                            // ApiRequest.doReLogin and the screen stays open.
                            ApiRequest.doReLogin(CommentPublishActivity.this);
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
}
