/*
 * Reuses FollowAdapter's row and only changes the name colour: grey when ClickUtils.isRead finds
 * the uid in the "intern" table, dark otherwise.
 */
package com.milalix.dev.myjob.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.bean.FollowUserBean;
import com.milalix.dev.myjob.utils.ClickUtils;

import java.util.List;

/**
 * 实习之星的行：同用户列表，看过的（本地表中已读）姓名变灰
 */
public class InternListAdapter extends FollowAdapter {

	public InternListAdapter(Context context, List<FollowUserBean> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// Both colours are set on every call, so a recycled row never keeps the previous user's
		// grey.
		boolean read = ClickUtils.isRead("intern", "uid", items.get(position).getUid());
		((TextView) view.findViewById(R.id.username_tv)).setTextColor(
				context.getResources().getColor(read ? R.color.light_grey : R.color.dark));
		return view;
	}

}
