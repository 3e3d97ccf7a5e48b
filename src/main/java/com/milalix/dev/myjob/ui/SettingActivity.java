/*
 * Shows the settings screen: a four-entry menu built from string resources, with an exit button
 * added as a list footer. Tapping a menu row either asks before clearing cached data or opens the
 * password, feedback or about screen. The exit button asks for confirmation, then writes
 * logged-out values into two preference files and ends the application through BaseApplication.
 * Both confirmations go through showCenterDialog, whose listener branches on which footer button
 * of the dialog was pressed.
 */
package com.milalix.dev.myjob.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.milalix.library.dialog.ActionDialog;
import cn.com.milalix.library.dialog.OnDialogClickListener;

import com.milalix.dev.myjob.BaseApplication;
import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.adapter.SettingListAdapter;
import com.milalix.dev.myjob.entity.CompanyEntity;
import com.milalix.dev.myjob.entity.ExpiredPostEntity;
import com.milalix.dev.myjob.entity.InternEntity;
import com.milalix.dev.myjob.entity.JobEntity;
import com.milalix.dev.myjob.entity.MessageEntity;
import com.milalix.dev.myjob.ui.base.BaseSwipeBackActivity;
import com.milalix.dev.myjob.utils.ClickUtils;
import com.milalix.dev.myjob.widget.SmoothListView.SmoothListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_setting)
public class SettingActivity extends BaseSwipeBackActivity implements
        AdapterView.OnItemClickListener {
    /**
     * Preference file "YSX", holding login_state and uid; it is opened in onCreate before the exit
     * button that writes to it is created.
     */
    private SharedPreferences prefs;
    /**
     * Assigned only when the exit confirmation is pressed.
     */
    private SharedPreferences.Editor prefsEditor;

    @ViewInject(R.id.header_center_tv)
    private TextView titleView;

    @ViewInject(R.id.header_goback_ll)
    private LinearLayout backLayout;

    @ViewInject(R.id.smooth_lv)
    SmoothListView listView;

    private List<String> menuItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleView.setText(getResources().getString(R.string.setting));
        backLayout.setVisibility(View.VISIBLE);

        prefs = getSharedPreferences("YSX",
                Context.MODE_PRIVATE);
        // Must run before the adapter is built below, because the adapter is given menuItems.
        initMenuItems();

        // Inflated with no parent because addFooterView below attaches it to the list.
        View footerView = getLayoutInflater().inflate(R.layout.setting_list_footer, null);
        Button exitBtn = (Button) footerView.findViewById(R.id.exit_btn);
        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCenterDialog(SettingActivity.this, getResources().getString(R.string.exit_question), new OnDialogClickListener() {
                    @Override
                    public void onClick(ActionDialog dialog, View view) {
                        switch (view.getId()) {
                            // Confirming logs out: login_state becomes 1 and uid 0 in "YSX", then
                            // appstate becomes 1 and the stored user id is blanked in
                            // "myjob_common". commit() writes synchronously, so both files are
                            // saved before the application exits.
                            case R.id.dialogplus_footer_confirm_btn:
                                prefsEditor = prefs.edit();
                                prefsEditor.putInt("login_state", 1);
                                prefsEditor.putInt("uid", 0);
                                prefsEditor.commit();
                                getSharedPreferences("myjob_common", MODE_PRIVATE).edit().putInt("appstate", 1).putString("pref_key_user_userid", "").commit();
                                // Runs only after both commits have returned.
                                BaseApplication.getInstance().exit();
                                break;
                            case R.id.dialogplus_footer_cancel_btn:
                                dialog.dismiss();
                                break;
                            // Any other view id is handled like cancel.
                            default:
                                dialog.dismiss();
                        }
                    }
                });
            }
        });

        listView.addFooterView(footerView);
        SettingListAdapter adapter = new SettingListAdapter(this, menuItems);
        listView.setAdapter(adapter);
        // The menu is fixed, so pull-to-refresh and load-more are turned off.
        listView.setRefreshEnable(false);
        listView.setLoadMoreEnable(false);
        listView.setOnItemClickListener(this);
    }

    @Event(value = {R.id.header_goback_ll})
    private void onClickListener(View view) {
        switch (view.getId()) {
            case R.id.header_goback_ll:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The second tap of a rapid pair is ignored, so one tap opens at most one dialog or
        // screen.
        if (!ClickUtils.isFastDoubleClick()) {
            // List positions run one ahead of menuItems indices. Position 1 is clear cache (index
            // 0), 2 is change password, 3 is feedback and 4 is about. Any other position, such as
            // 0, does nothing.
            switch (position) {
                case 1:
                    showCenterDialog(this, getResources().getString(R.string.clear_cache_question), clickListenerInterface);
                    break;
                case 2:
                    openActivityPushLeft(ChangePasswordActivity.class);
                    break;
                case 3:
                    openActivityPushLeft(FeedbackActivity.class);
                    break;
                case 4:
                    openActivityPushLeft(AboutActivity.class);
                    break;
            }
        }
    }

    /**
     * Handles the clear-cache confirmation dialog.
     */
    private OnDialogClickListener clickListenerInterface = new OnDialogClickListener() {
        @Override
        public void onClick(ActionDialog dialog, View view) {
            switch (view.getId()) {
                case R.id.dialogplus_footer_confirm_btn:
                    // Dismissed before clearing starts, so the dialog closes even if clearing
                    // fails.
                    dialog.dismiss();
                    try {
                        // Removes the image cache files, then every row of five entity tables in
                        // the app database. If any step throws, the later deletes and the success
                        // toast are skipped and only a stack trace is printed.
                        x.image().clearCacheFiles();
                        DbManager db = x.getDb(BaseApplication.getDaoConfig());
                        db.delete(CompanyEntity.class);
                        db.delete(JobEntity.class);
                        db.delete(ExpiredPostEntity.class);
                        db.delete(MessageEntity.class);
                        db.delete(InternEntity.class);
                        showShortToast(getResources().getString(R.string.clear_cache_success));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.dialogplus_footer_cancel_btn:
                    dialog.dismiss();
                    break;
                default:
                    dialog.dismiss();
            }
        }
    };

    /**
     * The order of these four entries is what the position switch in onItemClick relies on.
     */
    private void initMenuItems() {
        menuItems = new ArrayList<>();
        menuItems.add(getResources().getString(R.string.clear_cache));
        menuItems.add(getResources().getString(R.string.change_password));
        menuItems.add(getResources().getString(R.string.feedback));
        menuItems.add(getResources().getString(R.string.about_app));
    }
}
