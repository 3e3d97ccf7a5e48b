/*
 * Shows one activity's title and content. onCreate reads the activity id from the launching
 * intent's "extra" key, then loadDetail sends a GET through ApiRequest and fills the two text
 * views from the response. The header back button finishes the screen. A failed request shows an
 * error toast and closes the screen without animation, while a response code of 0 only shows the
 * server's message.
 */
package com.milalix.dev.myjob.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.bean.ActivityBean;
import com.milalix.dev.myjob.response.ActivityDetailResponse;
import com.milalix.dev.myjob.ui.base.BaseSwipeBackActivity;
import com.milalix.dev.myjob.utils.ApiRequest;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_activity_detail)
public class ActivityDetailActivity extends BaseSwipeBackActivity {

    @ViewInject(R.id.header_goback_ll)
    private LinearLayout headerGobackLl;
    @ViewInject(R.id.header_center_tv)
    private TextView headerCenterTv;
    @ViewInject(R.id.title_tv)
    private TextView titleTv;
    @ViewInject(R.id.content_tv)
    private TextView contentTv;

    private String activityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        headerGobackLl.setVisibility(View.VISIBLE);
        headerCenterTv.setText(getResources().getString(R.string.activity));

        // The id arrives as a string and must hold an integer, because loadDetail parses it before
        // sending; a missing or non-numeric extra makes Integer.parseInt throw.
        activityId = getIntent().getStringExtra("extra");

        loadDetail();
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
     * 活动详情
     */
    private void loadDetail() {
        ApiRequest<ActivityDetailResponse> request = new ApiRequest<>(ActivityDetailActivity.this,
                HttpMethod.GET, "https://jobs.example/ysx/Rest/activityDetail");
        Map<String, Object> params = new HashMap<>();
        params.put("id", Integer.parseInt(activityId));
        request.setParams(params).setCallback(new Callback.CommonCallback<ActivityDetailResponse>() {
            @Override
            public void onSuccess(ActivityDetailResponse response) {
                // Code 1 carries the ActivityBean to display, code 0 shows the server's message as
                // a toast, and -1 or any other code leaves the screen unchanged.
                switch (response.getRspCode()) {
                    case -1:
                        break;
                    case 0:
                        showShortToast(response.getRspMsg());
                        break;
                    case 1:
                        ActivityBean activityBean = response.getResult();
                        titleTv.setText(activityBean.getTitle());
                        contentTv.setText(activityBean.getContent());
                        break;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A transport or parsing failure leaves nothing to show, so the user sees a toast
                // and the screen closes instead of staying blank.
                showShortToast(getResources().getString(R.string.activity_open_error));
                finishWithoutAnimation();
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
