/*
 * Shows the settings tab: a header with the stored avatar, user name and mail, a grouped list of
 * settings entries, and an exit button. onCreateView inflates the layout once, and initViews fills
 * the list, binds views through findViewById, reads the shared "myjob_common" preferences and
 * wires the listeners. onItemClick opens activities or starts an update check whose result reaches
 * updateListener. onClick opens the profile screen or, after confirmation, wipes the stored login,
 * cached images and local dynamic table and ends the process.
 */
package com.milalix.dev.myjob.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.adapter.SettingGroupListAdapter;
import com.milalix.dev.myjob.config.Constants;
import com.milalix.dev.myjob.db.DataHelper;
import com.milalix.dev.myjob.ui.AboutActivity;
import com.milalix.dev.myjob.ui.AppRecommandActivity;
import com.milalix.dev.myjob.ui.FeedbackActivity;
import com.milalix.dev.myjob.ui.IndividualCenterActivity;
import com.milalix.dev.myjob.ui.MyInviteCodeActivity;
import com.milalix.dev.myjob.util.CommonUtils;
import com.milalix.dev.myjob.util.PhotoFactoryUtil;
import com.milalix.dev.myjob.widget.RoundImageView;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.util.ArrayList;

/**
 *
 * @ClassName: SettingFragment
 * @Description: 设置
 */
