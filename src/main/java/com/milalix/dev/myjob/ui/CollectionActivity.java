/*
 * Shows the user's saved job posts in a paged SmoothListView with pull-to-refresh and load-more.
 * loadCollections requests ten posts starting at offset, stores each post not yet saved as an
 * ExpiredPostEntity in the local xUtils database, appends the page to collections and moves offset
 * forward by the page size. onRefresh clears the list and offset to start again, onLoadMore asks
 * for the next page, and EmptyLayout shows loading, empty or error states whose views retry the
 * load. Tapping a post marks its stored entity as read, greys its title and opens
 * PostDetailActivity.
 */
package com.milalix.dev.myjob.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milalix.dev.myjob.BaseApplication;
import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.adapter.JobListAdapter;
import com.milalix.dev.myjob.entity.ExpiredPostEntity;
import com.milalix.dev.myjob.bean.JobBean;
import com.milalix.dev.myjob.response.JobResponse;
import com.milalix.dev.myjob.ui.base.BaseSwipeBackActivity;
import com.milalix.dev.myjob.utils.ApiRequest;
import com.milalix.dev.myjob.utils.DateUtil;
import com.milalix.dev.myjob.widget.SmoothListView.EmptyLayout;
import com.milalix.dev.myjob.widget.SmoothListView.SmoothListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 收藏的职位
 */
@ContentView(R.layout.activity_collection)
public class CollectionActivity extends BaseSwipeBackActivity implements AdapterView.OnItemClickListener, SmoothListView.OnRefreshLoadMoreListener {

    private static final String TAG = StarCompanyActivity.class.getSimpleName();

    @ViewInject(R.id.header_goback_ll)
    private LinearLayout headerGobackLl;
    @ViewInject(R.id.header_center_tv)
    private TextView headerCenterTv;
    @ViewInject(R.id.smooth_lv)
    SmoothListView smoothListView;

    private EmptyLayout emptyLayout;
    private JobListAdapter collectionAdapter;
    /**
     * Backing list for collectionAdapter; pages are appended in place, and it is cleared only on
     * refresh.
     */
    private List<JobBean> collections;
    /**
     * Number of posts already loaded, sent as the page offset; it grows by each page's size and
     * goes back to 0 on refresh. For example, after pages of 10 and 4 posts it is 14.
     */
    private int offset = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        collections = new ArrayList<JobBean>();
        headerCenterTv.setText(getResources().getString(R.string.collection));
        headerGobackLl.setVisibility(View.VISIBLE);

        smoothListView.setRefreshEnable(true);
        smoothListView.setLoadMoreEnable(true);
        smoothListView.setSmoothListViewListener(this);
        smoothListView.setOnListScrollListener(new ScrollListener());
        smoothListView.setOnItemClickListener(this);


