/*
 * Lists the signed-in user's resumes and lets the user open, add, mark as default or delete them.
 * The uid stored in shared preferences drives a GET that fills the resumes list, and the list
 * footer shows the name of the default resume. A swipe menu on each row sends a PUT to make that
 * resume the default or, after a confirm dialog, a DELETE. Each success callback updates the same
 * list and footer locally rather than reloading them. The header plus icon opens the add screen,
 * and tapping a row opens the detail screen with that resume's id.
 */
package com.milalix.dev.myjob.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.milalix.library.dialog.CommonDialog;
import cn.com.milalix.library.dialog.OnDialogClickListener;

import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.adapter.ResumeListAdapter;
import com.milalix.dev.myjob.bean.ResumeBean;
import com.milalix.dev.myjob.response.BaseResponse;
import com.milalix.dev.myjob.response.ResumeListResponse;
import com.milalix.dev.myjob.ui.base.BaseSwipeBackActivity;
import com.milalix.dev.myjob.utils.ApiRequest;
import com.milalix.dev.myjob.utils.ClickUtils;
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

@ContentView(R.layout.activity_resume_manage)
public class ResumeManageActivity extends BaseSwipeBackActivity implements AdapterView.OnItemClickListener {

    @ViewInject(R.id.header_center_tv)
    private TextView titleView;

    @ViewInject(R.id.header_goback_ll)
    private LinearLayout backLayout;

    @ViewInject(R.id.header_forward_iv)
    private ImageView forwardImage;

    @ViewInject(R.id.smooth_lv)
    SmoothListView listView;

    private EmptyLayout emptyLayout;

    private TextView defaultResumeView;

    private ResumeListAdapter adapter;

    /**
     * User id read from shared preferences in onCreate. It is 0 when none was stored, and it is
     * sent unchanged as the uid parameter of the list request.
     */
    private int uid;

    /**
     * Backing data handed to the adapter in onCreate. loadResumes appends to it and the delete
     * callback removes from it, each followed by notifyDataSetChanged so the rows are redrawn.
     */
    private List<ResumeBean> resumes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleView.setText(getResources().getString(R.string.resume_manage));
        forwardImage.setImageResource(R.drawable.ic_plus);
        backLayout.setVisibility(View.VISIBLE);

        // 获取UID
        SharedPreferences sharedPreferences = getSharedPreferences("YSX", Context.MODE_PRIVATE);
        uid = sharedPreferences.getInt("uid", 0);

        // The footer row carries the default resume's name. It is also a list row, which is why
        // onItemClick ignores positions past the last resume.
        View footerView = getLayoutInflater().inflate(R.layout.resume_manage_list_footer, null);
        defaultResumeView = (TextView) footerView.findViewById(R.id.default_resume_tv);
        listView.addFooterView(footerView);

