/*
 * Shows one question from a job post, with its author, time, text and avatar, above a paged list
 * of replies loaded from the questionReplys endpoint. The question comes in as a serialized bean
 * in the intent. onCreate fills the header from it and sets up the list and its empty view, and
 * onResume triggers loading. loadReplies fetches pages of 10 for the question id and appends them
 * to replies, which QuestionAdapter shares; offset counts what is already loaded. The answer
 * button opens PostAskAddActivity with the question's id and author, so that screen sends a reply.
 */
package com.milalix.dev.myjob.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milalix.dev.myjob.BaseApplication;
import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.adapter.QuestionAdapter;
import com.milalix.dev.myjob.entity.UserInfo;
import com.milalix.dev.myjob.bean.PostQuestionListBean;
import com.milalix.dev.myjob.response.PostQuestionListResponse;
import com.milalix.dev.myjob.ui.base.BaseSwipeBackActivity;
import com.milalix.dev.myjob.utils.DateUtil;
import com.milalix.dev.myjob.utils.ApiRequest;
import com.milalix.dev.myjob.widget.SmoothListView.EmptyLayout;
import com.milalix.dev.myjob.widget.SmoothListView.SmoothListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_post_question_reply)
public class PostAskReplyActivity extends BaseSwipeBackActivity implements SmoothListView.OnRefreshLoadMoreListener {

    @ViewInject(R.id.header_center_tv)
    private TextView headerTitle;

    @ViewInject(R.id.header_goback_ll)
    private LinearLayout headerBack;

    @ViewInject(R.id.avatar_iv)
    private ImageView avatarView;

    @ViewInject(R.id.fname_tv)
    private TextView fnameView;

    @ViewInject(R.id.opttime_tv)
    private TextView opttimeView;

    @ViewInject(R.id.fcontent_tv)
    private TextView fcontentView;

    @ViewInject(R.id.smooth_lv)
    private SmoothListView listView;

    private EmptyLayout emptyLayout;
    private int postId;
    /**
     * Read from the "question" extra in onCreate. Every reply load and the answer button use its
     * id, so the screen depends on that extra being present.
     */
    private PostQuestionListBean question;
    private QuestionAdapter adapter;
    private List<PostQuestionListBean> replies = new ArrayList<>();
    /**
     * Number of replies loaded so far, sent as the paging offset and advanced by each page's size.
     */
    private int offset = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        headerBack.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        postId = intent.getIntExtra("postid", 0);
        SharedPreferences sp = getSharedPreferences("YSX", Context.MODE_PRIVATE);
        final int uid = sp.getInt("uid", 0);
        headerTitle.setText(getResources().getString(R.string.answer));
        // If anything in this block throws, the catch shows a system error toast and resets the
        // title to the plain answer text. An example is the user lookup or reading the question
        // extra failing.
        try {
            DbManager db = x.getDb(BaseApplication.getDaoConfig());
            UserInfo uf = db.selector(UserInfo.class).where("uid", "=", uid).findFirst();
            uf.getUsername();
            question = (PostQuestionListBean) intent.getSerializableExtra("question");
            // Title becomes the answer label followed by the asker's name taken from the question
            // bean.
            headerTitle.setText(getResources().getString(R.string.answer) + question.getFname());

            fnameView.setText(question.getFname());
            // opttime is passed to java.util.Date as epoch milliseconds, and only the hour and
            // minute are shown.
            String opttime = DateUtil.getFormatDateTime(new Date(question.getOpttime()), "HH:mm");
            opttimeView.setText(opttime);
            fcontentView.setText(question.getContent());

            // The avatar is downloaded only when ApiRequest.isWifiDataEnable returns true;
            // otherwise the ImageView keeps its layout default. The decoded size is fixed to the
            // user_avatar_height dimension, cropped and centred inside the view.
            if (ApiRequest.isWifiDataEnable(this)) {
                float h = getResources().getDimension(R.dimen.user_avatar_height);
                ImageOptions imageOptions = new ImageOptions.Builder()
                        .setLoadingDrawableId(R.drawable.bg_load_default)
                        .setCrop(true)
                        .setSize((int) h, (int) h)
                        .setRadius((int) (h * 1.5))
                        .setIgnoreGif(false)
                        .setImageScaleType(ImageView.ScaleType.CENTER_INSIDE)
                        .build();
                x.image().bind(avatarView, question.getFavatar(), imageOptions);
            }
        } catch (Exception e) {
            headerTitle.setText(getResources().getString(R.string.answer));
            showShortToast(getResources().getString(R.string.system_error));
        }

