/*
 * Shows the paged comments of one blog, whose id arrives as the intent extra "id", in a
 * SmoothListView backed by CommentAdapter. The comments list is shared with the adapter, and
 * together with offset it is the paging state: onResume and onRefresh clear both, load-more keeps
 * them, and loadComments appends each page and advances offset by its size. Because Android calls
 * onResume right after onCreate, the first page is always requested from onResume. Tapping a
 * comment opens an action dialog that leads to the reply list, to the publish screen as a reply,
 * or to a report request sent with the login cookie.
 */
package com.milalix.dev.myjob.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.milalix.library.dialog.DialogHolder;
import cn.com.milalix.library.dialog.OnDialogCancelListener;
import cn.com.milalix.library.dialog.OnDialogDismissListener;
import cn.com.milalix.library.dialog.OnDialogItemClickListener;
import cn.com.milalix.library.dialog.PopupDialog;

import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.config.DefaultTags;
import com.milalix.dev.myjob.adapter.CommentAdapter;
import com.milalix.dev.myjob.adapter.ActionListDialog;
import com.milalix.dev.myjob.bean.Comment;
import com.milalix.dev.myjob.response.BaseResponse;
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
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 评论列表页
 */
@ContentView(R.layout.activity_comment)
public class CommentListActivity extends BaseSwipeBackActivity implements AdapterView.OnItemClickListener,
        SmoothListView.OnRefreshLoadMoreListener {

    @ViewInject(R.id.header_center_tv)
    private TextView titleView;

    @ViewInject(R.id.header_goback_ll)
    private LinearLayout backButton;

    /** 评论按钮 */
    @ViewInject(R.id.header_forward_iv)
    private ImageView forwardButton;

    @ViewInject(R.id.smooth_lv)
    private SmoothListView listView;

    /**
     * Wraps listView and switches between loading, empty and error views; both the empty view and
     * the error view retry loadComments when tapped.
     */
    private EmptyLayout emptyLayout;

    private CommentAdapter adapter;

    /**
     * Set from the intent extra "id", or 0 when the extra is absent; sent as "blogid" with every
     * page request and forwarded to the publish screen.
     */
    private int blogId;

    /**
     * The same list instance is given to the adapter, so it is only ever mutated in place and each
     * change must be followed by notifyDataSetChanged.
     */
    private List<Comment> comments = new ArrayList<>();

    /**
     * Count of comments already received, used as the next page's start; it is always reset
     * together with clearing comments.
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

        /** 展示评论按钮 */
        forwardButton.setImageResource(R.drawable.plus_btn_selector);
        forwardButton.setVisibility(View.VISIBLE);

        /** 初始化评论需要用到的Blog ID 通过上一个Activity发送 */
        Intent intent = getIntent();
        blogId = intent.getIntExtra("id", 0);

        listView.setRefreshEnable(true);
        listView.setLoadMoreEnable(true);
        listView.setSmoothListViewListener(this);
        listView.setOnListScrollListener(new CommentListScrollListener());
        listView.setOnItemClickListener(this);

        // 实例化空视图显示
        emptyLayout = new EmptyLayout(this, listView);
        // Retrying does not clear comments or reset offset, so the request resumes from the last
        // recorded offset.
        emptyLayout.setEmptyViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadComments();
            }
        });
        emptyLayout.setErrorViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadComments();
            }
        });
        // Stays on the loading view until the first response switches it to empty or error, or
        // until comments fill the list.
        emptyLayout.showLoading();

        adapter = new CommentAdapter(this, comments);
        listView.setAdapter(adapter);
    }

    /**
     * 监听点击事件
     */
    @Event({R.id.header_goback_ll, R.id.header_forward_iv})
    private void onClickListener(View view) {
        // xUtils binds this method to the two header views listed in @Event, so no manual click
        // listeners are registered for them.
        switch (view.getId()) {
            case R.id.header_goback_ll:
                finish();
                break;
            case R.id.header_forward_iv:
                /** 展示评论编辑页面 */
                Bundle bundle = new Bundle();
                // No "tuid" is passed, so the publish screen posts a top-level comment and
                // broadcasts a comment-count update after success.
                bundle.putInt("blogid", blogId);
                openActivityPushLeftWithExtras(CommentPublishActivity.class, bundle);
                break;
        }
    }

    /**
     * 点击ListView中的条目
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // 实例化PopupView
        ActionListDialog contentView = new ActionListDialog(this,DefaultTags.commentActions(this) , false);

        // 在对话框中展示popup
        showDialogWithCancelButton( new DialogHolder(),
                Gravity.BOTTOM,   // 设置显示位置
                contentView,    // 设置PopupView
                this.getResources().getString(R.string.close),  // 设置按钮文字
                new OnDialogItemClickListener() {
                    @Override
                    public void onItemClick(PopupDialog dialog, Object item, View view, int itemPosition) {
                        dialog.dismiss();
                        // The click position is one ahead of the comments index, so position 1
                        // maps to comments.get(0).
                        Comment comment = comments.get(position - 1);
                        switch (itemPosition) {
                            case 0:
                                // 查看回复列表信息
                                Bundle bundle = new Bundle();
                                bundle.putInt("id", comment.getId());
                                openActivityPushLeftWithExtras(CommentReplyListActivity.class, bundle);

                                break;
                            case 1:
                                // 回复该条评论
                                Bundle bundle2 = new Bundle();
                                bundle2.putInt("blogid", comment.getBlogid());
                                // The tapped comment's author (fuid) becomes tuid, which makes the
                                // publish screen send a reply addressed to that user and skip the
                                // count broadcast.
                                bundle2.putInt("tuid", comment.getFuid());
                                openActivityPushLeftWithExtras(CommentPublishActivity.class, bundle2);

                                break;
                            case 2:
                                // 举报该条评论
                                reportComment(comment.getId());

                                break;
                        }
                    }
                }
                ,
                new OnDialogDismissListener() {
                    @Override
                    public void onDismiss(PopupDialog dialog) {

                    }
                }
                ,
                new OnDialogCancelListener() {
                    @Override
                    public void onCancel(PopupDialog dialog) {

                    }
                }
                , false);
    }

    @Override
    public void onRefresh() {
        // Clearing the list and offset before loading makes the refresh replace the list rather
        // than append to it.
        comments.clear();
        adapter.notifyDataSetChanged();
        offset = 0;
        loadComments();
        // loadComments only sends the request, so the refresh header closes before the new page
        // has arrived.
        listView.stopRefresh();
        listView.setRefreshTime(DateUtil.getCurrentTime());
    }

    @Override
    public void onLoadMore() {
        // Nothing is reset here, so the request starts at the current offset; with 10 comments
        // loaded it asks for offset 10.
        loadComments();
        listView.stopLoadMore();
    }

    /**
     * 从评论结果页或列表中进入评论列表, 即发布了新的评论
     */
    @Override
    protected void onResume() {
        // Runs after onCreate and again whenever this screen returns to the front, for example
        // after publishing, so the list is always refetched from offset 0.
        super.onResume();
        comments.clear();
        adapter.notifyDataSetChanged();
        offset = 0;
        loadComments();
    }

    /**
     * 加载评论
     */
    private void loadComments() {
        if (loading != null) {
            loading.cancel();
        }
        // Without a network only a toast is shown; emptyLayout keeps whatever state it had,
        // including the loading view on first entry.
        if (!ApiRequest.isNetworkAvailable(this)) {
            showShortToast(getResources().getString(R.string.network_not_available));
        } else {
            ApiRequest request = new ApiRequest<ListResponse>(this, HttpMethod.GET,
                    "https://internship.example/ysx/Rest/Home/blogReplies/");
            Map<String, Object> params = new HashMap<>();
            params.put("blogid", blogId);
            params.put("offset", offset);
            // Page size; the offset advances by the number of items actually returned, not by this
            // limit.
            params.put("limit", 10);

            loading = request.setParams(params)
                    .setCallback(new CommonCallback<ListResponse>() {
                        @Override
                        public void onSuccess(ListResponse result) {
                            // Code 0 shows the error view with the server message, code 1 is
                            // success, and any other code leaves the screen unchanged.
                            int code = result.getRspCode();
                            if (code == 0) {
                                emptyLayout.showError();
                                showShortToast(result.getRspMsg());
                            } else if (code == 1) {
                                List<Comment> resultList = result.getResult().getList();
                                // A null or empty page adds nothing; if comments are already
                                // shown, the adapter is still notified and offset stays put.
                                if (resultList != null && resultList.size() > 0) {
                                    comments.addAll(resultList);
                                }
                                if (comments.size() == 0) {
                                    emptyLayout.showEmpty();
                                } else {
                                    // With fewer than 8 comments in total the load-more footer is
                                    // hidden; for example, a first page of 5 hides it, while a
                                    // first page of 10 leaves it visible.
                                    if (comments.size() < 8) {
                                        listView.getFooter().hide();
                                    }
                                    if (resultList != null) {
                                        // For example, pages of 10 and then 3 items move offset
                                        // from 0 to 10 and then to 13.
                                        offset += resultList.size();
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            // Every transport or parse failure shows the error view and hands the
                            // context to ApiRequest.doReLogin.
                            emptyLayout.showError();
                            ApiRequest.doReLogin(CommentListActivity.this);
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

    private void reportComment(int commentid) {
        // The comment id is appended to the path and sent with the login cookie as an HTTP PUT
        // through xUtils directly, not through ApiRequest.
        RequestParams requestParams = new RequestParams(
                "https://internship.example/ysx/Rest/Home/experienceCommentReport/" + commentid);
        requestParams.addHeader("Cookie", ApiRequest.getCookie(this));
        x.http().request(HttpMethod.PUT, requestParams, new CommonCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                int code = result.getRspCode();
                // Only code 0 counts as failure; every other code is reported as success.
                if (code == 0) {
                    showShortToast(getResources().getString(R.string.report_failure));
                } else {
                    showShortToast(getResources().getString(R.string.report_success));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showShortToast(getResources().getString(R.string.report_failure));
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
     * Registered on the list, but both callbacks are empty, so scrolling triggers no action.
     */
    class CommentListScrollListener implements SmoothListView.OnListScrollListener {

        @Override
        public void onScrollUp() {

        }

        @Override
        public void onScrollDown() {

        }
    }

}
