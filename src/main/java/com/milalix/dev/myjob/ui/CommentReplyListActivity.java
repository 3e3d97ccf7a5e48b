/*
 * Shows the paged replies to one comment, whose id arrives as the intent extra "id" and is sent as
 * the request parameter "id". It mirrors CommentListActivity's paging: onResume and onRefresh
 * clear comments and reset offset, load-more keeps them, and each page is appended while offset
 * advances by its size. Unlike the comment list, list rows react to no taps and the header has
 * only a back button. An empty page shows a "no more data" toast.
 */
package com.milalix.dev.myjob.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.adapter.CommentAdapter;
import com.milalix.dev.myjob.bean.Comment;
import com.milalix.dev.myjob.response.ListResponse;
import com.milalix.dev.myjob.ui.base.BaseSwipeBackActivity;
import com.milalix.dev.myjob.utils.DateUtil;
import com.milalix.dev.myjob.utils.ApiRequest;
import com.milalix.dev.myjob.widget.SmoothListView.EmptyLayout;
import com.milalix.dev.myjob.widget.SmoothListView.SmoothListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback.Cancelable;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 评论回复列表页
 */
@ContentView(R.layout.activity_comment)
public class CommentReplyListActivity extends BaseSwipeBackActivity implements SmoothListView.OnRefreshLoadMoreListener {

    @ViewInject(R.id.header_center_tv)
    private TextView titleView;

    @ViewInject(R.id.header_goback_ll)
    private LinearLayout backButton;

    @ViewInject(R.id.smooth_lv)
    private SmoothListView listView;

    /**
     * Switches between loading, empty and error views; tapping the empty or error view retries
     * loadReplies from the current offset.
     */
    private EmptyLayout emptyLayout;

    private CommentAdapter adapter;

    /**
     * Despite its name, this holds the comment id passed as extra "id" by CommentListActivity, or
     * 0 when absent.
     */
    private int blogId;

    /**
     * The same list instance backs the adapter, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<Comment> comments = new ArrayList<>();

    /**
     * Number of replies received so far; it is reset to 0 whenever comments are cleared.
     */
    private int offset = 0;

    /** 进行中的加载, 再次加载时取消, 以免两次结果都追加 */
    private Cancelable loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Resources resources = getResources();
        titleView.setText(resources.getString(R.string.comment));

        backButton.setVisibility(View.VISIBLE);

        Intent intent = getIntent();
        blogId = intent.getIntExtra("id", 0);

        listView.setRefreshEnable(true);
        listView.setLoadMoreEnable(true);
        listView.setSmoothListViewListener(this);
        listView.setOnListScrollListener(new CommentReplyScrollListener());

        // 实例化空视图显示
        emptyLayout = new EmptyLayout(this, listView);
        emptyLayout.setEmptyViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadReplies();
            }
        });
        emptyLayout.setErrorViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadReplies();
            }
        });
        emptyLayout.showLoading();

        adapter = new CommentAdapter(this, comments);
        listView.setAdapter(adapter);
    }

    /**
     * 监听点击事件
     */
    @Event({R.id.header_goback_ll})
    private void onClickListener(View view) {
        // Bound by xUtils @Event to the back button only, so the switch has a single case.
        switch (view.getId()) {
            case R.id.header_goback_ll:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Clearing the list and offset first makes the refresh replace the list rather than append
        // to it.
        comments.clear();
        adapter.notifyDataSetChanged();
        offset = 0;
        loadReplies();
        // loadReplies only sends the request, so the header stops before the page arrives.
        listView.stopRefresh();
        listView.setRefreshTime(DateUtil.getCurrentTime());
    }

    @Override
    public void onLoadMore() {
        loadReplies();
        listView.stopLoadMore();
    }

    /**
     * 从评论结果页或列表中进入回复列表
     * 即发布了针对评论的新的评论
     */
    @Override
    protected void onResume() {
        // Android calls this after onCreate too, so this is where the first page is requested;
        // returning here after posting a reply also refetches from offset 0.
        super.onResume();
        comments.clear();
        adapter.notifyDataSetChanged();
        offset = 0;
        loadReplies();
    }

    /**
     * 加载评论回复
     */
    private void loadReplies() {
        // A request that is still pending is cancelled, so a refresh and a load-more cannot both
        // append their results.
        if (loading != null) {
            loading.cancel();
        }
        // With no network only a toast appears, and emptyLayout keeps its current view.
        if (!ApiRequest.isNetworkAvailable(this)) {
            showShortToast(getResources().getString(R.string.network_not_available));
        } else {
            ApiRequest request = new ApiRequest<ListResponse>(this, HttpMethod.GET,
                    "https://internship.example/ysx/Rest/Home/blogCommentReplies/");
            Map<String, Object> params = new HashMap<>();
            params.put("id", blogId);
            params.put("offset", offset);
            params.put("limit", 10);

            loading = request.setParams(params)
                    .setCallback(new CommonCallback<ListResponse>() {
                        @Override
                        public void onSuccess(ListResponse result) {
                            int code = result.getRspCode();
                            // Code 0 shows the error view plus the server message; codes other
                            // than 0 and 1 leave everything unchanged.
                            if (code == 0) {
                                emptyLayout.showError();
                                showShortToast(result.getRspMsg());
                            } else if (code == 1) {
                                List<Comment> resultList = result.getResult().getList();
                                // A null or empty page only shows the "no more data" toast; when
                                // replies are already shown, the adapter is still notified and
                                // offset does not move.
                                if (resultList == null || resultList.size() == 0) {
                                    showShortToast(getResources().getString(R.string.no_more_data));
                                } else {
                                    comments.addAll(resultList);
                                }
                                if (comments.size() == 0) {
                                    emptyLayout.showEmpty();
                                } else {
                                    // Fewer than 8 replies in total hides the load-more footer;
                                    // for example, one page of 4 hides it.
                                    if (comments.size() < 8) {
                                        listView.getFooter().hide();
                                    }
                                    if (resultList != null) {
                                        // For example, pages of 10 and then 2 replies move offset
                                        // from 0 to 10 and then to 12.
                                        offset += resultList.size();
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            // Any failure shows the error view and calls ApiRequest.doReLogin with
                            // this activity.
                            emptyLayout.showError();
                            ApiRequest.doReLogin(CommentReplyListActivity.this);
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

    /**
     * Attached to the list in onCreate, but both callbacks are empty, so scrolling has no effect.
     */
    class CommentReplyScrollListener implements SmoothListView.OnListScrollListener {

        @Override
        public void onScrollUp() {

        }

        @Override
        public void onScrollDown() {

        }
    }
}
