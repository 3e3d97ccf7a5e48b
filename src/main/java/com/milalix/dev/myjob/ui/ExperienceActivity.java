/*
 * Shows a paged list of experience posts, either every post or one user's, and lets the logged-in
 * owner swipe a row to delete it. A first page is requested in onCreate, and pull-to-refresh and
 * load-more reuse loadExperiences to fetch more. The experiences list and the offset are shared
 * state. Successful loads append to the list and advance offset, a delete removes one entry and
 * steps offset back, and refresh clears both before loading again. EmptyLayout shows the loading,
 * empty or error state over the list, and tapping its empty or error view retries the load.
 */
package com.milalix.dev.myjob.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.adapter.ExperienceAdapter;
import com.milalix.dev.myjob.bean.ExperienceListBean;
import com.milalix.dev.myjob.response.BaseResponse;
import com.milalix.dev.myjob.response.ExperienceListResponse;
import com.milalix.dev.myjob.ui.base.BaseSwipeBackActivity;
import com.milalix.dev.myjob.utils.ApiRequest;
import com.milalix.dev.myjob.utils.ClickUtils;
import com.milalix.dev.myjob.utils.DateUtil;
import com.milalix.dev.myjob.widget.SmoothListView.EmptyLayout;
import com.milalix.dev.myjob.widget.SmoothListView.SmoothListView;
import com.milalix.dev.myjob.widget.SmoothListView.swipemenu.SwipeMenuCreator;
import com.milalix.dev.myjob.widget.SmoothListView.swipemenu.SwipeMenu;
import com.milalix.dev.myjob.widget.SmoothListView.swipemenu.SwipeMenuItem;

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
 * The layout is applied through the xUtils ContentView annotation, so the ViewInject fields below
 * are filled before onCreate reads them.
 */
@ContentView(R.layout.activity_experience)
public class ExperienceActivity extends BaseSwipeBackActivity implements AdapterView.OnItemClickListener, SmoothListView.OnRefreshLoadMoreListener {
    private static final String tag = ExperienceActivity.class.getSimpleName();

    @ViewInject(R.id.header_center_tv)
    private TextView titleView;
    @ViewInject(R.id.header_goback_ll)
    private LinearLayout backLayout;
    @ViewInject(R.id.smooth_lv)
    SmoothListView smoothListView;
    private EmptyLayout emptyLayout;

    private ExperienceAdapter adapter;
    private int userId;//经验的用户uid
    /**
     * This same list instance is handed to the adapter, so it is only ever changed in place and
     * each change is followed by notifyDataSetChanged.
     */
    private List<ExperienceListBean> experiences = new ArrayList<>();
    /**
     * The number of items already fetched, sent as the paging offset. After pages of 10 and 10 it
     * is 20, so the next request asks for items from 20 on.
     */
    private int offset = 0;
    private Callback.Cancelable loading;//进行中的加载,再次加载时取消,以免两次结果都追加

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView.setText(getResources().getString(R.string.experience_list));
        backLayout.setVisibility(View.VISIBLE);
        // The logged-in user's id, read as 0 when none is stored. It is used only to decide
        // whether the swipe-to-delete menu is shown.
        int uid = getSharedPreferences("YSX", MODE_PRIVATE).getInt("uid", 0);
        // A missing extra gives 0, and loadExperiences then fetches every user's posts instead of
        // one user's.
        userId = getIntent().getIntExtra("uid", 0);

        smoothListView.setRefreshEnable(true);
        smoothListView.setLoadMoreEnable(true);
        smoothListView.setSmoothListViewListener(this);
        smoothListView.setOnListScrollListener(new ScrollListener());
        smoothListView.setOnItemClickListener(this);