        // A retry from the empty or error view reuses the current offset, so it asks again for the
        // page that failed or came back empty.
        emptyLayout = new EmptyLayout(this, smoothListView);
        emptyLayout.setEmptyViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadCollections();
            }
        });
        emptyLayout.setErrorViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadCollections();
            }
        });
        // The loading view is shown before the first request; onSuccess switches to the empty view
        // when no posts are held, and onError switches to the error view.
        emptyLayout.showLoading();


        collectionAdapter = new JobListAdapter(CollectionActivity.this, collections);
        smoothListView.setAdapter(collectionAdapter);


        loadCollections();
    }

    @Event(R.id.header_goback_ll)
    private void onClickListener(View view) {
        switch (view.getId()) {
            case R.id.header_goback_ll:
                finish();
                break;
        }
    }


    /**
     * 加载收藏列表
     */
    private void loadCollections() {
        // Without a network only a toast is shown and no request is sent, so the list and the
        // empty-layout state stay as they were.
        if(!ApiRequest.isNetworkAvailable(this)) {
            showShortToast(getResources().getString(R.string.network_not_available));
        } else {
            ApiRequest<JobResponse> request = new ApiRequest<>(CollectionActivity.this,
                    HttpMethod.GET, "https://jobs.example/ysx/Rest/Home/jobCollections/");
            Map<String, Object> params = new HashMap<String, Object>();
            // Each page holds ten posts and starts after the posts already loaded.
            params.put("offset", offset);
            params.put("limit", 10);
            request.setParams(params).setCallback(new Callback.CommonCallback<JobResponse>() {
                @Override
                public void onSuccess(JobResponse response) {
                    switch (response.getRspCode()) {
                        case -1:
                            break;
                        case 0:
                            showShortToast(response.getRspMsg());
                            break;
                        case 1:
                            // Code 1 holds a paged result whose list is this page's posts; code 0
                            // shows the server's message and -1 does nothing, but every code then
                            // reaches the empty check below.
                            List<JobBean> jobBeans = response.getResult().getList();
                            try {
                                DbManager dbManager = x.getDb(BaseApplication.getDaoConfig());
                                // All stored entities are read once per page, and each incoming
                                // post is matched against them by post id; the null check lets the
                                // loop run when findAll returns null.
                                List<ExpiredPostEntity> expiredPostEntities = dbManager.selector(ExpiredPostEntity.class).findAll();
                                for (JobBean jobBean : jobBeans) {
                                    boolean isExists = false;
                                    if (expiredPostEntities != null) {
                                        for (ExpiredPostEntity expiredPostEntity : expiredPostEntities) {
                                            if (expiredPostEntity.getPostid() == jobBean.getId()) {
                                                isExists = true;
                                                break;
                                            }
                                        }
                                    }
                                    // Only posts without a stored entity are saved, with the
                                    // current time as their creation time; existing entities and
                                    // their read flag stay as they are, so a post read earlier
                                    // stays marked as read.
                                    if (!isExists) {
                                        ExpiredPostEntity expiredPostEntity = new ExpiredPostEntity();
                                        expiredPostEntity.setPostid(jobBean.getId());
                                        expiredPostEntity.setTitle(jobBean.getTitle());
                                        expiredPostEntity.setCompanyid(jobBean.getCompanyid());
                                        expiredPostEntity.setCompany_name(jobBean.getCompany_name());
                                        expiredPostEntity.setLogo(jobBean.getLogo());
                                        expiredPostEntity.setCity(jobBean.getCity());
                                        expiredPostEntity.setEducation_require(jobBean.getEducation_require());
                                        expiredPostEntity.setSalary(jobBean.getSalary());
                                        expiredPostEntity.setTags(jobBean.getTags());
                                        expiredPostEntity.setLastdotime(jobBean.getLastdotime());
                                        expiredPostEntity.setLat(jobBean.getLat());
                                        expiredPostEntity.setLng(jobBean.getLng());
                                        expiredPostEntity.setLastdotime(jobBean.getLastdotime());
                                        expiredPostEntity.setCreatetime(System.currentTimeMillis());
                                        dbManager.save(expiredPostEntity);
                                    }
                                }
                                // The list is appended and offset advanced inside the try, after
                                // the database work; if any database call throws, the page is
                                // logged and dropped and offset does not move, so the next load
                                // asks for the same page.
                                collections.addAll(jobBeans);
                                offset += jobBeans.size();
                            } catch (Throwable throwable) {
                                Log.e(TAG, throwable.getMessage());
                            }
                            break;
                    }
                    // Runs after every successful response, whatever its code, so an empty first
                    // page, or code 0 while the list is empty, shows the empty view.
                    if (collections.size() == 0) {
                        emptyLayout.showEmpty();
                    }
                    collectionAdapter.notifyDataSetChanged();
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    emptyLayout.showError();
                    // Every request error shows the error view and also calls ApiRequest.doReLogin
                    // for this activity.
                    ApiRequest.doReLogin(CollectionActivity.this);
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

    @Override
    public void onRefresh() {
        // Clearing the list and setting offset back to 0 before loading makes the refresh fetch
        // the first page again.
        collections.clear();
        collectionAdapter.notifyDataSetChanged();
        offset = 0;
        loadCollections();
        smoothListView.stopRefresh();
        smoothListView.setRefreshTime(DateUtil.getCurrentTime());
    }

    @Override
    public void onLoadMore() {
        // Asks for the page after the last one loaded, using the current offset.
        loadCollections();
        smoothListView.stopLoadMore();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions are one ahead of indexes in collections, so position 1 maps to index 0.
        JobBean jobBean = collections.get(position - 1);
        try {
            DbManager dbManager = x.getDb(BaseApplication.getDaoConfig());
            // Finds the stored entity for this post by id and sets its read flag; loadCollections
            // saves an entity for every post it appends, so one normally exists, and any database
            // exception is only printed.
            ExpiredPostEntity expiredPostEntity = dbManager.selector(ExpiredPostEntity.class).where("postid", "=", jobBean.getId()).findFirst();
            expiredPostEntity.setIsRead(true);
            dbManager.update(expiredPostEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView postNameTv = (TextView) view.findViewById(R.id.post_name_tv);
        // Greying the title gives immediate feedback that the post was read, without rebuilding
        // the list.
        postNameTv.setTextColor(getResources().getColor(R.color.light_grey));

        Bundle bundle = new Bundle();
        // PostDetailActivity receives the post's id and title under "postid" and "postname".
        bundle.putInt("postid", jobBean.getId());
        bundle.putString("postname", jobBean.getTitle());
        openActivityPushLeftWithExtras(PostDetailActivity.class, bundle);
    }

    /**
     *   实现监听接口，监听列表上滑和下滑状态，不做处理
     */
    class ScrollListener implements SmoothListView.OnListScrollListener {
        @Override
        public void onScrollUp() {
        }

        @Override
        public void onScrollDown() {
        }
    }
}