public class SettingFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private SettingGroupListAdapter adapter = null;
    /**
     * Row texts in display order, including the letter rows "A" and "B"; indices match onItemClick
     * positions.
     */
    private ArrayList<String> list = new ArrayList<String>();
    /**
     * Only the letter rows, each of which also appears in list.
     */
    private ArrayList<String> listTag = new ArrayList<String>();
    private View myView;
    private RoundImageView avatar_iv;
    private TextView mail_tv;
    private ListView settingListView;
    private Button exit_btn;
    private TextView username_tv;
    private RelativeLayout userinfo_rl;

    /**
     * Obtained at the end of initViews and used by the exit confirmation to clear the dynamic
     * table.
     */
    private DataHelper dataHelper;

    /**
     * Receives the result of the forced check started from row 5. Because auto popup is switched
     * off there, this listener alone decides what the user sees, and status values other than 0 to
     * 3 show nothing.
     */
    UmengUpdateListener updateListener = new UmengUpdateListener() {
        @Override
        public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
            switch (updateStatus) {
            case 0: // has update
                UmengUpdateAgent.showUpdateDialog(getActivity(), updateInfo);
                break;
            case 1: // has no update
                Toast.makeText(getActivity(), "没有更新", Toast.LENGTH_SHORT).show();
                break;
            case 2: // none wifi
                Toast.makeText(getActivity(), "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT).show();
                break;
            case 3: // time out
                Toast.makeText(getActivity(), "超时", Toast.LENGTH_SHORT).show();
                break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and reused, so initViews and its preference reads run only at
        // first creation, and the header keeps the values read then.
        if (myView == null) {
            myView = inflater.inflate(R.layout.setting_fragment, container, false);
            initViews();
        } else {
            // Detach the cached view from its previous container, since a view with a parent
            // cannot be attached again.
            ViewGroup parent = (ViewGroup) myView.getParent();
            if (parent != null) {
                parent.removeAllViewsInLayout();
            }
        }
        return myView;
    }

    private void initViews() {
        list.clear();
        listTag.clear();
        list.add("A");
        listTag.add("A");
        list.add("我的邀请码");
        list.add("B");
        listTag.add("B");
        list.add("关于翼实习");
        list.add("意见反馈");
        list.add("检测更新");
        list.add("应用推荐");

        // Must run before the preference reads below, which write into the views it looks up.
        findViewById();

        // username
        SharedPreferences sp = getActivity().getSharedPreferences("myjob_common", Activity.MODE_PRIVATE);
        // Any exception while parsing or applying the stored avatar URI falls back to the default
        // picture.
        try {
            Uri local_avatar = Uri.parse(sp.getString("pref_key_user_headimg", ""));
            avatar_iv.setImageURI(local_avatar);
        } catch (Exception e) {
            avatar_iv.setResourseId(R.drawable.pic_default);
        }
        userinfo_rl.setOnClickListener(this);

        // When no name or mail is stored, the default strings from resources are shown. For
        // example, after logoutAndroid removes the name key, the default name appears.
        String username = sp.getString("pref_key_user_username", getResources().getString(R.string.username));
        String mail = sp.getString("pref_key_user_mail", getResources().getString(R.string.mail));
        username_tv.setText(username);
        mail_tv.setText(mail);

        // exit
        exit_btn.setOnClickListener(this);

        // Both lists are filled above before the adapter is built from them.
        adapter = new SettingGroupListAdapter(getActivity(), list, listTag);
        settingListView.setAdapter(adapter);

        settingListView.setOnItemClickListener(this);

        dataHelper = DataHelper.getHelper(getActivity());
    }

    private void findViewById() {
        userinfo_rl = (RelativeLayout) myView.findViewById(R.id.userinfo_rl);
        avatar_iv = (RoundImageView) myView.findViewById(R.id.user_avatar_iv);
        username_tv = (TextView) myView.findViewById(R.id.username_tv);
        mail_tv = (TextView) myView.findViewById(R.id.user_mail_tv);
        settingListView = (ListView) myView.findViewById(R.id.setting_lv);
        myView.findViewById(R.id.create_head_layout).setVisibility(View.VISIBLE);

        myView.findViewById(R.id.common_head_layout_left_btn).setVisibility(View.GONE);

        settingListView.setVisibility(View.VISIBLE);

        ((TextView) myView.findViewById(R.id.common_head_layout_text)).setText(R.string.setting);

        exit_btn = (Button) myView.findViewById(R.id.exit_btn);
    }

    /* 处理退出事件、修改信息事件 */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.userinfo_rl: // 用户详细信息
            startActivity(new Intent(getActivity(), IndividualCenterActivity.class));
            break;

        case R.id.exit_btn: // 退出
            // The exit path runs only when the user confirms; cancelling or touching outside just
            // closes the dialog.
            SweetAlertDialog alertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
            alertDialog.setTitleText("确定退出吗？");
            alertDialog.setConfirmText("确定");
            alertDialog.setCancelText("取消");
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    sDialog.dismissWithAnimation();
                }
            });
            alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    sDialog.dismissWithAnimation();
                    // Cleanup runs in this order before the process ends: preferences, image cache
                    // folder, local dynamic table, then sending the user to the home screen and
                    // calling System.exit.
                    clearPreference(); // 清除sharedPerference中数据

                    //删除图片缓存
                    PhotoFactoryUtil.deleteDirectory(Constants.IMAGE_PATH_ROOT);

                    //删除本地动态
                    dataHelper.clearDynamicTable();

                    // 应用程序切换到后台方式和Home键转换
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    getActivity().startActivity(intent);

                    System.exit(0);
                }
            });
            alertDialog.show();

            break;

        default:
            break;
        }
    }

    /** 清除首选项数据 **/
    private void clearPreference() {
        // commit writes synchronously, so the cleared values are on disk before System.exit stops
        // the process in the confirm handler.
        SharedPreferences sp = getActivity().getSharedPreferences("myjob_common", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Mail, password, user id and avatar are blanked to empty strings and appstate is set to
        // 1; the user name and company flag keys are left as they are.
        editor.putString("pref_key_user_mail", "");
        editor.putString("pref_key_user_password", "");
        editor.putString("pref_key_user_userid", "");
        editor.putInt("appstate", 1);
        editor.putString("pref_key_user_headimg", "");
        editor.commit();
    }

    @Override
    public void onItemClick(AdapterView<?> av, View v, int position, long id) {
        // Positions include the letter rows: 0 is "A", 1 the invite code entry, 2 is "B", and 3 to
        // 6 are the four entries after it.
        switch (position) {
        case 1:
            // 我的邀请码
            startActivity(new Intent(getActivity(), MyInviteCodeActivity.class));
            break;
        case 3:
            startActivity(new Intent(getActivity(), AboutActivity.class));
            break;
        case 4:
            startActivity(new Intent(getActivity(), FeedbackActivity.class));
            break;
        case 5:
            // Without a connection the check is not started and only a toast is shown.
            if (!CommonUtils.isConnect(getActivity())) {
                Toast.makeText(getActivity(), R.string.network_exception, Toast.LENGTH_SHORT).show();
                return;
            }

            // Checks are allowed on any network and the automatic dialog is switched off. The
            // result therefore goes to updateListener, which is registered again before every
            // forced check.
            UmengUpdateAgent.setUpdateOnlyWifi(false);
            UmengUpdateAgent.setUpdateAutoPopup(false);
            UmengUpdateAgent.setUpdateListener(updateListener);
            UmengUpdateAgent.forceUpdate(getActivity());

            break;
        case 6:
            startActivity(new Intent(getActivity(), AppRecommandActivity.class));
            break;
        default:
            break;
        }
    }
}
