/*
 * Lists companies in pages of 10, optionally filtered by a keyword typed into the search box.
 * onCreate wires the list, its empty and error views and the adapter that shares the companies
 * list, then fetches the first page. A search (the button or Enter) and pull-to-refresh clear the
 * list and restart from offset 0, while load-more continues from the current offset. Companies
 * from each page that have no CompanyEntity row yet are saved locally. Tapping a company marks its
 * row as read and opens CompanyDetailActivity with its id.
 */
package com.milalix.dev.myjob.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.milalix.dev.myjob.BaseApplication;
import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.adapter.CompanyListAdapter;
import com.milalix.dev.myjob.bean.CompanyListBean;
import com.milalix.dev.myjob.entity.CompanyEntity;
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

@ContentView(R.layout.activity_company_list)
public class CompanyListActivity extends BaseSwipeBackActivity implements AdapterView.OnItemClickListener,
        SmoothListView.OnRefreshLoadMoreListener {
    private static final String TAG = CompanyListActivity.class.getSimpleName();

    private CompanyListAdapter adapter;
    @ViewInject(R.id.smooth_lv)
    SmoothListView listView;
    /**
     * Backing list shared with the adapter and changed in place, so notifyDataSetChanged is enough
     * to redraw.
     */
    private List<CompanyListBean> companies = new ArrayList<>();
    /**
     * Advanced by the number of companies each page actually returned.
     */
    private int offset = 0; // 纪录企业列表的偏移位置
    /**
     * Sent as the keyword parameter on every request. It is empty until a search is made, and
     * later pages and refreshes keep using the last search.
     */
    private String keyword = "";
    @ViewInject(R.id.search_edt)
    private EditText searchEdt;
    private EmptyLayout emptyLayout;

    /**
     * Both scroll callbacks do nothing; the list gets this listener in onCreate.
     */
    class ScrollListener implements SmoothListView.OnListScrollListener {
        @Override
        public void onScrollUp() {

        }

        @Override
        public void onScrollDown() {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        listView.setRefreshEnable(true);
        listView.setLoadMoreEnable(true);
        listView.setSmoothListViewListener(this);
        listView.setOnListScrollListener(new ScrollListener());
        listView.setOnItemClickListener(this);

        // Tapping the empty view or the error view retries with the current keyword and offset.
        emptyLayout = new EmptyLayout(this, listView);
        emptyLayout.setEmptyViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCompanies();
            }
        });
        emptyLayout.setErrorViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCompanies();
            }
        });
        emptyLayout.showLoading();

        adapter = new CompanyListAdapter(this, companies);
        listView.setAdapter(adapter);
        loadCompanies();
    }

    /**
     * Enter submits the search like the search button does: it reads and trims the text, hides the
     * keyboard and reloads from the start. The event is still passed to super, so normal key
     * handling continues.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_ENTER:
                // only react once per key press, not on both down and up
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    keyword = searchEdt.getText().toString().trim();
                    ClickUtils.hideInput(this, searchEdt);
                    reloadCompanies();
                }
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    @Event(value = {R.id.header_goback_ll, R.id.search_ib})
    private void onClickListener(View view) {
        switch (view.getId()) {
            case R.id.search_ib:
                // Trimming means a query of only spaces searches with an empty keyword.
                keyword = searchEdt.getText().toString().trim();
                ClickUtils.hideInput(this, searchEdt);
                reloadCompanies();
                break;
            case R.id.header_goback_ll:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps judged too close to the previous one are dropped, so a double tap opens the detail
        // screen only once.
        if (ClickUtils.isFastDoubleClick())
            return;
        // List positions are one ahead of the data: position 1 is companies index 0.
        final CompanyListBean item = companies.get(position-1);
        // Marks the stored row as read. Any failure, including no stored row, is printed, and the
        // detail screen still opens.
        try {
            DbManager dbManager = x.getDb(BaseApplication.getDaoConfig());
            CompanyEntity entity = dbManager.selector(CompanyEntity.class).where("companyid", "=", item.getCompanyid()).findFirst();
            entity.setIsRead(true);
            dbManager.update(entity);
        } catch(Exception e) {
            e.printStackTrace();
        }
        TextView companyNameTv = (TextView) view.findViewById(R.id.company_name_tv);
        companyNameTv.setTextColor(getResources().getColor(R.color.light_grey));
        Bundle bundle = new Bundle();
        // "companyid" is the key CompanyDetailActivity reads.
        bundle.putInt("companyid", item.getCompanyid());
        openActivityPushLeftWithExtras(CompanyDetailActivity.class, bundle);
    }

    /**
     * Requests up to 10 companies at offset for the current keyword; without network it only shows
     * a toast. Code 0 shows the server message, code 1 saves and appends the page, and other codes
     * are ignored.
     */
    private void loadCompanies() {
        if (!ApiRequest.isNetworkAvailable(this)) {
            showShortToast(getResources().getString(R.string.network_not_available));
        } else {
            ApiRequest<CompanyListResponse> companyRequest = new ApiRequest<>(this, HttpMethod.GET, "https://jobs.example/app/Rest/Home/companys");
            Map<String, Object> params = new HashMap<>();
            params.put("keyword", keyword);
            params.put("offset", offset);
            params.put("limit", 10);
            companyRequest.setParams(params).setCallback(new Callback.CommonCallback<CompanyListResponse>() {
                @Override
                public void onSuccess(CompanyListResponse response) {
                    switch (response.getRspCode()) {
                        case 0:
                            showShortToast(response.getRspMsg());
                            break;
                        case 1:
                            List<CompanyListBean> companyDataList = response.getResult().getList();
                            try {
                                DbManager dbManager = x.getDb(BaseApplication.getDaoConfig());
                                // All stored companies are loaded once per page. For each new item
                                // they are scanned by companyid, and only unseen companies are
                                // saved.
                                List<CompanyEntity> entities = dbManager.selector(CompanyEntity.class).findAll();

                                // 重复检查
                                for (CompanyListBean item : companyDataList) {
                                    boolean isExist = false;
                                    if (entities != null) {
                                        for (CompanyEntity entity : entities) {
                                            if (entity.getCompanyid() == item.getCompanyid()) {
                                                isExist = true;
                                                break;
                                            }
                                        }
                                    }
                                    if (!isExist) {
                                        CompanyEntity entity = new CompanyEntity();
                                        entity.setCompanyid(item.getCompanyid());
                                        entity.setCompanyname(item.getCompanyname());
                                        entity.setCity(item.getCity_name());
                                        entity.setIndustrytype(item.getIndustryname());
                                        entity.setLabels(item.getProperty_name());
                                        entity.setCompanylogourl(item.getCompanylogourl());
                                        entity.setIntroduction(item.getIntroduce());
                                        entity.setEmail(item.getEmail());
                                        entity.setDeptaddress(item.getDeptaddress());
                                        entity.setClick_num(item.getClick_num());
                                        entity.setComment_num(item.getComment_num());
                                        entity.setFollow_num(item.getFollow_num());
                                        entity.setLike_count(item.getLike_count());
                                        entity.setLike_id(item.getLike_id());
                                        entity.setPartjob_num(item.getPartjob_num());
                                        entity.setPost_num(item.getPost_num());
                                        entity.setScale(item.getScale());
                                        entity.setContactsperson(item.getContactsperson());
                                        entity.setMobilephone(item.getMobilephone());
                                        entity.setNetaddress(item.getNetaddress());
                                        entity.setTelephone(item.getTelephone());
                                        entity.setLatitude(item.getLatitude());
                                        entity.setLongitude(item.getLongitude());
                                        dbManager.save(entity);
                                    }
                                }

                                // The append comes after the saving loop inside the same try. If
                                // saving throws, the page is neither shown nor counted in offset,
                                // and only a log line is written.
                                companies.addAll(companyDataList);
                                // Offset follows the real page size: pages of 10 and then 7
                                // companies leave it at 17.
                                offset += companyDataList.size();
                                adapter.notifyDataSetChanged();

                                // The empty view shows only when nothing at all has been loaded; a
                                // short or empty later page keeps the existing list.
                                if (companies.size() == 0) {
                                    emptyLayout.showEmpty();
                                }
                            } catch (Throwable e) {
                                Log.e(TAG, String.valueOf(e.getMessage()));
                            }
                            break;
                    }
                }

                @Override
                public void onError(Throwable arg0, boolean arg1) {
                    // Transport failures show the error view, whose tap handler retries
                    // loadCompanies.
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
     * 关键词变化时重新加载列表
     */
    private void reloadCompanies() {
        // Clearing and resetting first matters: without it, results for the new keyword would be
        // appended after the old ones, and offset would skip their first rows.
        companies.clear();
        adapter.notifyDataSetChanged();
        offset = 0;
        loadCompanies();
    }

    /**
     * Same reset as reloadCompanies, and the current keyword is kept. The indicator is stopped
     * right after sending, without waiting for the reply.
     */
    @Override
    public void onRefresh() {
        companies.clear();
        adapter.notifyDataSetChanged();
        offset = 0;
        loadCompanies();
        listView.stopRefresh();
        listView.setRefreshTime(DateUtil.getCurrentTime());
    }

    @Override
    public void onLoadMore() {loadCompanies();
        listView.stopLoadMore();
    }
}
