/*
 * Lets a signed-in user change their password. The save icon in the header hides the keyboard and
 * calls submitPassword, which checks the three fields in order. When all checks pass, it sends
 * both passwords as MD5 hashes in a PUT request that carries the stored session cookie. Response
 * code 1 confirms the change and closes the screen, code 0 shows the server's message, and a
 * request error shows a generic system-error toast.
 */
package com.milalix.dev.myjob.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.response.BaseResponse;
import com.milalix.dev.myjob.ui.base.BaseSwipeBackActivity;
import com.milalix.dev.myjob.utils.ApiRequest;
import com.milalix.dev.myjob.utils.ClickUtils;

import org.xutils.common.Callback;
import org.xutils.common.util.MD5;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 修改密码
 */
@ContentView(R.layout.activity_change_password)
public class ChangePasswordActivity extends BaseSwipeBackActivity{

    @ViewInject(R.id.header_goback_ll)
    private LinearLayout headerGobackLl;
    @ViewInject(R.id.header_center_tv)
    private TextView headerCenterTv;
    @ViewInject(R.id.header_forward_iv)
    private ImageView headerForwardIv;
    @ViewInject(R.id.old_password_edt)
    private EditText oldPasswordEdt;
    @ViewInject(R.id.new_password_edt)
    private EditText newPasswordEdt;
    @ViewInject(R.id.renew_password_edt)
    private EditText renewPasswordEdt;

    /**
     * Cached in onCreate so the validation and callback code can look up strings; it is null until
     * onCreate runs.
     */
    private Resources resources;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resources = getResources();
        headerCenterTv.setText(resources.getString(R.string.change_password));
        // The right-hand header image serves as the save button that onClickListener handles.
        headerForwardIv.setImageResource(R.drawable.save_btn_selector);
        headerGobackLl.setVisibility(View.VISIBLE);
        headerForwardIv.setVisibility(View.VISIBLE);
    }

    @Event({R.id.header_goback_ll, R.id.header_forward_iv, R.id.change_password_container_rl})
    private void onClickListener(View view) {
        switch (view.getId()) {
            case R.id.header_goback_ll:
               finish();
                break;
            case R.id.header_forward_iv:
                ClickUtils.hideInput(ChangePasswordActivity.this, oldPasswordEdt);
                submitPassword();
                break;
            // Tapping the background container only dismisses the soft keyboard.
            case R.id.change_password_container_rl:
                ClickUtils.hideInput(ChangePasswordActivity.this, oldPasswordEdt);
                break;
        }
    }

    private void submitPassword() {
        // Inputs are trimmed, so leading or trailing spaces are never part of a submitted
        // password, and a field holding only spaces counts as empty.
        String oldPassword = oldPasswordEdt.getText().toString().trim();
        String newPassword = newPasswordEdt.getText().toString().trim();
        String renewPassword = renewPasswordEdt.getText().toString().trim();
        // Checks run in a fixed order and stop at the first failure, each showing one toast and
        // focusing the field to correct: old password present, new password present, confirmation
        // equal, then at least six characters. For example, a new password "abc" with a matching
        // confirmation passes the equality check and fails on length.
        if (TextUtils.isEmpty(oldPassword)) {
            showShortToast(resources.getString(R.string.old_password_hint));
            oldPasswordEdt.requestFocus();
        }  else if (TextUtils.isEmpty(newPassword)) {
            showShortToast(resources.getString(R.string.new_password_hint));
            newPasswordEdt.requestFocus();
        } else if (!newPassword.equals(renewPassword)) {
            showShortToast(resources.getString(R.string.password_not_same));
            newPasswordEdt.requestFocus();
        } else if (newPassword.length() < 6) {
            showShortToast(resources.getString(R.string.password_length_error));
            newPasswordEdt.requestFocus();
        } else {
            RequestParams params = new RequestParams("https://jobs.example/ysx/Rest/Home/passwords");
            // Only MD5 digests of the trimmed passwords are sent as form body parameters, never
            // the typed text itself.
            params.addBodyParameter("oldPassword", MD5.md5(oldPassword));
            params.addBodyParameter("newPassword", MD5.md5(newPassword));
            // This request calls x.http() directly instead of going through ApiRequest, so the
            // session cookie from ApiRequest has to be attached by hand.
            params.addHeader("Cookie", ApiRequest.getCookie(this));
            x.http().request(HttpMethod.PUT, params,
                    new Callback.CommonCallback<BaseResponse>() {
                        @Override
                        public void onSuccess(BaseResponse response) {
                            switch (response.getRspCode()) {
                                case -1:
                                    break;
                                case 0:
                                    showShortToast(response.getRspMsg());
                                    break;
                                case 1:
                                    showShortToast(resources.getString(R.string.change_password_success));
                                    // The success toast is shown first, then the screen closes
                                    // without animation and returns the user to the previous
                                    // screen.
                                    finishWithoutAnimation();
                                    break;
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            showShortToast(getResources().getString(R.string.system_error));
                        }

                        @Override
                        public void onCancelled(CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
        }
    }
}