        listView.setRefreshEnable(true);
        listView.setLoadMoreEnable(true);
        listView.setSmoothListViewListener(this);
        listView.setOnListScrollListener(new NoopScrollListener());

        emptyLayout = new EmptyLayout(this, listView);
        emptyLayout.setEmptyViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying from the empty or error view loads from the current offset, so replies
                // already shown are kept.
                PostAskReplyActivity.this.loadReplies(question.getId());
            }
        });
        emptyLayout.setErrorViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PostAskReplyActivity.this.loadReplies(question.getId());
            }
        });
        // Only the loading state is shown here; the first loadReplies call happens in onResume,
        // which always runs after onCreate.
        emptyLayout.showLoading();
        adapter = new QuestionAdapter(this, replies);
        listView.setAdapter(adapter);
    }

    @Event({R.id.header_goback_ll, R.id.answer_btn})
    private void onClickListener(View view) {
        switch (view.getId()) {
            case R.id.header_goback_ll:
                this.finish();
                break;
            case R.id.answer_btn:
                Bundle bundle = new Bundle();
                bundle.putInt("postid", postId);
                // questionid, fuid and fname are the extras that put PostAskAddActivity into reply
                // mode with the asker as the addressed author.
                bundle.putInt("questionid", question.getId());
                bundle.putInt("fuid", question.getFuid());
                // The name is a String, so the receiving screen can read it back with
                // getStringExtra.
                bundle.putSerializable("fname", question.getFname());
                openActivityPushLeftWithExtras(PostAskAddActivity.class, bundle);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Unlike the list screen, replies and offset are not cleared here, so each resume requests
        // the page after the ones already shown. Any exception, such as a missing question,
        // becomes a system error toast.
        try {
            loadReplies(question.getId());
        } catch (Exception e) {
            showShortToast(getResources().getString(R.string.system_error));
        }
    }

    /**
     * Clears the replies and restarts from offset 0. The refresh indicator is stopped as soon as
     * the request is queued.
     */
    @Override
    public void onRefresh() {
        replies.clear();
        adapter.notifyDataSetChanged();
        offset = 0;
        loadReplies(question.getId());
        listView.stopRefresh();
        listView.setRefreshTime(DateUtil.getCurrentTime());
    }

    /**
     * Requests the page after the current offset; the footer is stopped right away, not when the
     * page arrives.
     */
    @Override
    public void onLoadMore() {
        loadReplies(question.getId());
        listView.stopLoadMore();
    }

    /**
     * 加载回复列表
     *
     * @param questionId 提问ID
     */
    private void loadReplies(int questionId) {
        // Asynchronous GET of up to 10 replies for questionId starting at offset; results are
        // handled only in the callback.
        ApiRequest<PostQuestionListResponse> apiRequest = new ApiRequest<PostQuestionListResponse>(this, HttpMethod.GET, "https://api.example/ysx/Rest/Home/questionReplys");
        Map<String, Object> params = new HashMap<>();
        params.put("questionid", questionId);
        params.put("offset", offset);
        params.put("limit", 10);
        apiRequest.setParams(params).setCallback(new Callback.CommonCallback<PostQuestionListResponse>() {
            @Override
            public void onSuccess(PostQuestionListResponse result) {
                int rspCode = result.getRspCode();
                if (rspCode == 0) {
                    showShortToast(result.getRspMsg());
                } else if (rspCode == 1) {
                    List<PostQuestionListBean> questionList = result.getResult().getList();
                    // An empty page shows the empty view. A non-empty page of n items advances
                    // offset by n, so after 10 and then 4 items, offset is 14.
                    if (questionList == null || questionList.size() == 0) {
                        emptyLayout.showEmpty();
                    } else {
                        offset += questionList.size();
                        replies.addAll(questionList);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures only show the error view; unlike the list screen, no re-login is
                // attempted.
                emptyLayout.showError();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        }).send();
    }

    /**
     * Satisfies SmoothListView's scroll listener with empty callbacks; scroll direction is not
     * used here.
     */
    class NoopScrollListener implements SmoothListView.OnListScrollListener {

        @Override
        public void onScrollUp() {

        }

        @Override
        public void onScrollDown() {

        }
    }

}
