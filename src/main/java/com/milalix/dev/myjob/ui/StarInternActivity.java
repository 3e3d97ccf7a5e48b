/*
 * Lists starred interns ten at a time, with pull-to-refresh and load-more. Each load sends offset,
 * limit and type "star" to the memberInfos endpoint and saves each returned user with a true name
 * whose uid is not yet in the local InternEntity table. It then reads the page to display from
 * that local table, not from the response. The offset field is used by both the request and the
 * local read, and grows by one for each row appended. Tapping a row marks its local record as
 * read, greys the username and opens the intern detail screen.
 */
package com.milalix.dev.myjob.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milalix.dev.myjob.BaseApplication;
import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.adapter.InternListAdapter;
import com.milalix.dev.myjob.entity.InternEntity;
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

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_star_intern)
public class StarInternActivity extends BaseSwipeBackActivity implements
        AdapterView.OnItemClickListener, SmoothListView.OnRefreshLoadMoreListener {
    private static final String LOG_TAG = StarInternActivity.class.getSimpleName();

    @ViewInject(R.id.header_center_tv)
    private TextView titleView;

    @ViewInject(R.id.header_goback_ll)
    private LinearLayout backLayout;

    @ViewInject(R.id.smooth_lv)
    private SmoothListView listView;
    /**
     * Overlays loading, empty and error states on the list. Tapping its empty or error view calls
     * loadData again.
     */
    private EmptyLayout emptyLayout;

    private InternListAdapter adapter;
    /**
     * The same list object is handed to the adapter. It is changed in place and the adapter is
     * notified afterwards.
     */
    private List<FollowUserBean> interns = new ArrayList<FollowUserBean>();
    /**
     * Number of interns appended so far. It serves as both the server offset and the local table
     * offset, and onRefresh resets it to 0.
     */
    private int offset = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleView.setText(getResources().getString(R.string.star_intern));
        backLayout.setVisibility(View.VISIBLE);

        listView.setRefreshEnable(true);
        listView.setLoadMoreEnable(true);
        listView.setSmoothListViewListener(this);
        listView.setOnListScrollListener(new InternScrollListener());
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

        adapter = new InternListAdapter(this, interns);
        listView.setAdapter(adapter);
        loadData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        if (!ClickUtils.isFastDoubleClick()) {
            // List positions run one ahead of interns indices, so the first intern sits at
            // position 1.
            FollowUserBean intern = interns.get(position - 1);
            try {
                //标记数据已处理过，即已读
                DbManager db = x.getDb(BaseApplication.getDaoConfig());
                // Finds the local record by uid. If the lookup or update throws, including when no
                // row matches, the exception is printed and the row is still greyed and opened.
                InternEntity entity = db.selector(InternEntity.class)
                        .where("uid", "=", intern.getUid())
                        .findFirst();
                entity.setIsRead(true);
                db.update(entity);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Greys the tapped username at once, so the read state shows without reloading the
            // list.
            TextView usernameTv = (TextView) view.findViewById(R.id.username_tv);
            usernameTv.setTextColor(getResources().getColor(R.color.light_grey));
            Bundle extras = new Bundle();
            // The detail screen receives both the uid and the true name under the key "username".
            extras.putInt("uid", intern.getUid());
            extras.putString("username", intern.getTruename());
            openActivityPushLeftWithExtras(InternDetailActivity.class, extras);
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
            ApiRequest<FollowListResponse> request = new ApiRequest<>(this,
                    HttpMethod.GET,
                    "https://api.example/ysx/Rest/Home/memberInfos");
            Map<String, Object> map = new HashMap<>();
            map.put("offset", offset);
            // limit 10 matches the size of the local page read after saving.
            map.put("limit", 10);
            // Asks the endpoint for starred members only.
            map.put("type", "star");
            request.setParams(map).setCallback(new Callback.CommonCallback<FollowListResponse>() {

                @Override
                public void onSuccess(FollowListResponse response) {
                    // rspCode 0 shows the server's message and 1 means success. Any other code is
                    // ignored.
                    int code = response.getRspCode();
                    if (code == 0) {
                        showShortToast(response.getRspMsg());
                    } else if (code == 1) {
                        List<FollowUserBean> internList = response.getResult().getList();
                        try {
                            DbManager db = x.getDb(BaseApplication.getDaoConfig());
                            // All saved interns are read once. A null result is treated as no
                            // saved interns.
                            List<InternEntity> entities = db.selector(InternEntity.class).findAll();
                            for (FollowUserBean user : internList) {
                                boolean isExists = false;
                                if (entities != null) {
                                    for (InternEntity entity :
                                            entities) {
                                        if (entity.getUid() == user.getUid()) {
                                            isExists = true;
                                            break;
                                        }
                                    }
                                }
                                // A user is saved only if its uid is new and its true name is
                                // non-empty. Users without a name never reach the local table, so
                                // they are never listed.
                                if (!isExists && !TextUtils.isEmpty(user.getTruename())) {
                                    InternEntity entity = new InternEntity();
                                    entity.setUid(user.getUid());
                                    entity.setEmail(user.getEmail());
                                    entity.setMotto(user.getMotto());
                                    entity.setTruename(user.getTruename());
                                    entity.setAvatar_url(user.getAvatar_url());
                                    entity.setSchool_name(user.getSchool_name());
                                    // Existing rows are not overwritten, so fetching an intern
                                    // again does not clear its read flag.
                                    db.save(entity);
                                }
                            }

                            // The shown page is read from the local table at the current offset,
                            // with no ordering clause. It can include interns saved by earlier
                            // loads.
                            List<InternEntity> dbEntities = db.selector(InternEntity.class)
                                    .limit(10)
                                    .offset(offset)
                                    .findAll();
                            if (dbEntities != null && dbEntities.size() > 0) {
                                for (InternEntity entity : dbEntities) {
                                    FollowUserBean user = new FollowUserBean();
                                    user.setUid(entity.getUid());
                                    user.setEmail(entity.getEmail());
                                    user.setMotto(entity.getMotto());
                                    user.setTruename(entity.getTruename());
                                    user.setSchool_name(entity.getSchool_name());
                                    user.setAvatar_url(entity.getAvatar_url());
                                    interns.add(user);
                                    // Ten local rows at offset 0 leave offset at 10. The next load
                                    // requests the server at 10 and reads local rows 10 to 19.
                                    offset++;
                                }
                                // When no local rows remain at this offset, nothing is appended
                                // and no message is shown.
                                adapter.notifyDataSetChanged();
                            }
                            // With no interns the empty view is shown. With fewer than 8 the
                            // load-more footer is hidden.
                            if (interns.size() == 0) {
                                emptyLayout.showEmpty();
                            } else if (interns.size() < 8) {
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
        // The list and offset must be reset before loadData reads offset. Without the reset, a
        // refresh would fetch the page after the current rows.
        interns.clear();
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
    class InternScrollListener implements SmoothListView.OnListScrollListener {

        @Override
        public void onScrollUp() {

        }

        @Override
        public void onScrollDown() {

        }
    }
}
