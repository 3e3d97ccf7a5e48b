/*
 * Lists users related to a given uid, ten at a time, from one of two endpoints chosen by the
 * intent's type extra, with pull-to-refresh, load-more and an empty or error layout that retries
 * when tapped. loadData is the only path that fetches: it appends each page to items, the list
 * shared with FollowAdapter, and moves offset forward. onRefresh resets both before calling it,
 * and onLoadMore simply calls it again. Tapping a row opens that user's detail screen with their
 * uid and name.
 */
package com.milalix.dev.myjob.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.adapter.FollowAdapter;
import com.milalix.dev.myjob.bean.FollowUserBean;
import com.milalix.dev.myjob.response.FollowListResponse;
import com.milalix.dev.myjob.ui.base.BaseSwipeBackActivity;
import com.milalix.dev.myjob.utils.ApiRequest;
import com.milalix.dev.myjob.utils.ClickUtils;
import com.milalix.dev.myjob.utils.DateUtil;
import com.milalix.dev.myjob.widget.SmoothListView.EmptyLayout;
import com.milalix.dev.myjob.widget.SmoothListView.SmoothListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_following_list)
public class FollowingActivity extends BaseSwipeBackActivity implements AdapterView.OnItemClickListener,SmoothListView.OnRefreshLoadMoreListener{

    private static final String TAG = StarInternActivity.class.getSimpleName();

    @ViewInject(R.id.header_center_tv)
    private TextView headerCenterText;
    @ViewInject(R.id.header_goback_ll)
    private LinearLayout headerGoBackLayout;

    @ViewInject(R.id.smooth_lv)
    private SmoothListView listView;
    private EmptyLayout emptyLayout;
    private FollowAdapter adapter;
    private int uid;
	/**
	 * A type of 0 selects the his_follower title and the membersFollows endpoint; any other value
	 * selects follow_him and membersFollowers.
	 */
	private int type;

    /**
     * Backing list handed to FollowAdapter; every change to it must be followed by
     * notifyDataSetChanged.
     */
    private List<FollowUserBean> items = new ArrayList<>();
    /**
     * Number of rows already fetched, sent as the offset of the next request.
     */
    private int offset = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		type = getIntent().getIntExtra("type",0);
        uid = getIntent().getIntExtra("uid",0);
		if (type == 0) {
			headerCenterText.setText(getResources().getString(R.string.his_follower));
		} else {
			headerCenterText.setText(getResources().getString(R.string.follow_him));
		}
        headerGoBackLayout.setVisibility(View.VISIBLE);

        listView.setRefreshEnable(true);
        listView.setLoadMoreEnable(true);
        listView.setSmoothListViewListener(this);
        listView.setOnListScrollListener(new ScrollDirectionListener());
        listView.setOnItemClickListener(this);

        emptyLayout = new EmptyLayout(this,listView);
        // Both the empty view and the error view retry by calling loadData with the current
        // offset.
        emptyLayout.setEmptyViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });

        emptyLayout.setErrorViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });

        // The loading state stays until a reply arrives; when there is no network, loadData only
        // shows a toast, so the loading state remains.
        emptyLayout.showLoading();
        adapter = new FollowAdapter(this, items);
        listView.setAdapter(adapter);

        loadData();
    }

    @Event({R.id.header_goback_ll})
    private void onClickListener(View view) {
        switch (view.getId()) {
            case R.id.header_goback_ll:
                finish();
                break;
        }
    }


    private void loadData() {
        // Without network no request is made and items and offset are left unchanged.
        if (!ApiRequest.isNetworkAvailable(this)) {
            showShortToast(getResources().getString(R.string.network_not_available));
        } else {
            String url;
			if (type == 0) {
				url = "https://api.example/ysx/Rest/Home/membersFollows/" + uid;
			} else {
				url = "https://api.example/ysx/Rest/Home/membersFollowers/" + uid;
			}

            ApiRequest<FollowListResponse> request = new ApiRequest<>(this,
                    HttpMethod.GET,
                    url);
            Map<String, Object> params = new HashMap<>();
            // Paging example: the first call sends offset 0 and limit 10; if 10 rows return,
            // offset becomes 10 and the next load-more asks from row 10, while a page of 3 would
            // move it to 13.
            params.put("offset", offset);
            params.put("limit", 10);
            request.setParams(params).setCallback(new Callback.CommonCallback<FollowListResponse>() {
                @Override
                public void onSuccess(FollowListResponse response) {
                    int rspCode = response.getRspCode();
                    switch (rspCode) {
                        /* 获取失败 */
                        case 0:
                            showShortToast(response.getRspMsg());
                            break;
                        /* 获取成功 */
                        case 1:
                            List<FollowUserBean> data = response.getResult().getList();
                            // An empty or null page leaves offset unchanged and only shows a
                            // toast, so later load-more calls repeat the same request.
                            if (data == null || data.size() == 0) {
                                showShortToast(getResources().getString(R.string.no_more_data));
                            } else {
                                items.addAll(data);
                                offset += data.size();
                                adapter.notifyDataSetChanged();
                            }

                            // The empty view appears only when nothing at all has been loaded, not
                            // when just a later page is empty.
                            if (items.size() == 0) {
                                emptyLayout.showEmpty();
                            }
                            break;
                    }

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Any request error shows the error view and hands over to
                    // ApiRequest.doReLogin.
                    emptyLayout.showError();
                    ApiRequest.doReLogin(FollowingActivity.this);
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
        // Clearing the list and resetting offset before loadData makes the refresh fetch the first
        // page again; notifying the adapter first empties the visible list.
        items.clear();
        adapter.notifyDataSetChanged();
        offset = 0;
        loadData();
        // The refresh indicator stops as soon as loadData returns, not in the request callback;
        // onLoadMore does the same with stopLoadMore.
        listView.stopRefresh();
        listView.setRefreshTime(DateUtil.getCurrentTime());
    }

    @Override
    public void onLoadMore() {
        loadData();
        listView.stopLoadMore();
    }

    class ScrollDirectionListener implements SmoothListView.OnListScrollListener {

        @Override
        public void onScrollUp() {

        }

        @Override
        public void onScrollDown() {

        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The code treats position 0 as the list's header row, so tapping position 1 maps to
        // items[0].
        FollowUserBean user = items.get(position - 1);
        // Fast double taps are ignored, so the detail screen opens only once.
        if (!ClickUtils.isFastDoubleClick()) {
            Bundle bundle = new Bundle();
            // InternDetailActivity receives the user's uid, and their truename under the key
            // username.
            bundle.putInt("uid", user.getUid());
            bundle.putString("username", user.getTruename());
            openActivityPushLeftWithExtras(InternDetailActivity.class,bundle);
        }
    }

}
