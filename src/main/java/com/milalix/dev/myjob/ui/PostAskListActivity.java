/*
 * Shows the questions asked about one job post as a paged list. The list supports pull-to-refresh
 * and load-more, and links to the screens for asking and answering. loadQuestions fetches pages of
 * 10 from jobQuestions and appends them to the questions list, which QuestionAdapter shares.
 * offset tracks how many items are already loaded. onResume and onRefresh clear the list and reset
 * offset before loading again, while onLoadMore appends the next page. Tapping a row opens an
 * action dialog: one action opens PostAskReplyActivity for that question, the other reports it
 * through a PUT to jobQuestionReport.
 */
package com.milalix.dev.myjob.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.milalix.library.dialog.ListHolder;
import cn.com.milalix.library.dialog.OnDialogCancelListener;
import cn.com.milalix.library.dialog.OnDialogDismissListener;
import cn.com.milalix.library.dialog.OnDialogItemClickListener;
import cn.com.milalix.library.dialog.PopupDialog;

import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.config.DefaultTags;
import com.milalix.dev.myjob.adapter.ActionListDialog;
import com.milalix.dev.myjob.adapter.QuestionAdapter;
import com.milalix.dev.myjob.bean.PostQuestionListBean;
import com.milalix.dev.myjob.response.BaseResponse;
import com.milalix.dev.myjob.response.PostQuestionListResponse;
import com.milalix.dev.myjob.ui.base.BaseSwipeBackActivity;
import com.milalix.dev.myjob.utils.DateUtil;
import com.milalix.dev.myjob.utils.ApiRequest;
import com.milalix.dev.myjob.widget.SmoothListView.EmptyLayout;
import com.milalix.dev.myjob.widget.SmoothListView.SmoothListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Description:岗位提问列表
 */
@ContentView(R.layout.activity_post_question_list)
public class PostAskListActivity extends BaseSwipeBackActivity implements AdapterView.OnItemClickListener, SmoothListView.OnRefreshLoadMoreListener {
    private static final String TAG = StarCompanyActivity.class.getSimpleName();

    @ViewInject(R.id.header_center_tv)
    private TextView headerTitle;

    @ViewInject(R.id.header_goback_ll)
    private LinearLayout headerBack;

    @ViewInject(R.id.header_forward_iv)
    private ImageView headerForward;

    @ViewInject(R.id.smooth_lv)
    private SmoothListView listView;

    /**
     * Overlays the list with loading, empty or error views; created in onCreate.
     */
    private EmptyLayout emptyLayout;
    private QuestionAdapter adapter;
    private int postId;
    /**
     * The same list instance is handed to QuestionAdapter, so it is changed in place and followed
     * by notifyDataSetChanged instead of being replaced.
     */
    private List<PostQuestionListBean> questions = new ArrayList<>();
    /**
     * Count of questions loaded so far, sent as the paging offset. For example, after pages of 10
     * and 4 items it is 14, and it returns to 0 whenever the list is rebuilt.
     */
    private int offset = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        headerTitle.setText(getResources().getString(R.string.ask));
        Intent intent = getIntent();
        postId = intent.getIntExtra("postid", 0);

        SharedPreferences sp = getSharedPreferences("YSX", Context.MODE_PRIVATE);
        sp.getInt("uid", 0);

        headerBack.setVisibility(View.VISIBLE);
        headerForward.setImageResource(R.drawable.plus_btn_selector);
        headerForward.setVisibility(View.VISIBLE);

        listView.setRefreshEnable(true);
        listView.setLoadMoreEnable(true);
        listView.setSmoothListViewListener(this);
        listView.setOnListScrollListener(new NoopScrollListener());
        listView.setOnItemClickListener(this);

