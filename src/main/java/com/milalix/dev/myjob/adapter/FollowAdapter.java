/*
 * Adapter for user rows, built on BaseListAdapter: it binds the avatar URL through xUtils' image
 * loader and sets the name, school and motto. InternListAdapter calls this getView and then
 * changes only the name colour.
 */
package com.milalix.dev.myjob.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.bean.FollowUserBean;

import org.xutils.x;

import java.util.List;

/**
 * 用户列表的行：头像、姓名、学校、签名
 */
public class FollowAdapter extends BaseListAdapter<FollowUserBean> {

	public FollowAdapter(Context context, List<FollowUserBean> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.user_list_item, parent, false);
		}
		FollowUserBean user = items.get(position);
		// The avatar is bound again on every call, so a recycled row shows this user's image
		// rather than the previous one's.
		x.image().bind((ImageView) convertView.findViewById(R.id.avatar_iv), user.getAvatar_url());
		((TextView) convertView.findViewById(R.id.username_tv)).setText(user.getTruename());
		((TextView) convertView.findViewById(R.id.school_tv)).setText(user.getSchool_name());
		((TextView) convertView.findViewById(R.id.motto_tv)).setText(user.getMotto());
		return convertView;
	}

}
