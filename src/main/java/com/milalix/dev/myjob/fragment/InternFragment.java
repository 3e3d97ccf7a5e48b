/*
 * Home-screen job list: a SmoothListView topped by a banner, a four-entry channel grid and a tip
 * header, paged ten posts at a time. Each server page is merged into a local ExpiredPostEntity
 * table, adding only post ids not already stored. The list then shows rows read back from that
 * table at the current offset, so display order and read state come from the local table. Banner
 * images come from a local BannerBean table filled by BannerService, and a broadcast tells the
 * fragment to reload them. Scrolling moves the header, and its position drives the title bar's
 * alpha and background colour.
 */
package com.milalix.dev.myjob.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milalix.dev.myjob.BaseApplication;
import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.adapter.JobListAdapter;
import com.milalix.dev.myjob.bean.ChannelBean;
import com.milalix.dev.myjob.bean.JobBean;
import com.milalix.dev.myjob.db.BannerBean;
import com.milalix.dev.myjob.db.ExpiredPostEntity;
import com.milalix.dev.myjob.fragment.base.BaseFragment;
import com.milalix.dev.myjob.response.JobResponse;
import com.milalix.dev.myjob.service.BannerService;
import com.milalix.dev.myjob.ui.BannerActivity;
import com.milalix.dev.myjob.ui.CompanyListActivity;
import com.milalix.dev.myjob.ui.FeiYoungActivity;
import com.milalix.dev.myjob.ui.PostDetailActivity;
import com.milalix.dev.myjob.ui.SearchActivity;
import com.milalix.dev.myjob.utils.ApiRequest;
import com.milalix.dev.myjob.utils.ClickUtils;
import com.milalix.dev.myjob.utils.ColorUtil;
import com.milalix.dev.myjob.utils.DateUtil;
import com.milalix.dev.myjob.widget.SmoothListView.EmptyLayout;
import com.milalix.dev.myjob.widget.SmoothListView.SmoothListView;
import com.milalix.dev.myjob.widget.banner.BannerClickListener;
import com.milalix.dev.myjob.widget.banner.BannerView;
import com.milalix.dev.myjob.widget.banner.ChannelGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_intern)
public class InternFragment extends BaseFragment implements SmoothListView.OnRefreshLoadMoreListener, BannerClickListener {
    @ViewInject(R.id.smooth_lv)
    private SmoothListView smoothListView;
    @ViewInject(R.id.bar_rl)
    private RelativeLayout barLayout;
    @ViewInject(R.id.title_bg)
    private View titleBg;
    @ViewInject(R.id.action_search_bg)
    private View actionSearchBg;

    private static final String TITLE_KEY = "title";
    /**
     * Banner image paths, rebuilt from the banner table in initData and again in
     * BannerLoadedBroadcast, in the same order as banners.
     */
    private List<String> picPaths;
    private EmptyLayout emptyLayout;
    private LayoutInflater layoutInflater;
    private ChannelGridView channelView;
    private BannerView bannerView;
    private JobListAdapter postAdapter;
    /**
     * Header top in dp: positive while the list is pulled down, negative once scrolled up; read by
     * updateTitleAlpha.
     */
    private int scrollOffset;
    private View headerView;
    /**
     * Used only until the header view is found, then replaced by its measured height in dp.
     */
    private int headerHeight = 180;// dp
    private SmoothListView.OnListScrollListener scrollListener;
    private List<ChannelBean> channels;
    /**
     * Indexed by banner position in onItemClick, so it must stay in the same order as picPaths.
     */
    private List<BannerBean> banners = new ArrayList<BannerBean>();
    private List<JobBean> posts = new ArrayList<>();
    private boolean scrollIdle = true;// 是否滑动空闲
    /**
     * Count of posts already appended; used both as the request offset and as the offset into the
     * local table, bumped once per appended row and reset to 0 by onRefresh.
     */
    private int offset = 0;
    private Intent bannerIntent;
    /**
     * Registered in onAttach; it unregisters itself after handling its first broadcast.
     */
    private BannerLoadedBroadcast bannerReceiver;