        // Tapping the empty or error view retries loadQuestions with the current offset, so
        // already loaded items are kept and only the next page is asked for.
        emptyLayout = new EmptyLayout(this, listView);
        emptyLayout.setEmptyViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PostAskListActivity.this.loadQuestions();
            }
        });
        emptyLayout.setErrorViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PostAskListActivity.this.loadQuestions();
            }
        });
        // Only the loading state is shown here. The first request comes from onResume, which
        // always follows onCreate.
        emptyLayout.showLoading();
        adapter = new QuestionAdapter(this, questions);
        listView.setAdapter(adapter);
    }

    @Event({R.id.header_goback_ll, R.id.header_forward_iv})
    private void onClickListener(View view) {
        switch (view.getId()) {
            case R.id.header_goback_ll:
                this.finish();
                break;
            // Only postid is passed, so PostAskAddActivity has no questionid and opens in
            // new-question mode.
            case R.id.header_forward_iv:
                Bundle bundle = new Bundle();
                bundle.putInt("postid", postId);
                openActivityPushLeftWithExtras(PostAskAddActivity.class, bundle);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // The dialog's rows come from DefaultTags.postQuestionActions. Its item callback's which
        // index picks the action, and the close text is used for the cancel button.
        ActionListDialog actionDialog = new ActionListDialog(this, DefaultTags.postQuestionActions(this), false);
        showDialogWithCancelButton(new ListHolder(), Gravity.BOTTOM, actionDialog, getResources().getString(R.string.close), new OnDialogItemClickListener() {
            @Override
            public void onItemClick(PopupDialog dialog, Object item, View v, int which) {
                dialog.dismiss();
                // The clicked position is shifted by one before indexing, so row position 1 maps
                // to questions.get(0) and position 3 maps to questions.get(2).
                PostQuestionListBean question = questions.get(position - 1);
                switch (which) {
                    // 回答
                    case 0:
                        Bundle bundle = new Bundle();
                        bundle.putInt("postid", postId);
                        // The whole question bean travels as a Serializable extra; the reply
                        // screen reads its id, author and content from it.
                        bundle.putSerializable("question", question);
                        openActivityPushLeftWithExtras(PostAskReplyActivity.class, bundle);
                        break;
                    // 举报
                    case 1:
                        reportQuestion(question.getId());
                        break;
                }
            }
        }, new OnDialogDismissListener() {
            @Override
            public void onDismiss(PopupDialog dialog) {

            }
        }, new OnDialogCancelListener() {
            @Override
            public void onCancel(PopupDialog dialog) {

            }
        }, false);
    }

    /**
     * Rebuilds the list from the first page each time the screen comes back, for example after
     * PostAskAddActivity closes, so a newly posted question appears without a manual refresh.
     */
    @Override
    protected void onResume() {
        super.onResume();
        questions.clear();
        adapter.notifyDataSetChanged();
        offset = 0;
        loadQuestions();
    }

    /**
     * 加载岗位提问列表
     */
    private void loadQuestions() {
        // Fetches one page for postId starting at offset. The call is asynchronous, and the UI is
        // updated only in the callback.
        ApiRequest<PostQuestionListResponse> apiRequest = new ApiRequest<PostQuestionListResponse>(this, HttpMethod.GET, "https://api.example/ysx/Rest/Home/jobQuestions");
        Map<String, Object> params = new HashMap<>();
        params.put("postid", postId);
        params.put("offset", offset);
        params.put("limit", 10);
        apiRequest.setParams(params).setCallback(new Callback.CommonCallback<PostQuestionListResponse>() {
            @Override
            public void onSuccess(PostQuestionListResponse result) {
                int rspCode = result.getRspCode();
                // Code 0 shows the server message and leaves the list unchanged; other codes
                // besides 1 are ignored.
                if (rspCode == 0) {
                    showShortToast(result.getRspMsg());
                } else if (rspCode == 1) {
                    List<PostQuestionListBean> questionList = result.getResult().getList();
                    if (questionList == null || questionList.size() == 0) {
                        emptyLayout.showEmpty();
                    } else {
                        // A page of n items advances offset by n. For example, offset 10 plus a
                        // page of 3 gives 13 for the next load-more.
                        offset += questionList.size();
                        questions.addAll(questionList);
                        adapter.notifyDataSetChanged();
                    }
                    // With items present but fewer than 8 in total, the load-more footer is
                    // hidden. For example, a first page of 5 hides it, while a first page of 10
                    // keeps it.
                    if (questions.size() == 0) {
                        emptyLayout.showEmpty();
                    } else if (questions.size() < 8) {
                        listView.getFooter().hide();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Any failure shows the error view (tap to retry) and also calls
                // ApiRequest.doReLogin.
                emptyLayout.showError();
                ApiRequest.doReLogin(PostAskListActivity.this);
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
     * 举报问题
     *
     * @param questionId 举报的帖子ID
     */
    private void reportQuestion(int questionId) {
        // The report is sent straight through x.http() instead of ApiRequest. The question id is
        // appended to the path, and the stored cookie is attached by hand.
        RequestParams params = new RequestParams("https://api.example/ysx/Rest/Home/jobQuestionReport/" + questionId);
        params.addHeader("Cookie", ApiRequest.getCookie(this));
        x.http().request(HttpMethod.PUT, params, new Callback.CommonCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                // Only code 0 counts as a failed report; every other code shows the success text.
                // Request errors show nothing.
                if (result.getRspCode() == 0) {
                    showShortToast(getResources().getString(R.string.report_failure));
                } else {
                    showShortToast(getResources().getString(R.string.report_success));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Same reset as onResume. The refresh indicator is stopped right after the request is queued
     * rather than when results arrive.
     */
    @Override
    public void onRefresh() {
        questions.clear();
        adapter.notifyDataSetChanged();
        offset = 0;
        loadQuestions();
        listView.stopRefresh();
        listView.setRefreshTime(DateUtil.getCurrentTime());
    }

    /**
     * Continues from the current offset; the footer is stopped as soon as the request is queued.
     */
    @Override
    public void onLoadMore() {
        loadQuestions();
        listView.stopLoadMore();
    }

    /**
     * Satisfies SmoothListView's scroll listener with empty callbacks; scroll direction is not
     * used on this screen.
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
