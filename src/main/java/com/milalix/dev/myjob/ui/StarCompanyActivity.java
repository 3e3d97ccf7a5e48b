/*
 * Lists starred companies ten at a time, with pull-to-refresh and load-more. Each load sends
 * offset and limit to the companys endpoint and saves each returned company whose id is not yet in
 * the local CompanyEntity table. It then reads the page to display from that local table, not from
 * the response. The offset field is used by both the request and the local read, and grows by one
 * for each row appended, so it counts the companies on screen. Tapping a row marks its local
 * record as read, greys the name and opens the company detail screen for that id.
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
import com.milalix.dev.myjob.adapter.CompanyListAdapter;
import com.milalix.dev.myjob.entity.CompanyEntity;
import com.milalix.dev.myjob.bean.CompanyListBean;
import com.milalix.dev.myjob.response.CompanyListResponse;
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

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_star_company)
public class StarCompanyActivity extends BaseSwipeBackActivity implements
        AdapterView.OnItemClickListener, SmoothListView.OnRefreshLoadMoreListener {
    private static final String LOG_TAG = StarCompanyActivity.class.getSimpleName();

    @ViewInject(R.id.header_center_tv)
    private TextView titleView;

    @ViewInject(R.id.header_goback_ll)
    private LinearLayout backLayout;

    @ViewInject(R.id.smooth_lv)
    SmoothListView listView;
    /**
     * Overlays loading, empty and error states on the list. Tapping its empty or error view calls
     * loadData again.
     */
    private EmptyLayout emptyLayout;

    private CompanyListAdapter adapter;
    /**
     * The same list object is handed to the adapter. It is changed in place and the adapter is
     * notified afterwards.
     */
    private List<CompanyListBean> companies = new ArrayList<CompanyListBean>();
    /**
     * Number of companies appended so far. It serves as both the server offset and the local table
     * offset, and onRefresh resets it to 0.
     */
    private int offset = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleView.setText(getResources().getString(R.string.star_company));
        backLayout.setVisibility(View.VISIBLE);

        listView.setRefreshEnable(true);
        listView.setLoadMoreEnable(true);
        listView.setSmoothListViewListener(this);
        listView.setOnListScrollListener(new CompanyScrollListener());
        listView.setOnItemClickListener(this);

        emptyLayout = new EmptyLayout(this, listView);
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
        // The loading state is shown before the first request is sent.
        emptyLayout.showLoading();

        // The adapter shares the companies list, so appending to it and calling
        // notifyDataSetChanged is enough to update the rows.
        adapter = new CompanyListAdapter(this, companies);
        listView.setAdapter(adapter);
        loadData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        if (!ClickUtils.isFastDoubleClick()) {
            // List positions run one ahead of companies indices, so the first company sits at
            // position 1.
            CompanyListBean company = companies.get(position - 1);
            try {
                //标记数据已处理过，即已读
                DbManager db = x.getDb(BaseApplication.getDaoConfig());
                // Finds the local record by companyid. If the lookup or update throws, including
                // when no row matches, the exception is printed and the row is still greyed and
                // opened.
                CompanyEntity entity = db.selector(CompanyEntity.class)
                        .where("companyid", "=", company.getCompanyid())
                        .findFirst();
                entity.setIsRead(true);
                db.update(entity);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Greys the tapped name at once, so the read state shows without reloading the list.
            TextView companyNameTv = (TextView) view.findViewById(R.id.company_name_tv);
            companyNameTv.setTextColor(getResources().getColor(R.color.light_grey));

            Bundle extras = new Bundle();
            // Only the company id is passed to the detail screen.
            extras.putInt("companyid", company.getCompanyid());
            openActivityPushLeftWithExtras(CompanyDetailActivity.class, extras);
        }
    }

    @Event(value = {R.id.header_goback_ll})
    private void onClickListener(View view) {
        switch (view.getId()) {
            case R.id.header_goback_ll:
                finish();
                break;
        }
    }

    private void loadData() {
        // Without a network only a toast is shown; no request is sent and offset stays the same.
        if (!ApiRequest.isNetworkAvailable(this)) {
            showShortToast(getResources().getString(R.string.network_not_available));
        } else {
            ApiRequest<CompanyListResponse> request = new ApiRequest<>(this,
                    HttpMethod.GET,
                    "https://api.example/ysx/Rest/Home/companys");
            Map<String, Object> map = new HashMap<>();
            // limit 10 matches the size of the local page read after saving.
            map.put("offset", offset);
            map.put("limit", 10);
            request.setParams(map).setCallback(new Callback.CommonCallback<CompanyListResponse>() {

                @Override
                public void onSuccess(CompanyListResponse response) {
                    // rspCode 0 shows the server's message and 1 means success. Any other code is
                    // ignored.
                    int code = response.getRspCode();
                    if (code == 0) {
                        showShortToast(response.getRspMsg());
                    } else if (code == 1) {
                        List<CompanyListBean> companyList = response.getResult().getList();
                        try {
                            DbManager db = x.getDb(BaseApplication.getDaoConfig());
                            // All saved companies are read once. Each fetched company is compared
                            // by id against this list.
                            List<CompanyEntity> entities = db.selector(CompanyEntity.class).findAll();
                            for (CompanyListBean company : companyList) {
                                boolean isExists = false;
                                // A null result is treated as no saved companies, so every fetched
                                // company counts as new.
                                if (entities != null) {
                                    for (CompanyEntity entity :
                                            entities) {
                                        if (entity.getCompanyid() == company.getCompanyid()) {
                                            isExists = true;
                                            break;
                                        }
                                    }
                                }
                                if (!isExists) {
                                    // Copies the response fields into the entity under different
                                    // names: city_name to city, industryname to industrytype,
                                    // property_name to labels and introduce to introduction. The
                                    // reverse copy below must follow the same mapping.
                                    CompanyEntity entity = new CompanyEntity();
                                    entity.setCompanyid(company.getCompanyid());
                                    entity.setCompanyname(company.getCompanyname());
                                    entity.setCity(company.getCity_name());
                                    entity.setIndustrytype(company.getIndustryname());
                                    entity.setLabels(company.getProperty_name());
                                    entity.setCompanylogourl(company.getCompanylogourl());
                                    entity.setIntroduction(company.getIntroduce());
                                    entity.setEmail(company.getEmail());
                                    entity.setDeptaddress(company.getDeptaddress());
                                    entity.setClick_num(company.getClick_num());
                                    entity.setComment_num(company.getComment_num());
                                    entity.setFollow_num(company.getFollow_num());
                                    entity.setLike_count(company.getLike_count());
                                    entity.setLike_id(company.getLike_id());
                                    entity.setPartjob_num(company.getPartjob_num());
                                    entity.setPost_num(company.getPost_num());
                                    entity.setScale(company.getScale());
                                    entity.setContactsperson(company.getContactsperson());
                                    entity.setMobilephone(company.getMobilephone());
                                    entity.setNetaddress(company.getNetaddress());
                                    entity.setTelephone(company.getTelephone());
                                    entity.setLatitude(company.getLatitude());
                                    entity.setLongitude(company.getLongitude());

                                    // Only new ids are saved. Existing rows keep their stored
                                    // values, including the read flag, so fetching a company again
                                    // does not make it unread.
                                    db.save(entity);
                                }
                            }

                            // The shown page is read from the local table at the current offset,
                            // with no ordering clause. It can include companies saved by earlier
                            // loads, not just this response.
                            List<CompanyEntity> dbEntities = db.selector(CompanyEntity.class)
                                    .limit(10)
                                    .offset(offset)
                                    .findAll();
                            if (dbEntities != null && dbEntities.size() != 0) {
                                for (CompanyEntity entity : dbEntities) {
                                    // Rebuilds a bean from each entity using the reverse of the
                                    // field mapping above.
                                    CompanyListBean company = new CompanyListBean();
                                    company.setCompanyid(entity.getCompanyid());
                                    company.setCompanyname(entity.getCompanyname());
                                    company.setIndustryname(entity.getIndustrytype());
                                    company.setCity_name(entity.getCity());
                                    company.setProperty_name(entity.getLabels());
                                    company.setCompanylogourl(entity.getCompanylogourl());
                                    company.setIntroduce(entity.getIntroduction());
                                    company.setEmail(entity.getEmail());
                                    company.setDeptaddress(entity.getDeptaddress());
                                    company.setClick_num(entity.getClick_num());
                                    company.setComment_num(entity.getComment_num());
                                    company.setFollow_num(entity.getFollow_num());
                                    company.setLike_count(entity.getLike_count());
                                    company.setLike_id(entity.getLike_id());
                                    company.setPartjob_num(entity.getPartjob_num());
                                    company.setPost_num(entity.getPost_num());
                                    company.setScale(entity.getScale());
                                    company.setContactsperson(entity.getContactsperson());
                                    company.setMobilephone(entity.getMobilephone());
                                    company.setNetaddress(entity.getNetaddress());
                                    company.setTelephone(entity.getTelephone());
                                    company.setLatitude(entity.getLatitude());
                                    company.setLongitude(entity.getLongitude());
                                    companies.add(company);
                                    // With offset 0 and ten local rows, offset ends at 10. The
                                    // next load then asks the server for offset 10 and reads local
                                    // rows 10 to 19.
                                    offset++;
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                // No local rows remain at this offset, so nothing is appended and
                                // offset does not change.
                                showShortToast(getResources().getString(R.string.no_more_data));
                            }

                            // With no companies the empty view is shown. With fewer than 8, for
                            // example 5 from a single short page, the load-more footer is hidden.
                            if (companies.size() == 0) {
                                emptyLayout.showEmpty();
                            } else if (companies.size() < 8) {
                                listView.getFooter().hide();
                            }
                        } catch (Throwable throwable) {
                            // Any failure in the database work or the copying is logged with its
                            // message. Rows appended before the failure stay in the list.
                            Log.e(LOG_TAG, throwable.getMessage());
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Switches to the error view, whose tap listener retries with the current
                    // offset.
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
    }

    @Override
    public void onRefresh() {
        // The list and offset must be reset before loadData, which reads offset into the request
        // and the local query. Without the reset, a refresh would fetch the page after the current
        // rows.
        companies.clear();
        adapter.notifyDataSetChanged();
        offset = 0;
        loadData();
        // Called as soon as loadData returns; the refresh time is stamped from DateUtil.
        listView.stopRefresh();
        listView.setRefreshTime(DateUtil.getCurrentTime());
    }

    @Override
    public void onLoadMore() {
        // Uses the current offset, so the next page continues after the last row shown.
        loadData();
        listView.stopLoadMore();
    }

    /**
     * Both scroll callbacks are required by the listener interface and do nothing.
     */
    class CompanyScrollListener implements SmoothListView.OnListScrollListener {

        @Override
        public void onScrollUp() {

        }

        @Override
        public void onScrollDown() {

        }
    }

}