    /**
     * Stores the title in the arguments bundle so it survives fragment re-creation.
     */
    public static InternFragment newInstance(String title) {
        InternFragment homeFragment = new InternFragment();
        Bundle args = new Bundle();
        args.putString(TITLE_KEY, title);
        homeFragment.setArguments(args);
        return homeFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString(TITLE_KEY);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept for initViews, which inflates the tip header with it.
        layoutInflater = getLayoutInflater(savedInstanceState);
        // The order matters: initViews fills its headers from picPaths and channels, initListeners
        // attaches to the views initViews created, and fetchJobs needs postAdapter and emptyLayout
        // to exist.
        initData();
        initViews();
        initListeners();
        fetchJobs();
    }

    private void initData() {
        picPaths = new ArrayList<String>();
        channels = new ArrayList<>();
        // Any database failure is swallowed, leaving picPaths empty or partly filled, so the
        // banner shows fewer or no images.
        try {
            DbManager db = x.getDb(BaseApplication.getDaoConfig());
            banners = db.selector(BannerBean.class).findAll();
            if (banners != null){
                for (BannerBean banner : banners) {
                    picPaths.add(banner.getPic_path());
                }
            }
        }catch (Throwable e){

        }
        // The four channels are added in a fixed order; positions 0 to 3 are matched by the switch
        // in initListeners.
        Resources res = getResources();
        ChannelBean channel1 = new ChannelBean(res.getString(R.string.jingpin),R.drawable.jingpin_icon);
        ChannelBean channel2 = new ChannelBean(res.getString(R.string.jianzhi),R.drawable.jianzhi_icon);
        ChannelBean channel3 = new ChannelBean(res.getString(R.string.feiyoung),R.drawable.feiyoung_icon);
        ChannelBean channel4 = new ChannelBean(res.getString(R.string.qiye),R.drawable.qiye_icon);
        channels.add(channel1);
        channels.add(channel2);
        channels.add(channel3);
        channels.add(channel4);
    }

    private void initViews() {

        // The banner, channel grid and tip header sit above the posts. The item click handler
        // subtracts 4 from the list position, so any change in header count must be matched there.
        bannerView = new BannerView(getActivity());
        bannerView.fillView(picPaths, smoothListView);

        channelView = new ChannelGridView(getActivity());
        channelView.fillView(channels, smoothListView);

        View tipView = layoutInflater.inflate(R.layout.header_tip_layout,null,false);
        smoothListView.addHeaderView(tipView);

        // Both the empty and the error view retry through onRefresh, which resets paging before
        // fetching.
        emptyLayout = new EmptyLayout(getActivity(), smoothListView);
        emptyLayout.setEmptyViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
        emptyLayout.setErrorViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
        emptyLayout.showLoading();

        // The adapter holds the same posts list, so appending to or clearing posts and then
        // calling notifyDataSetChanged is how the list updates.
        postAdapter = new JobListAdapter(getActivity(), posts);
        smoothListView.setAdapter(postAdapter);
    }

