package com.milalix.dev.myjob.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.bean.FollowUserBean;
import com.milalix.dev.myjob.response.MemberInfoResponse;
import com.milalix.dev.myjob.ui.base.BaseSwipeBackActivity;
import com.milalix.dev.myjob.utils.ApiRequest;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 一个用户的主页：头像、姓名、学校、签名、邮箱。传入 uid，以及在数据到来前做标题的 username
 */
@ContentView(R.layout.activity_intern_detail)
public class InternDetailActivity extends BaseSwipeBackActivity {

	@ViewInject(R.id.header_center_tv)
	private TextView titleView;
	@ViewInject(R.id.header_goback_ll)
	private LinearLayout backLayout;
	@ViewInject(R.id.avatar_iv)
	private ImageView avatarView;
	@ViewInject(R.id.username_tv)
	private TextView usernameView;
	@ViewInject(R.id.school_tv)
	private TextView schoolView;
	@ViewInject(R.id.motto_tv)
	private TextView mottoView;
	@ViewInject(R.id.email_tv)
	private TextView emailView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleView.setText(getIntent().getStringExtra("username"));
		backLayout.setVisibility(View.VISIBLE);
		loadMember(getIntent().getIntExtra("uid", 0));
	}

	@Event(R.id.header_goback_ll)
	private void onClickListener(View view) {
		finish();
	}

	private void loadMember(int uid) {
		new ApiRequest<MemberInfoResponse>(this, HttpMethod.GET, "https://api.example/ysx/Rest/Home/memberInfos/" + uid)
				.setCallback(new Callback.CommonCallback<MemberInfoResponse>() {
					@Override
					public void onSuccess(MemberInfoResponse response) {
						switch (response.getRspCode()) {
						case 0:
							showShortToast(response.getRspMsg());
							break;
						case 1:
							FollowUserBean member = response.getResult();
							titleView.setText(member.getTruename());
							x.image().bind(avatarView, member.getAvatar_url());
							usernameView.setText(member.getTruename());
							schoolView.setText(member.getSchool_name());
							mottoView.setText(member.getMotto());
							emailView.setText(member.getEmail());
							break;
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						showShortToast(getString(R.string.system_error));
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
