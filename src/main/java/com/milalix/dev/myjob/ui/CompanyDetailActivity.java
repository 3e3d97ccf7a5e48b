/*
 * Shows one company's profile and a paged list of its job posts. onCreate reads the "companyid"
 * extra and requests the company. Only when that reply has code 1 does showCompanyInfo fill the
 * profile views, wire the list, refresh and empty-state listeners, and fire the first loadPosts,
 * so later post requests can rely on company being set. Each post page is appended to posts, the
 * list the adapter shares, and any post with no stored row for this company is saved as an
 * ExpiredPostEntity, which onItemClick later marks as read. Two radio buttons switch between the
 * introduction pane and the post list.
 */
package com.milalix.dev.myjob.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.milalix.dev.myjob.BaseApplication;
import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.adapter.PostListAdapter;
import com.milalix.dev.myjob.entity.ExpiredPostEntity;
import com.milalix.dev.myjob.bean.CompanyListBean;
import com.milalix.dev.myjob.bean.PostListResult;
import com.milalix.dev.myjob.bean.JobBean;
import com.milalix.dev.myjob.response.CompanyDetailResponse;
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
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_company_detail)
public class CompanyDetailActivity extends BaseSwipeBackActivity implements AdapterView.OnItemClickListener,
        SmoothListView.OnRefreshLoadMoreListener {
    /**
     * Cached in onCreate and used for every string lookup, including the toasts in the click
     * handler and loadPosts.
     */
    private Resources resources;
    @ViewInject(R.id.header_center_tv)
    private TextView titleTv;
    @ViewInject(R.id.header_goback_ll)
    private LinearLayout goBackLayout;
    @ViewInject(R.id.logo_iv)
    private ImageView logoIv;
    @ViewInject(R.id.company_name_tv)
    private TextView companyNameTv;
    @ViewInject(R.id.city_tv)
    private TextView cityTv;
    @ViewInject(R.id.industry_tv)
    private TextView industryTv;
    @ViewInject(R.id.labels_tv)
    private TextView labelsTv;
    @ViewInject(R.id.introduction_tv)
    private TextView introductionTv;
    @ViewInject(R.id.email_tv)
    private TextView emailTv;
    @ViewInject(R.id.address_tv)
    private TextView addressTv;
    @ViewInject(R.id.introduction_container_sv)
    private ScrollView introductionContainer;
    @ViewInject(R.id.listview_rl)
    private RelativeLayout listViewContainer;
    @ViewInject(R.id.smoothListView)
    private SmoothListView smoothListView;
    private PostListAdapter postAdapter;
    private EmptyLayout emptyLayout;
    /**
     * Id from the launching intent, or 0 when the extra is absent; in that case loadPosts falls
     * back to the loaded company's own id.
     */
    private int companyId;
    /**
     * Backing list shared with postAdapter. It is changed in place and followed by
     * notifyDataSetChanged, so the adapter always reads this same object.
     */
    private List<JobBean> posts = new ArrayList<>();
    /**
     * Grows by 10 for each appended page and is reset to 0 only by onRefresh.
     */
    private int offset = 0; // 纪录岗位列表的偏移位置
    /**
     * Null until the detail request succeeds with code 1; the address handler checks it before
     * use.
     */
    private CompanyListBean company;

    /**
     * One handler for the four clickable views, chosen by view id.
     */
    @Event(value = {R.id.introduction_rb, R.id.post_list_rb, R.id.address_ll, R.id.header_goback_ll})
    private void onClickListener(View view) {
        switch (view.getId()) {
            case R.id.address_ll:
                // The map screen needs coordinates, so both must be positive. A null company
                // (still loading) or a zero or negative value gives a toast instead.
                if (company != null && company.getLongitude() > 0 && company.getLatitude() > 0) {
                    Bundle bundle = new Bundle();
                    // The whole bean goes under "company", the key CompanyMapActivity reads back
                    // with getSerializableExtra.
                    bundle.putSerializable("company", company);
                    openActivityPushLeftWithExtras(CompanyMapActivity.class, bundle);
                } else {
                    showShortToast(resources.getString(R.string.address_null_error));
                }
                break;
            // The two tabs keep exactly one of the introduction pane and the list container
            // visible.
            case R.id.introduction_rb:
                introductionContainer.setVisibility(View.VISIBLE);
                listViewContainer.setVisibility(View.GONE);
                break;
            case R.id.post_list_rb:
                introductionContainer.setVisibility(View.GONE);
                listViewContainer.setVisibility(View.VISIBLE);
                break;
            case R.id.header_goback_ll:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resources = getResources();
        titleTv.setText(resources.getString(R.string.company_detail));
        goBackLayout.setVisibility(View.VISIBLE);

        Intent intent = getIntent();
        // The key matches the "companyid" extra put by CompanyListActivity; the default is 0 when
        // it is missing.
        companyId = intent.getIntExtra("companyid", 0);
        // List setup waits for this reply, because showCompanyInfo both fills the profile and
        // starts the first post request.
        loadCompany(companyId);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list reports positions one ahead of the data, so position 1 maps to posts index 0.
        final JobBean item = posts.get(position-1);
        // Marks the stored row for this post as read. Any failure here, including no matching row,
        // is only printed, and the detail screen still opens.
        try {
            DbManager dbManager = x.getDb(BaseApplication.getDaoConfig());
            ExpiredPostEntity entity = dbManager.selector(ExpiredPostEntity.class).where("postid", "=", item.getId()).findFirst();
            entity.setIsRead(true);
            dbManager.update(entity);
        } catch(Exception e) {
            e.printStackTrace();
        }

        // Greys the tapped title at once, so the row looks read without reloading the adapter.
        TextView postNameTv = (TextView) view.findViewById(R.id.post_name_tv);
        postNameTv.setTextColor(getResources().getColor(R.color.light_grey));
        Bundle bundle = new Bundle();
        // PostDetailActivity receives the id and title under "postid" and "postname".
        bundle.putInt("postid", item.getId());
        bundle.putString("postname", item.getTitle());
        openActivityPushLeftWithExtras(PostDetailActivity.class, bundle);
    }

    /**
     * Runs only after company is set. It fills the profile views, using resource strings when a
     * text is empty, then sets up the list and its empty-state view and starts the first post
     * page.
     */
    private void showCompanyInfo() {
        // The logo is cropped to a square the size of this dimension and shows a placeholder
        // drawable while loading.
        int logoSize = (int) getResources().getDimension(R.dimen.company_logo_size);
        ImageOptions options = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.bg_load_default)
                .setCrop(true)
                .setSize(logoSize, logoSize)
                .setIgnoreGif(false)
                .setImageScaleType(ImageView.ScaleType.CENTER_INSIDE)
                .build();
        x.image().bind(logoIv, company.getCompanylogourl(), options);

        companyNameTv.setText(company.getCompanyname());
        cityTv.setText(company.getCity_name());

        // An empty industry hides its view instead of showing a placeholder.
        if (TextUtils.isEmpty(company.getIndustryname())) {
            industryTv.setVisibility(View.GONE);
        } else {
            industryTv.setText(company.getIndustryname());
        }

        labelsTv.setText(company.getProperty_name());

        // An empty or null introduction, email or address each shows a fallback string, so no
        // field is left blank.
        String introduction;
        if (TextUtils.isEmpty(company.getIntroduce())) {
            introduction = resources.getString(R.string.company_no_introduction);
        } else {
            introduction = company.getIntroduce();
        }
        introductionTv.setText(introduction);

        String email;
        if (TextUtils.isEmpty(company.getEmail())) {
            email = resources.getString(R.string.unknown);
        } else {
            email = company.getEmail();
        }
        emailTv.setText(email);

        String address;
        if (TextUtils.isEmpty(company.getDeptaddress())) {
            address = resources.getString(R.string.unknown);
        } else {
            address = company.getDeptaddress();
        }
        addressTv.setText(address);

        // The listeners are attached here rather than in onCreate. Refresh, load-more and item
        // taps therefore cannot fire before company exists, which loadPosts relies on when
        // companyId is 0.
        smoothListView.setRefreshEnable(true);
        smoothListView.setLoadMoreEnable(true);
        smoothListView.setSmoothListViewListener(this);
        smoothListView.setOnItemClickListener(this);

        // Tapping the empty view or the error view retries the same page, because offset is
        // unchanged.
        emptyLayout = new EmptyLayout(this, smoothListView);
        emptyLayout.setEmptyViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPosts();
            }
        });
        emptyLayout.setErrorViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPosts();
            }
        });
        // The loading state stays until the first page answers or fails.
        emptyLayout.showLoading();

        postAdapter = new PostListAdapter(this, posts);
        smoothListView.setAdapter(postAdapter);
        loadPosts();
    }

    /**
     * Requests the company detail. Code 0 shows the server's message, code 1 stores the result and
     * builds the screen, and any other code is ignored. A transport error only shows a toast and
     * leaves the list unconfigured.
     */
    private void loadCompany(int companyId) {
        new ApiRequest<CompanyDetailResponse>(this, HttpMethod.GET,
                "https://jobs.example/app/Rest/Enter/companyDetail/" + companyId)
                .setCallback(new Callback.CommonCallback<CompanyDetailResponse>() {
                    @Override
                    public void onSuccess(CompanyDetailResponse response) {
                        switch (response.getRspCode()) {
                            case 0:
                                showShortToast(response.getRspMsg());
                                break;
                            case 1:
                                company = response.getResult();
                                showCompanyInfo();
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        showShortToast("获取企业信息失败");
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                })
                .send();
    }

    /**
     * Fetches up to 10 posts starting at offset. Without network it only shows a toast and leaves
     * the list as it is.
     */
    private void loadPosts() {
        if (!ApiRequest.isNetworkAvailable(this)) {
            showShortToast(resources.getString(R.string.network_not_available));
        } else {
            ApiRequest<JobResponse> postRequest = new ApiRequest<>(this, HttpMethod.GET, "https://jobs.example/app/Rest/Home/companyJobs/");
            Map<String, Object> params = new HashMap<>();
            // The intent id is used first. When it was 0, the loaded company's id is used instead;
            // company is already set by the time this can run.
            if (companyId > 0) {
                params.put("company_id", companyId);
            } else {
                params.put("company_id", company.getCompanyid());
            }
            params.put("offset", offset);
            params.put("limit", 10);
            postRequest.setParams(params).setCallback(new Callback.CommonCallback<JobResponse>() {
                @Override
                public void onSuccess(JobResponse response) {
                    switch (response.getRspCode()) {
                        case 0:
                            showShortToast(response.getRspMsg());
                            break;
                        case 1:
                            PostListResult postResult = response.getResult();
                            try {
                                List<JobBean> items = postResult.getList();
                                posts.addAll(items);
                                // Offset grows by 10, the requested limit, whatever the page size
                                // returned: after pages of 10 and 4 posts it is 20.
                                offset = offset + 10;
                                postAdapter.notifyDataSetChanged();

                                // An empty list after the first page shows the empty view. Fewer
                                // than 8 posts in total hides the load-more footer; for example, a
                                // single page of 5 posts hides it.
                                if (posts.size() == 0) {
                                    emptyLayout.showEmpty();
                                } else if (posts.size() < 8) {
                                    smoothListView.getFooter().hide();
                                }

                                // Loads all stored rows for this company once, then scans their
                                // postids for each new item. Only items with no row are saved, so
                                // repeated pages or refreshes add no duplicate rows.
                                DbManager dbManager = x.getDb(BaseApplication.getDaoConfig());
                                List<ExpiredPostEntity> postEntities = dbManager.selector(ExpiredPostEntity.class)
                                        .where("companyid","=",company.getCompanyid()).findAll();
                                for (JobBean item : items) {
                                    boolean isExist = false;
                                    if (postEntities != null) {
                                        for (ExpiredPostEntity entity : postEntities) {
                                            if (entity.getPostid() == item.getId()) {
                                                isExist = true;
                                                break;
                                            }
                                        }
                                    }
                                    if (!isExist) {
                                        ExpiredPostEntity expiredEntity = new ExpiredPostEntity();
                                        expiredEntity.setPostid(item.getId());
                                        expiredEntity.setTitle(item.getTitle());
                                        expiredEntity.setCompanyid(item.getCompanyid());
                                        expiredEntity.setCompany_name(item.getCompany_name());
                                        expiredEntity.setLogo(item.getLogo());
                                        expiredEntity.setCity(item.getCity());
                                        expiredEntity.setEducation_require(item.getEducation_require());
                                        expiredEntity.setSalary(item.getSalary());
                                        expiredEntity.setTags(item.getTags());
                                        expiredEntity.setLastdotime(item.getLastdotime());
                                        expiredEntity.setLat(item.getLat());
                                        expiredEntity.setLng(item.getLng());
                                        // This second setLastdotime overwrites the server value
                                        // set above, so the stored time is the moment of saving,
                                        // in milliseconds.
                                        expiredEntity.setLastdotime(System.currentTimeMillis());
                                        dbManager.save(expiredEntity);

                                    }
                                }
                            } catch (Exception ex) {
                                // Any failure while appending or saving, such as a null result
                                // list, switches to the empty view; items already added stay in
                                // posts.
                                emptyLayout.showEmpty();
                            }
                            break;
                    }
                }

                @Override
                public void onError(Throwable arg0, boolean arg1) {
                    // Transport failures show the error view, whose tap handler calls loadPosts
                    // again.
                    emptyLayout.showError();
                }

                @Override
                public void onCancelled(CancelledException arg0) {
                }

                @Override
                public void onFinished() {
                }

            }).send();
        }
    }

    /**
     * Pull-to-refresh empties the list and restarts from offset 0. The refresh indicator is
     * stopped right after the request is sent, without waiting for its callback.
     */
    @Override
    public void onRefresh() {
        posts.clear();
        postAdapter.notifyDataSetChanged();
        offset = 0;
        loadPosts();
        smoothListView.stopRefresh();
        smoothListView.setRefreshTime(DateUtil.getCurrentTime());
    }

    /**
     * Requests the page after offset. As with refresh, the footer's loading state is stopped
     * straight away.
     */
    @Override
    public void onLoadMore() {
        loadPosts();
        smoothListView.stopLoadMore();
    }
}