        /*创建emptyLayout*/
        emptyLayout = new EmptyLayout(this, smoothListView);
        // Both the empty view and the error view retry with the current offset, which is still 0
        // if nothing has loaded yet.
        emptyLayout.setEmptyViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadExperiences();
            }
        });

        emptyLayout.setErrorViewClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadExperiences();
            }
        });
        emptyLayout.showLoading();

        // The adapter gets the list reference before any data arrives and fills as pages are
        // appended.
        adapter = new ExperienceAdapter(this, experiences);
        smoothListView.setAdapter(adapter);

        /**
         * 设置侧滑菜单
         */
        if(userId==uid && uid!=0){//自己的经验且已登录
            // Each row's swipe menu holds a single delete item, so its index is always 0 in the
            // click listener below.
            SwipeMenuCreator creator = new SwipeMenuCreator() {

                @Override
                public void create(SwipeMenu menu) {
                    // create "delete" item
                    SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                    // set item background
                    deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                    // set item width
                    deleteItem.setWidth(ClickUtils.dp2Px(90));
                    // set a icon
                    deleteItem.setIcon(R.drawable.ic_delete);
                    // add to menu
                    menu.addMenuItem(deleteItem);

                }
            };

            smoothListView.setOnMenuItemClickListener(new SmoothListView.OnMenuItemClickListener() {
                @Override
                public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                    switch (index) {
                        case 0:
                            deleteExperience(position);
                            break;
                        default:
                            break;
                    }
                }
            });

            // set creator
            smoothListView.setMenuCreator(creator);
        }

        // Starts the first page request while the loading state is shown.
        loadExperiences();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row 0 of the SmoothListView is not a data row, so the tapped position is shifted down by
        // one to index experiences.
        ExperienceListBean experience = experiences.get(position - 1);

        Bundle bundle = new Bundle();
        bundle.putSerializable("experience", experience);

        openActivityPushLeftWithExtras(ExperienceDetailActivity.class, bundle);
    }

    /**
     * Both scroll callbacks are left empty, so scrolling changes nothing here.
     */
    class ScrollListener implements SmoothListView.OnListScrollListener{

        @Override
        public void onScrollUp() {

        }

        @Override
        public void onScrollDown() {

        }
    }

    @Event(value = {
            R.id.header_goback_ll})
    private void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.header_goback_ll:
                finish();
                break;
        }
    }

    /**
     * Cancels any load still in flight, then sends a GET for the next page of 10, starting at
     * offset.
     */
    private void loadExperiences() {
        if(loading != null) {
            loading.cancel();
        }
        // Without a network it returns after the toast, and no request is sent.
        if(!ApiRequest.isNetworkAvailable(ExperienceActivity.this)) {
            showShortToast(getResources().getString(R.string.network_not_available));
            return;
        }
        // A positive userId selects that user's posts. Otherwise the endpoint for all posts is
        // used.
        String url = userId>0 ? "https://api.example/ysx/Rest/Home/blog/"+userId
                : "https://api.example/ysx/Rest/Home/blogs/";
        ApiRequest<ExperienceListResponse> apiRequest = new ApiRequest<>(this, HttpMethod.GET, url);
        Map<String, Object> params = new HashMap<>();
        params.put("offset", offset);
        params.put("limit", 10);
        loading = apiRequest.setParams(params).
                setCallback(new Callback.CommonCallback<ExperienceListResponse>() {
                    @Override
                    public void onSuccess(ExperienceListResponse result) {
                        // Code 0 shows the server's message and leaves the list alone, code 1
                        // carries data, and any other code is ignored.
                        int code = result.getRspCode();
                        if(code == 0) {
                            showShortToast(result.getRspMsg());
                        } else if(code == 1) {
                            List<ExperienceListBean> experiencesTemp = result.getResult().getList();

                            // A null or empty page leaves both the list and offset unchanged, so
                            // load-more at the end asks for the same offset again.
                            if(experiencesTemp!=null && experiencesTemp.size()>0) {
                                experiences.addAll(experiencesTemp);

                                offset+=experiencesTemp.size();
                                adapter.notifyDataSetChanged();
                            }

                            // After an append, an empty list switches to the empty view. Fewer
                            // than 6 items in total, for example a first page of 4, hides the
                            // load-more footer.
                            if(experiences.size()==0) {
                                emptyLayout.showEmpty();
                            } else if(experiences.size()<6){
                                smoothListView.getFooter().hide();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Any request failure shows the error view and also calls doReLogin.
                        emptyLayout.showError();

                        //处理session过期
                        ApiRequest.doReLogin(ExperienceActivity.this);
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
     * 删除经验
     */
    private void deleteExperience(int position) {
        // The position from the swipe menu is used directly as the index into experiences, and
        // that entry's id goes into the DELETE URL along with the stored cookie.
        RequestParams params = new RequestParams("https://api.example/ysx/Rest/Home/blogs/"+experiences.get(position).getId());
        params.addHeader("Cookie", ApiRequest.getCookie(ExperienceActivity.this));
        x.http().request(HttpMethod.DELETE, params, new Callback.CommonCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                int code = result.getRspCode();
                if(code == 0) {
                    showShortToast(result.getRspMsg());

                } else if(code == 1) {
                    // The row is removed locally only after the server replies with code 1.
                    // Failures and other codes leave the list as it was.
                    experiences.remove(position);
                    // One fewer item now sits before the next page on the server, so offset drops
                    // by one. With 10 loaded and one deleted, the next request starts at 9 and
                    // skips nothing.
                    offset--;
                    adapter.notifyDataSetChanged();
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

    @Override
    public void onRefresh() {
        // The list and offset are reset before reloading, so the new first page replaces the old
        // content instead of being appended to it.
        experiences.clear();
        adapter.notifyDataSetChanged();
        offset=0;
        loadExperiences();

        // The refresh indicator is stopped right after the request is sent, not when its response
        // arrives.
        smoothListView.stopRefresh();
        smoothListView.setRefreshTime(DateUtil.getCurrentTime());
    }

    @Override
    public void onLoadMore() {
        // Loads the next page from the current offset. The footer's loading state is ended right
        // after the request is sent.
        loadExperiences();

        smoothListView.stopLoadMore();
    }
}