        // Both the empty view and the error view call loadResumes again, so tapping either one
        // repeats a failed or empty load.
        emptyLayout = new EmptyLayout(this, listView);
        emptyLayout.setEmptyViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadResumes();
            }
        });
        emptyLayout.setErrorViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadResumes();
            }
        });
        // The loading state is shown before the first request, which is sent at the end of
        // onCreate.
        emptyLayout.showLoading();

        adapter = new ResumeListAdapter(this, resumes);
        // Pull-to-refresh and load-more are turned off, so loadResumes is the only path that fills
        // the list.
        listView.setRefreshEnable(false);
        listView.setLoadMoreEnable(false);
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);

        // Builds two items per row in a fixed order: set-default at index 0 and delete at index 1.
        // The click listener below switches on that same index, so reordering the items here means
        // changing its cases too.
        SwipeMenuCreator menuCreator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem setDefaultItem = new SwipeMenuItem(getApplicationContext());
                setDefaultItem.setBackground(new ColorDrawable(Color.rgb(0x04, 0xA9, 0xF5)));
                setDefaultItem.setWidth(ClickUtils.dp2Px(70));
                setDefaultItem.setIcon(R.drawable.ic_set_default);
                setDefaultItem.setTitle(getResources().getString(R.string.resume_set_default));
                setDefaultItem.setTitleSize(11);
                setDefaultItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(setDefaultItem);

                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF8, 0x9C, 0x47)));
                deleteItem.setWidth(ClickUtils.dp2Px(70));
                deleteItem.setIcon(R.drawable.ic_delete);
                deleteItem.setTitle(getResources().getString(R.string.delete));
                deleteItem.setTitleSize(11);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };
        listView.setOnMenuItemClickListener(new SmoothListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The menu position is used directly as an index into resumes.
                ResumeBean resumeBean = resumes.get(position);

                switch (index) {
                    case 0:
                        // Set default
                        setDefaultResume(resumeBean.getResumeid(), position);
                        break;

                    case 1:
                        // A resume flagged isdefault == 1 cannot be deleted. A toast explains this
                        // and no dialog opens.
                        if (resumeBean.isdefault() == 1) {
                            showShortToast(getResources().getString(R.string.delete_default_resume_error));
                            break;
                        }

                        // Only the confirm button sends the DELETE. Cancel just dismisses the
                        // dialog, and any other view id does nothing.
                        OnDialogClickListener clickListener = new OnDialogClickListener() {
                            @Override
                            public void onClick(CommonDialog dialog, View view) {
                                switch (view.getId()) {
                                    case R.id.dialogplus_footer_cancel_btn:
                                        dialog.dismiss();
                                        break;

                                    case R.id.dialogplus_footer_confirm_btn:
                                        dialog.dismiss();
                                        deleteResume(resumeBean.getResumeid(), resumeBean);
                                        break;

                                    default:
                                        break;
                                }
                            }
                        };

                        showCenterDialog(ResumeManageActivity.this,
                                getResources().getString(R.string.delete_resume_question), clickListener);
                        break;

                    default:
                        break;
                }
            }
        });
        listView.setMenuCreator(menuCreator);

        loadResumes();
    }

    /**
     * xUtils binds these header views by id. Back closes the screen, and the plus icon opens
     * ResumeAddActivity.
     */
    @Event(value = {R.id.header_goback_ll, R.id.header_forward_iv})
    private void onClickListener(View view) {
        switch (view.getId()) {
            case R.id.header_goback_ll:
                finish();
                break;

            case R.id.header_forward_iv:
                openActivityPushLeft(ResumeAddActivity.class);
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // List positions run one ahead of resume indices, hence position - 1 below. With three
        // resumes, positions 1 to 3 map to indices 0 to 2, and position 4, the footer, is ignored.
        if (position > resumes.size()) {
            return;
        }

        // Taps in quick succession are dropped so the detail screen is not opened twice.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }

        ResumeBean resumeBean = resumes.get(position - 1);

        Bundle bundle = new Bundle();
        bundle.putInt("resumeid", resumeBean.getResumeid());
        openActivityPushLeftWithExtras(ResumeDetailActivity.class, bundle);
    }

    /**
     * GETs the resume list for uid. rspCode 0 shows the server message. rspCode 1 appends every
     * received resume to resumes and sets the footer text from the first one with isdefault == 1,
     * so if several are flagged only the earliest is shown. Any other code does nothing.
     */
    private void loadResumes() {
        ApiRequest<ResumeListResponse> apiRequest = new ApiRequest<>(this, HttpMethod.GET,
                "https://api.example/ysx/Rest/Home/resumes");

        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);

        apiRequest.setParams(params).setCallback(new Callback.CommonCallback<ResumeListResponse>() {
            @Override
            public void onSuccess(ResumeListResponse response) {
                int rspCode = response.getRspCode();
                if (rspCode == 0) {
                    showShortToast(response.getRspMsg());
                } else if (rspCode == 1) {
                    List<ResumeBean> receivedResumes = response.getResult();
                    boolean findDefault = false;
                    for (ResumeBean resumeBean : receivedResumes) {
                        resumes.add(resumeBean);
                        if (!findDefault && resumeBean.isdefault() == 1) {
                            defaultResumeView.setText(resumeBean.getResume_name());
                            findDefault = true;
                        }
                    }

                    // An empty result switches to the empty view, and tapping it runs this method
                    // again.
                    if (resumes.size() == 0) {
                        emptyLayout.showEmpty();
                    }

                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                // Any request error shows the error view and then calls ApiRequest.doReLogin with
                // this activity.
                emptyLayout.showError();
                ApiRequest.doReLogin(ResumeManageActivity.this);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        }).send();
    }

    // 设置默认简历
    private void setDefaultResume(int resumeid, final int position) {
        // Marks one resume as default with a PUT to that resume's address, carrying isdefault=1
        // and the cookie from ApiRequest.getCookie. On rspCode 1 the local flags are rewritten so
        // exactly one item holds 1. For example, with three resumes and position 2, all three are
        // set to 0, then the third is set to 1 and the footer shows its name. Error and cancel
        // callbacks are empty.
        String apiUrl = "https://api.example/ysx/Rest/Home/resumes/" + resumeid;
        RequestParams params = new RequestParams(apiUrl);
        params.addHeader("Cookie", ApiRequest.getCookie(this));
        params.addParameter("isdefault", 1);

        x.http().request(HttpMethod.PUT, params, new Callback.CommonCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                int rspCode = response.getRspCode();
                if (rspCode == 0) {
                    showShortToast(response.getRspMsg());
                } else if (rspCode == 1) {
                    for (ResumeBean resumeBean : resumes) {
                        resumeBean.setIsdefault(0);
                    }
                    ResumeBean target = resumes.get(position);
                    target.setIsdefault(1);

                    defaultResumeView.setText(target.getResume_name());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    // 删除简历
    private void deleteResume(int resumeid, final ResumeBean resume) {
        // Sends a DELETE for the resume id with the same cookie header. On rspCode 1 the given
        // bean is removed from resumes and the list is redrawn; rspCode 0 shows the server
        // message. A failed request leaves the list unchanged.
        String deleteUrl = "https://api.example/ysx/Rest/Home/resume/" + resumeid;
        RequestParams params = new RequestParams(deleteUrl);
        params.addHeader("Cookie", ApiRequest.getCookie(this));

        x.http().request(HttpMethod.DELETE, params, new Callback.CommonCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                int rspCode = response.getRspCode();
                if (rspCode == 0) {
                    showShortToast(response.getRspMsg());
                } else if (rspCode == 1) {
                    resumes.remove(resume);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