    private void initListeners() {
        bannerView.setOnItemClickListener(this);
        channelView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Positions 0 and 1 open the search screen with a category: position 0 sends 0,
                // position 1 sends 1+1 = 2. Position 2 opens FeiYoungActivity and position 3 opens
                // CompanyListActivity.
                switch (position){
                    case 0:
                    case 1: {
                        Bundle bundle = new Bundle();
                        bundle.putInt("category", position==1?position+1:position);
                        openActivity(SearchActivity.class, bundle);
                        break;
                    }
                    case 2: {
                        openActivity(FeiYoungActivity.class);
                        break;
                    }
                    case 3: {
                        openActivity(CompanyListActivity.class);
                        break;
                    }
                }

            }
        });
        // init listview
        smoothListView.setRefreshEnable(true);
        smoothListView.setLoadMoreEnable(true);
        smoothListView.setSmoothListViewListener(this);

        smoothListView.setOnListScrollListener(new ScrollDirectionListener());

        smoothListView.setOnScrollListener(new SmoothListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Tracks whether the list is at rest, so onScroll can skip work on idle callbacks
                // once the header has scrolled above the top.
                scrollIdle = (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Recomputes while the user is scrolling, or when idle while the header offset is
                // still zero or positive.
                if (!scrollIdle || scrollOffset >= 0) {
                    if (headerView == null) {
                        // With firstVisibleItem 0 this takes child 1, and with 1 it takes child 0.
                        // From 2 on the index is negative and getChildAt returns null, so the
                        // header is cached only once it has been seen on screen.
                        headerView = smoothListView.getChildAt(1 - firstVisibleItem);
                    }
                    if (headerView != null) {
                        // Converted to dp so the fixed thresholds in updateTitleAlpha (60 and 50)
                        // are in dp too.
                        scrollOffset = DensityUtil.px2dip(headerView.getTop());
                        headerHeight = DensityUtil.px2dip(headerView.getHeight());
                    }
                    updateTitleAlpha();
                }
            }

            @Override
            public void onSmoothScrolling(View view) {

            }
        });
        smoothListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // 避免短时间内多次快速点击
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                // Position 4 maps to posts[0]. A tap on a header gives a negative index, the
                // exception is caught below, and nothing opens.
                try {
                    JobBean currJob = posts.get(position - 4);

                    // 标记已读
                    DbManager db = x.getDb(BaseApplication.getDaoConfig());
                    // Every displayed post was read from this table in fetchJobs, so the lookup by
                    // postid finds its row and marks it read.
                    ExpiredPostEntity expiredPost = db.selector(ExpiredPostEntity.class).where("postid", "=",currJob.getId()).findFirst();
                    expiredPost.setIsRead(true);
                    db.update(expiredPost);
                    // Greys the tapped title at once, so the read state shows without reloading
                    // the list.
                    TextView nameTV = (TextView)view.findViewById(R.id.post_name_tv);
                    nameTV.setTextColor(getResources().getColor(R.color.light_grey));

                    // The detail screen receives the post id and title under the keys postid and
                    // postname.
                    Bundle bundle = new Bundle();
                    bundle.putInt("postid", currJob.getId());
                    bundle.putString("postname", currJob.getTitle());
                    openActivity(PostDetailActivity.class, bundle);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    private void fetchJobs(){
        // Without a network the method only shows a toast; offset and the list stay unchanged.
        if (!ApiRequest.isNetworkAvailable(getActivity())){
            showToast(getResources().getString(R.string.network_not_available));
            return;
        }
        ApiRequest<JobResponse> request = new ApiRequest<JobResponse>(getActivity(), HttpMethod.GET,
                "https://api.example/ysx/Rest/Home/jobs");
        // The server is asked for up to 10 posts starting at the current offset.
        Map<String, Object> params = new HashMap<>();
        params.put("offset",offset);
        params.put("limit",10);

        request.setParams(params).setCallback(new Callback.CommonCallback<JobResponse>() {
            @Override
            public void onSuccess(JobResponse result) {
                // Code 0 shows the server's message, code 1 carries a job list, and any other code
                // is ignored.
                int rspCode = result.getRspCode();
                if (rspCode == 0) {
                    showToast(result.getRspMsg());
                }else if (rspCode == 1){
                    List<JobBean> jobs = result.getResult().getList();
                    try {
                        // 如果该岗位已存在，跳过
                        DbManager db = x.getDb(BaseApplication.getDaoConfig());
                        // All stored rows are loaded once, and each incoming job is checked
                        // against them by post id, so a post already seen is never saved twice.
                        List<ExpiredPostEntity> expiredPosts = db.selector(ExpiredPostEntity.class).findAll();
                        for (JobBean post : jobs){
                            boolean isExists = false;
                            if (expiredPosts != null){
                                for (ExpiredPostEntity expiredPost : expiredPosts){
                                    if (expiredPost.getPostid() == post.getId()){
                                        isExists = true;
                                        break;
                                    }
                                }
                            }
                            if (!isExists){
                                // New rows copy the job's fields and take createtime from the
                                // current clock.
                                ExpiredPostEntity expiredPostEntity = new ExpiredPostEntity();
                                expiredPostEntity.setPostid(post.getId());
                                expiredPostEntity.setTitle(post.getTitle());
                                expiredPostEntity.setCompanyid(post.getCompanyid());
                                expiredPostEntity.setCompany_name(post.getCompany_name());
                                expiredPostEntity.setLogo(post.getLogo());
                                expiredPostEntity.setCity(post.getCity());
                                expiredPostEntity.setEducation_require(post.getEducation_require());
                                expiredPostEntity.setSalary(post.getSalary());
                                expiredPostEntity.setTags(post.getTags());
                                expiredPostEntity.setComp_property(post.getComp_property());
                                expiredPostEntity.setJob_type(post.getJob_type());
                                expiredPostEntity.setWeek_work_time(post.getWeek_work_time());
                                expiredPostEntity.setLat(post.getLat());
                                expiredPostEntity.setLng(post.getLng());
                                expiredPostEntity.setLastdotime(post.getLastdotime());
                                expiredPostEntity.setCreatetime(System.currentTimeMillis());
                                db.save(expiredPostEntity);
                            }
                        }

                        // 读取本地
                        List<ExpiredPostEntity> localPosts = db.selector(ExpiredPostEntity.class).limit(10).offset(offset).findAll();
                        // Rows come from the local table, not straight from the response. Starting
                        // at offset 0 with 10 rows, posts gains items 0 to 9 and offset becomes
                        // 10, so the next call asks both the server and the table from 10.
                        for (ExpiredPostEntity post : localPosts){

                            JobBean job = new JobBean();
                            job.setId(post.getPostid());
                            job.setTitle(post.getTitle());
                            job.setCompanyid(post.getCompanyid());
                            job.setCompany_name(post.getCompany_name());
                            job.setSalary(post.getSalary());
                            job.setEducation_require(post.getEducation_require());
                            job.setLastdotime(post.getLastdotime());
                            job.setCity(post.getCity());
                            job.setTags(post.getTags());
                            job.setLogo(post.getLogo());
                            job.setComp_property(post.getComp_property());
                            job.setJob_type(post.getJob_type());
                            job.setWeek_work_time(post.getWeek_work_time());
                            job.setLat(post.getLat());
                            job.setLng(post.getLng());
                            job.setLastdotime(post.getLastdotime());
                            posts.add(job);
                            offset++;
                        }
                        // One refresh after the whole page is appended, rather than one per row.
                        postAdapter.notifyDataSetChanged();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Shows the error view; tapping it retries through onRefresh.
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
     * Bound by xUtils to clicks on the search field in the title bar.
     */
    @Event(R.id.action_search_fl)
    private void onClickListener(View view){
        switch (view.getId()){
            case R.id.action_search_fl:
                openActivity(SearchActivity.class);
                break;
        }
    }

    @Override
    public void onItemClick(int position) {
        // 避免短时间内多次快速点击
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        // Banner positions line up with picPaths, which was built from banners in the same loop
        // order.
        String url = banners.get(position).getUrl();
        // Only URLs starting with "http" open BannerActivity; empty or other URLs make the tap do
        // nothing.
        if (!TextUtils.isEmpty(url) && url.startsWith("http")){
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            openActivity(BannerActivity.class, bundle);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bannerView != null) {
            // Stops the banner's automatic rotation when the fragment is destroyed.
            bannerView.stopADRotate();
        }
    }

    @Override
    public void onAttach(Context context) {
        // The receiver is registered and BannerService started before the host check.
        // BannerLoadedBroadcast rereads the banner table when the service signals completion.
        bannerReceiver = new BannerLoadedBroadcast();
        getActivity().registerReceiver(bannerReceiver, new IntentFilter("cn.com.milalix.ysx.BannerLoaded"));
        bannerIntent = new Intent(getActivity(), BannerService.class);
        getActivity().startService(bannerIntent);
        // The host activity must implement OnListScrollListener; otherwise attaching throws a
        // RuntimeException.
        if (context instanceof SmoothListView.OnListScrollListener) {
            scrollListener = (SmoothListView.OnListScrollListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement SmoothListView.OnListScrollListener");
        }
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        // The receiver unregisters itself after its first broadcast, so unregistering again here
        // can throw; the catch absorbs that.
        try {
            getActivity().unregisterReceiver(bannerReceiver);
            getActivity().stopService(bannerIntent);
        } catch (Exception e) {

        }
        scrollListener = null;
        super.onDetach();
    }

    @Override
    public void onRefresh() {
        // Clearing posts and setting offset to 0 makes both the request and the local read start
        // again from the first row.
        posts.clear();
        postAdapter.notifyDataSetChanged();
        offset = 0;
        initData();
        // 重新从网络获取
        fetchJobs();
        // fetchJobs is asynchronous, so the refresh indicator stops before the new page arrives.
        smoothListView.stopRefresh();
        smoothListView.setRefreshTime(DateUtil.getCurrentTime());
    }

    @Override
    public void onLoadMore() {
        // Continues from the current offset, which counts the posts already appended.
        fetchJobs();
        smoothListView.stopLoadMore();
    }

    class ScrollDirectionListener implements SmoothListView.OnListScrollListener {
        @Override
        public void onScrollUp() {
            if (scrollListener != null) {
            }
        }

        @Override
        public void onScrollDown() {
            if (scrollListener != null) {
            }
        }
    }

    /**
     * 更新标题透明度
     */
    private void updateTitleAlpha() {
        // Pulling down fades the whole bar: an offset of 30 dp gives 1 - 30/60 = 0.5, and 60 dp or
        // more clamps to 0.
        if (scrollOffset > 0) {
            float ratio = 1.0f - (scrollOffset) * 1.0f / 60;
            if (ratio < 0.0f) {
                ratio = 0.0f;
            }
            barLayout.setAlpha(ratio);
        } else {
            // Scrolling up fills the bar with colour: with headerHeight 180 and offset -65, the
            // ratio is 65/(180-50) = 0.5. That gives half-faded backgrounds and a colour halfway
            // from transparent to main_blue.
            float ratio = Math.abs(scrollOffset) * 1.0f / (headerHeight - 50);
            if (ratio < 0) ratio = 0.0f;
            if (ratio > 1) ratio = 1.0f;
            barLayout.setAlpha(1.0f);
            // From 130 dp up (for a 180 dp header) the ratio clamps to 1: the bar turns solid
            // main_blue and the title and search backgrounds are hidden.
            if (ratio >= 1.0f){
                titleBg.setAlpha(0.0f);
                actionSearchBg.setAlpha(0.0f);
                barLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.main_blue));
            }else {
                titleBg.setAlpha(1.0f-ratio);
                actionSearchBg.setAlpha(1.0f-ratio);
                barLayout.setBackgroundColor(ColorUtil.getNewColorByStartEndColor(getActivity(), ratio,
                        R.color.transparent,R.color.main_blue));
            }
        }
    }

    /**
     * Rebuilds banners and picPaths from the banner table, pushes the new paths to the banner
     * view, and then unregisters itself. An error before the unregister call is swallowed and
     * leaves it registered.
     */
    public class BannerLoadedBroadcast extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            picPaths = new ArrayList<>();
            try {
                DbManager db = x.getDb(BaseApplication.getDaoConfig());
                banners = db.selector(BannerBean.class).findAll();
                if (banners != null){
                    for (BannerBean banner : banners) {
                        picPaths.add(banner.getPic_path());
                    }
                }
                bannerView.updateList(picPaths);
                getActivity().unregisterReceiver(this);
            }catch (Throwable e){

            }
        }
    }
}
